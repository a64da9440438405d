/*
 * Flattens a map whose values are lists into one (key, value) pair per list element, walking
 * source.map.entries. hasNext keeps the current list's iterator while it has elements. Otherwise
 * it steps past keys with empty lists to the next non-empty one, and sets valueIterator to null
 * when the keys run out. next builds an immutable entry from the current key and value, and remove
 * deletes that value from its list.
 */
package miteren;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class MappedEntryIterator implements Iterator {
   private ValueSet source;
   private Iterator valueIterator;
   private Object currentKey;
   private Iterator entryIterator;

   public final Object next() {
      if(!this.hasNext()) {
         throw new NoSuchElementException();
      } else {
         return new AbstractMap.SimpleImmutableEntry(this.currentKey, this.valueIterator.next());
      }
   }

   public final void remove() {
      // Null before the first hasNext and after the keys run out.
      if(this.valueIterator == null) {
         throw new IllegalStateException();
      } else {
         this.valueIterator.remove();
      }
   }

   public MappedEntryIterator(ValueSet source) {
      this.source = source;
      this.entryIterator = source.map.entries.entrySet().iterator();
   }

   public final boolean hasNext() {
      if(this.valueIterator == null || !this.valueIterator.hasNext()) {
         MappedEntryIterator self = this;

         // advance to the next key whose value list is not empty
         while(true) {
            if(self.entryIterator.hasNext()) {
               Map.Entry entry;
               if(((List)(entry = (Map.Entry)self.entryIterator.next()).getValue()).isEmpty()) {
                  continue;
               }

               self.currentKey = entry.getKey();
               self.valueIterator = ((List)entry.getValue()).iterator();
               break;
            }

            self.valueIterator = null;
            break;
         }
      }

      return this.valueIterator != null;
   }
}
