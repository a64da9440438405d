package miteren;

/**
 * Holds no state or behaviour of its own.
 */
public class EmptyHolder {
}
