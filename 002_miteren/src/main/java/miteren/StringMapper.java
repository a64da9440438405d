/*
 * TypeRemapper base whose defaults change nothing: mapThree returns the name, mapTwo the
 * descriptor and map its argument.
 */
package miteren;

public abstract class StringMapper extends TypeRemapper{

	public String mapThree(String owner, String name, String desc) {
		return name;
	}

	public String mapTwo(String name, String desc) {
		return desc;
	}

	public String map(String name) {
		return name;
	}
}
