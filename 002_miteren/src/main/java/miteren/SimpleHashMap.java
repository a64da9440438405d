package miteren;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Set;

/**
 * Open-addressing map whose keys compare by equals: the twin of the identity-keyed ObjectHashMap. A null key
 * marks a free slot, so null keys are not stored; removal shifts entries back (AsmUtil.removeAt).
 */
public class SimpleHashMap extends AbstractMap {
	public static final Object EMPTY = null;
	public Object[] keys;
	public Object[] values;
	public int size;

	public SimpleHashMap() {
		this(10);
	}

	public SimpleHashMap(int capacity) {
		if (capacity <= 0) throw new IllegalArgumentException("initialCapacity has to be at least 1");
		keys = new Object[AsmUtil.tableSize(((capacity << 4) + 10 - 1) / 10)];
		values = new Object[keys.length];
	}

	@Override
	public int size() {
		return size;
	}

	@Override
	public boolean containsKey(Object key) {
		return key != null && keys[AsmUtil.probe(keys, key, false)] != EMPTY;
	}

	@Override
	public Object get(Object key) {
		return key == null ? null : values[AsmUtil.probe(keys, key, false)];
	}

	@Override
	public Object put(Object key, Object value) {
		if (key == null) throw new IllegalArgumentException("invalid key: null");
		int slot = AsmUtil.probe(keys, key, false);
		Object previous = values[slot];
		values[slot] = value;
		if (keys[slot] == EMPTY) {
			keys[slot] = key;
			if (++size > keys.length * 10 / 16) {
				Object[] oldKeys = keys, oldValues = values;
				keys = new Object[oldKeys.length * 2];
				values = new Object[oldKeys.length * 2];
				size = 0;
				for (int i = 0; i < oldKeys.length; i++) if (oldKeys[i] != EMPTY) put(oldKeys[i], oldValues[i]);
			}
		}
		return previous;
	}

	@Override
	public Object remove(Object key) {
		return key == null ? null : AsmUtil.removeAt(this, AsmUtil.probe(keys, key, false));
	}

	@Override
	public void clear() {
		Arrays.fill(keys, EMPTY);
		Arrays.fill(values, null);
		size = 0;
	}

	@Override
	public Set entrySet() {
		return new SimpleHashMapEntrySet(this);
	}
}
