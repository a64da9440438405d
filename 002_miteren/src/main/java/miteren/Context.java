/*
 * Holds an argument array and a bindings map, both set once at construction.
 */
package miteren;

import java.util.Map;

final class Context {

	public final Object[] args;
	public final Map bindings;

	public Context(Map map, Object[] objs) {
		bindings = map;
		args = objs;
	}

}
