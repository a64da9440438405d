package miteren;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/** A read-through Map whose content is built once, on first use, by build(). */
public abstract class MapBuilder extends AbstractMap {
	private volatile Map built;

	public abstract Map build();

	private Map map() {
		Map map = built;
		if (map == null) {
			synchronized (this) {
				if ((map = built) == null) built = map = build();
			}
		}
		return map;
	}

	@Override
	public Object get(Object key) {
		return map().get(key);
	}

	@Override
	public boolean containsKey(Object key) {
		return map().containsKey(key);
	}

	@Override
	public Set entrySet() {
		return map().entrySet();
	}
}
