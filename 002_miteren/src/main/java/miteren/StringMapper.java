/*
 * Identity mapping base: method, field and plain names are each returned unchanged unless a
 * subclass overrides them.
 */
package miteren;

public abstract class StringMapper extends TypeRemapper{

	public String mapMethod(String owner, String name, String desc) {
		return name;
	}

	public String mapField(String owner, String name) {
		return name;
	}

	public String map(String name) {
		return name;
	}
}
