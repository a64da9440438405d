/*
 * Iterates an ObjectHashMap's keys: next lets AsmUtil.advance move the inherited cursor, then
 * returns keys[lastIndex].
 */
package miteren;

public final class ArrayViewIterator extends BaseChunkIterator {
   private ObjectHashMap map;

   private ArrayViewIterator(ObjectHashMap map) {
      super(map);
      this.map = map;
   }

   public ArrayViewIterator(ObjectHashMap map, byte marker) {
      this(map);
   }

   public final Object next() {
      AsmUtil.advance(this);
      return this.map.keys[this.lastIndex];
   }
}
