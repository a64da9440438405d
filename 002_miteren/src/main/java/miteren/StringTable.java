/*
 * Holds the string table that GLHelper.stringTable() builds once when this class initializes.
 */
package miteren;

public class StringTable {
	public static final String[][] table = GLHelper.stringTable();
}
