/*
 * Walks an ObjectHashSet slot by slot. The inherited advance step finds the next position, and
 * next returns the element stored at that slot of the set's table.
 */
package miteren;

import java.util.NoSuchElementException;

public final class ArrayIterator extends ObjectHashSetIterator {
   private ObjectHashSet source;

   public ArrayIterator(ObjectHashSet holder) {
      this(holder, (byte)0);
   }

   private ArrayIterator(ObjectHashSet holder, byte unused) {
      super(holder, (byte)0);
      this.source = holder;
   }

   @Override
   public final Object next() {
      // A value of -1 means no slot has been found since the last element was returned, so
      // AsmUtil.advance must find one first.
      if (this.nextIndex == -1) {
         AsmUtil.advance(this);
      }

      if (this.nextIndex >= this.array.table.length) {
         throw new NoSuchElementException("no additional elements to fetch");
      } else {
         this.index = this.nextIndex;
         // Resetting to -1 makes the next call search again instead of returning this slot twice.
         this.nextIndex = -1;
         return this.source.table[this.index];
      }
   }
}
