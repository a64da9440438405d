package miteren;

import java.util.Set;

/** A map whose keys come with a hash the caller computes; IntKeyedMap is the one implementation. */
public interface HashedKeyMap {
	int size();

	Object get(Object key, int hash);

	Object put(Object key, int hash, Object value);

	Set entrySet();
}
