package miteren;

/**
 * A provider that hands back a single value as a plain Object.
 */
public interface ValueProvider extends Provider {
    Object getValue();
}
