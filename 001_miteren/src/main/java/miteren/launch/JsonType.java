/*
 * The six kinds of JSON value.
 */
package miteren.launch;

public enum JsonType {
	OBJECT, ARRAY, STRING, NUMBER, BOOLEAN, NULL;
}
