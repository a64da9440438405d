/*
 * Holds a single shared integer constant whose value is 10.
 */
package miteren;

final class Limits
{
	public static final int DEFAULT_LIMIT = 10;
}
