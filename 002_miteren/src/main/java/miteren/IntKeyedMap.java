/*
 * Maps object keys to values in three parallel arrays indexed by slot, with the hash passed in by
 * the caller on each call and stored beside its key. AsmUtil.findSlot finds a key's slot, or the
 * free slot it would take, and AsmUtil.grow enlarges the table once the fill passes the load
 * factor. The count and the keys, hashes and values arrays are public, and any code that touches
 * them must keep them in step.
 */
package miteren;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * An open-addressing hash map whose keys are stored together with their hash values.
 */
public final class IntKeyedMap
implements HashedKeyMap {
  /** The number of entries in this map. */
  public int count;

  /** The hash values of all keys in this map. */
  public int[] hashes;

  /** The keys of all entries in this map; {@code null} marks a free slot. */
  public Object[] keys;

  /** The values of all entries in this map. */
  public Object[] values;

  /** The maximum fill of the table, in sixteenths of its length. */
  private int loadFactor;

  public static final Object EMPTY = null;

  public IntKeyedMap() {
    this((byte) 0);
  }

  private IntKeyedMap(byte unused) {
    int capacity = AsmUtil.tableSize(16);
    loadFactor = 10;
    keys = new Object[capacity];
    hashes = new int[capacity];
    values = new Object[capacity];
  }

  @Override
  public int size() {
    return count;
  }

  @Override
  public Object get(Object key, int hash) {
    // A null key is never stored, because null marks a free slot, so it is answered without
    // probing.
    if (key == null) {
      return null;
    }
    int index = AsmUtil.findSlot(this, key, hash);
    // When the key is absent, findSlot gives a free slot, and that slot's value entry is returned.
    return values[index];
  }

  @Override
  public Set entrySet() {
    return new EntrySet(this);
  }

  @Override
  public Object put(Object key, int hash, Object value) {
    // Null is refused because a null key is how free slots are recognised.
    if (key == null) {
      throw new IllegalArgumentException("invalid key: " + key);
    }

    int index = AsmUtil.findSlot(this, key, hash);

    // A free slot means the key is new. It is written with its hash, and the count rises before
    // the fill check.
    if (keys[index] == null) {
      values[index] = value;
      keys[index] = key;
      hashes[index] = hash;
      count += 1;
      // This is integer arithmetic: a table of 16 slots with loadFactor 10 has a limit of 16 * 10
      // / 16 = 10, so adding the 11th entry calls AsmUtil.grow.
      if (count > keys.length * loadFactor / 16) {
        AsmUtil.grow(this);
      }
      return null;
    } else {
      // An existing key keeps its key and hash, and only its value is replaced. Null is returned
      // both for a new key and for a key whose old value was null.
      Object prior = values[index];
      values[index] = value;
      return prior;
    }
  }

  @Override
  public boolean equals(Object that) {
    if (that == this) {
      return true;
    }

    // An empty map equals any empty Map, even one that is not a HashedKeyMap.
    if (count == 0) {
      return (that instanceof Map) && ((Map) that).isEmpty();
    }

    if (that instanceof IntKeyedMap) {
      IntKeyedMap thatMap = (IntKeyedMap) that;
      if (thatMap.count != count) {
        return false;
      }

      Object[] thisKeys = this.keys;
      Object[] thisValues = this.values;
      Object[] thatKeys = thatMap.keys;
      Object[] thatValues = thatMap.values;
      // With equal counts, finding every key of this map in the other with an equal value proves
      // the maps equal. Each key is looked up with the hash stored here. Values compare by
      // identity first and then by equals, and a null value matches only null.
      for (int i = 0, len = thisKeys.length; i < len; i++) {
        Object key = thisKeys[i];
        if (key != null) {
          int index = AsmUtil.findSlot(thatMap, key, hashes[i]);
          if (thatKeys[index] == null) {
            return false;
          }
          if (thisValues[i] != thatValues[index]
              && (thisValues[i] == null || !thisValues[i].equals(thatValues[index]))) {
            return false;
          }
        }
      }
      return true;
    } else if (that instanceof HashedKeyMap) {
      HashedKeyMap thatMap = (HashedKeyMap) that;
      if (thatMap.size() != count) {
        return false;
      }
      return entrySet().equals(thatMap.entrySet());
    }

    return false;
  }

  @Override
  public int hashCode() {
    // Empty maps use the empty Map hash, which keeps them consistent with the empty case in
    // equals.
    if (count == 0) {
      return Collections.emptyMap().hashCode();
    }

    int result = 0;
    // The result XORs each key's AsmUtil.keyHash with its non-null value hash, so it does not
    // depend on slot order.
    for (int i = 0, len = keys.length; i < len; i++) {
      Object key = keys[i];
      if (key != null) {
        Object value = values[i];
        result ^= AsmUtil.keyHash(key, hashes[i]);
        if (value != null) {
          result ^= value.hashCode();
        }
      }
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    result.append('{');
    // Entries print as key/hash=value, for example {a/5=x, b/7=y}. A length above 1 means an entry
    // already follows the opening brace.
    for (ValueProvider entry : (Set<ValueProvider>) entrySet()) {
      if (result.length() > 1) {
        result.append(", ");
      }
      result.append(entry.getKey());
      result.append('/');
      result.append(entry.getHash());
      result.append('=');
      result.append(entry.getValue());
    }
    result.append('}');
    return result.toString();
  }
}
