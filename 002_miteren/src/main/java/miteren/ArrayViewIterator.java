/*
 * Walks an ObjectHashMap's keys: next runs AsmUtil.advance on this iterator, then returns the key
 * slot at the inherited lastIndex. The byte constructor ignores its marker.
 */
package miteren;

public final class ArrayViewIterator extends BaseChunkIterator {
   private ObjectHashMap array2;

   private ArrayViewIterator(ObjectHashMap map) {
      super(map);
      this.array2 = map;
   }

   public ArrayViewIterator(ObjectHashMap map, byte marker) {
      this(map);
   }

   public final Object next() {
      ArrayViewIterator self = this;
      AsmUtil.advance(this);
      return self.array2.keys[self.lastIndex];
   }
}
