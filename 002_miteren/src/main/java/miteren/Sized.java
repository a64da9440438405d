/*
 * Implemented by anything that can report its element count through size.
 */
package miteren;

public interface Sized {
	public int size();
}
