/*
 * Declares an empty public class with no members or behavior.
 */
package miteren;

public class EmptyHolder2 {
}
