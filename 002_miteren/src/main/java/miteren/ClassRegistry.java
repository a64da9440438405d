package miteren;

import java.util.HashMap;
import java.util.Map;

/** The settings codecs by value type; FcBootstrap adds ServiceRegistry's before the settings load. */
public final class ClassRegistry {
	public static final Map<Class<?>, ServiceBinding> bindings = new HashMap<>();

	static {
		bindings.put(String.class, codec(s -> s));
		bindings.put(Integer.class, codec(Integer::valueOf));
		bindings.put(Long.class, codec(Long::valueOf));
		bindings.put(Boolean.class, codec(s -> {
			if (!s.equals("true") && !s.equals("false"))
				throw new IllegalArgumentException(s);
			return Boolean.valueOf(s);
		}));
	}

	/** A codec that writes a value with toString and reads it with parse. */
	static ServiceBinding codec(java.util.function.Function<String, Object> parse) {
		return new ServiceBinding() {
			public CharSequence decode(Object object) {
				return object.toString();
			}

			public Object encode(CharSequence string) {
				return parse.apply(string.toString());
			}
		};
	}
}
