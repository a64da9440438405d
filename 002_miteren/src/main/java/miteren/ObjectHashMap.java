/*
 * A Map with open addressing over two parallel arrays, keys and values, where a null key marks an
 * empty slot. AsmUtil.probe returns a slot for a key: when that slot holds a non-null key, the key
 * is present, which get, put, remove, containsKey and equals all rely on. put grows the table
 * through AsmUtil.rehash once size passes loadFactor sixteenths of the table length. Null keys are
 * refused by put and treated as absent by the lookups.
 */
package miteren;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class ObjectHashMap implements Map {
   /**
    * Number of occupied slots.
    */
   public int size;
   public Object[] values;
   public static final Object NULL_SENTINEL = null;
   /**
    * In sixteenths of the table length; the constructor sets 10.
    */
   private int loadFactor;
   public Object[] keys;

   public ObjectHashMap(int capacity) {
      this(capacity, (byte)0);
   }

   @Override
   public final boolean containsValue(Object value) {
      // A null value counts only in occupied slots, which are told apart from empty ones by their
      // non-null key.
      if (value != null) {
         Object[] vals;
         int length = (vals = this.values).length;

         for (int i = 0; i < length; ++i) {
            if (value.equals(vals[i])) {
               return true;
            }
         }
      } else {
         for (int i = 0; i < this.values.length; ++i) {
            if (this.values[i] == null && this.keys[i] != null) {
               return true;
            }
         }
      }

      return false;
   }

   @Override
   public final Object remove(Object key) {
      // Null can never be stored, so there is nothing to remove.
      if (key == null) {
         return null;
      } else {
         int slot = AsmUtil.probe(this, key);
         return AsmUtil.removeAt(this, slot);
      }
   }

   @Override
   public final boolean containsKey(Object key) {
      if (key == null) {
         return false;
      } else {
         int slot = AsmUtil.probe(this, key);
         if (this.keys[slot] != null) {
            return true;
         } else {
            return false;
         }
      }
   }

   @Override
   public final void putAll(Map map) {
      java.util.Iterator entries = map.entrySet().iterator();

      while(entries.hasNext()) {
         java.util.Map.Entry entry = (java.util.Map.Entry) entries.next();
         this.put(entry.getKey(), entry.getValue());
      }

   }

   public ObjectHashMap() {
      this(10, (byte)0);
   }

   @Override
   public final Object put(Object key, Object value) {
      if (key == null) {
         throw new IllegalArgumentException((new StringBuilder()).append("invalid key: ").append(key).toString());
      } else {
         int slot = AsmUtil.probe(this, key);
         // An empty slot means a new key, so both arrays are written and size grows. Example: a
         // 16-slot table allows 16 * 10 / 16 = 10 keys, so the 11th key triggers rehash.
         if (this.keys[slot] == null) {
            this.values[slot] = value;
            this.keys[slot] = key;
            ++this.size;
            if (this.size > this.keys.length * this.loadFactor / 16) {
               AsmUtil.rehash(this);
            }

            return null;
         } else {
            // For an existing key only the value is replaced and the old one returned, so size
            // stays the same.
            Object previous = this.values[slot];
            this.values[slot] = value;
            return previous;
         }
      }
   }

   @Override
   public final int size() {
      return this.size;
   }

   @Override
   public final String toString() {
      StringBuilder builder;
      (builder = new StringBuilder()).append('{');
      java.util.Iterator entries = this.entrySet().iterator();

      while(entries.hasNext()) {
         java.util.Map.Entry entry = (java.util.Map.Entry) entries.next();
         // A length above 1 means an entry already follows the opening brace, so a separator is
         // needed.
         if (builder.length() > 1) {
            builder.append(", ");
         }

         builder.append(entry.getKey());
         builder.append('=');
         builder.append(entry.getValue());
      }

      builder.append('}');
      return builder.toString();
   }

   @Override
   public final int hashCode() {
      // An empty map matches the hash of any other empty Map, as equals requires.
      if (this.size == 0) {
         return Collections.emptyMap().hashCode();
      } else {
         int hash = 0;

         for(int i = 0; i < this.keys.length; ++i) {
            Object key;
            if ((key = this.keys[i]) != null) {
               Object value = this.values[i];
               // Each entry counts as Map.Entry.hashCode, and the entries add up, as Map.hashCode asks.
               hash += key.hashCode() ^ (value != null ? value.hashCode() : 0);
            }
         }

         return hash;
      }
   }

   @Override
   public final void clear() {
      // The table length is kept; only the contents are cleared.
      Arrays.fill(this.keys, null);
      Arrays.fill(this.values, null);
      this.size = 0;
   }

   @Override
   public final Set keySet() {
      return new KeySet(this);
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (this.size == 0) {
         // An empty map equals any empty Map, whatever its class.
         return other instanceof Map && ((Map) other).isEmpty();
      } else {
         Object[] otherValues;
         Object[] otherKeys;
         Object[] ownValues;
         Object[] ownKeys;
         if (other instanceof ObjectHashMap) {
            ObjectHashMap otherMap;
            if ((otherMap = (ObjectHashMap) other).size() != this.size) {
               return false;
            } else {
               ownKeys = this.keys;
               ownValues = this.values;
               otherKeys = otherMap.keys;
               otherValues = otherMap.values;

               // With equal sizes, finding every own key in the other map with a matching value
               // also means the key sets are the same.
               for(int i = 0; i < ownKeys.length; ++i) {
                  Object key;
                  if ((key = ownKeys[i]) != null) {
                     int slot = AsmUtil.probe(otherMap, key);
                     // Values match when they are identical or equal by equals; a null own value
                     // matches only null.
                     if (otherKeys[slot] == null || ownValues[i] != otherValues[slot] && (ownValues[i] == null || !ownValues[i].equals(otherValues[slot]))) {
                        return false;
                     }
                  }
               }

               return true;
            }
         } else if (other instanceof Map) {
            Map map;
            // Other Map types are compared through their entry sets after a size check.
            return (map = (Map) other).size() != this.size?false:this.entrySet().equals(map.entrySet());
         } else {
            return false;
         }
      }
   }

   @Override
   public final Collection values() {
      return new ValuesView(this);
   }

   private ObjectHashMap(int capacity, byte unused) {
      if (capacity <= 0) {
         throw new IllegalArgumentException("initialCapacity has to be at least 1");
      } else {
         // Asks AsmUtil.tableSize for room for capacity keys at the 10/16 load; capacity 10 gives
         // (160 + 9) / 10 = 16.
         int tableSize = AsmUtil.tableSize(((capacity << 4) + 10 - 1) / 10);
         this.loadFactor = 10;
         this.keys = new Object[tableSize];
         this.values = new Object[tableSize];
      }
   }

   @Override
   public final Set entrySet() {
      return new EntrySetView(this, (byte)0);
   }

   /**
    * An empty source map gives the smallest table.
    */
   public ObjectHashMap(Map map) {
      this(Math.max(map.size(), 1), (byte)0);
      this.putAll(map);
   }

   @Override
   public final boolean isEmpty() {
      boolean empty = false;
      if (this.size == 0) {
         empty = true;
      }

      return empty;
   }

   @Override
   public final Object get(Object key) {
      // Null keys return null without probing.
      if (key == null) {
         return null;
      } else {
         int slot = AsmUtil.probe(this, key);
         return this.values[slot];
      }
   }
}
