/*
 * An unbounded BlockingQueue with three priority levels, each a 1024-slot ring array backed by an
 * ArrayDeque overflow. poll, peek, take and drainTo serve the high level first, then normal, then
 * low. Every standard insert method uses the normal level, and only offerWithPriority can pick
 * another. All state is guarded by this object's monitor: take waits on it and each insert calls
 * notify. Inserts never block or fail, so remainingCapacity reports Integer.MAX_VALUE.
 */
package miteren;

import java.lang.reflect.Array;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public final class RingBufferBlockingQueue implements BlockingQueue {
   //Fields
   public final Object[] highRing = new Object[1024];
   /**
    * Normal-priority ring; like the other two it holds at most 1023 elements, since one slot stays
    * empty to tell full from empty.
    */
   public final Object[] normalRing = new Object[1024];
   /**
    * Takes normal-priority elements while the ring is full or while this queue already holds
    * elements, so later ones never jump ahead of them into the ring.
    */
   public final Queue normalOverflow = new ArrayDeque();
   public final Object[] lowRing = new Object[1024];
   public final Queue lowOverflow = new ArrayDeque();
   public final Queue highOverflow = new ArrayDeque();
   // write position of the high ring
   public int headIndex;
   /**
    * Read position of the high ring; it equals headIndex when that ring is empty.
    */
   public int readIndex;
   // write position of the normal ring
   public int writeIndex;
   public int normalReadIndex;
   // write position of the low ring
   public int lowWriteIndex;
   public int lowRingReadIndex;

   public final synchronized int drainTo(Collection target) {
      Object element;
      int count;
      // Takes elements in poll order until pollInternal returns null.
      for(count = 0; (element = this.pollInternal()) != null; ++count) {
         target.add(element);
      }

      return count;
   }

   public final void put(Object element) {
      this.offerWithPriority(element, 1);
   }

   public final synchronized boolean removeAll(Collection items) {
      boolean changed = false;
      Iterator iterator = items.iterator();

      while(iterator.hasNext()) {
         Object item = iterator.next();
         if(this.remove(item)) {
            changed = true;
         }
      }

      return changed;
   }

   public final Object peek() {
      return this.peekInternal();
   }

   public final int remainingCapacity() {
      return Integer.MAX_VALUE;
   }

   public final synchronized boolean addAll(Collection items) {
      if(items.isEmpty()) {
         return false;
      } else {
         Iterator iterator = items.iterator();

         while(iterator.hasNext()) {
            Object item = iterator.next();
            this.offerWithPriority(item, 1);
         }

         return true;
      }
   }

   public final synchronized Object[] toArray(Object[] array) {
      int count = this.size();
      if(array.length < count) {
         // A too-small array is replaced by a new one of the same component type, sized to count.
         array = (Object[])Array.newInstance(array.getClass().getComponentType(), count);
      } else if(array.length > count) {
         // Every slot past count is nulled, not just the first.
         Arrays.fill(array, count, array.length, null);
      }

      count = 0;
      Iterator iterator = this.iterator();

      while(iterator.hasNext()) {
         Object element = iterator.next();
         array[count++] = element;
      }

      return array;
   }

   public final synchronized boolean containsAll(Collection items) {
      Iterator iterator = items.iterator();

      Object item;
      do {
         if(!iterator.hasNext()) {
            // An empty argument collection gives true.
            return true;
         }

         item = iterator.next();
      } while(this.contains(item));

      return false;
   }

   // Takes from the high ring first, then the normal ring, then the low ring.
   private synchronized Object pollInternal() {
      int next;
      Object element;
      // When the ring is empty, it is read only if ModUtils.drainFirstQueue(this) returns true;
      // the normal and low rings rely on drainThirdQueue and drainSecondQueue in the same way.
      if(this.readIndex != this.headIndex || ModUtils.drainFirstQueue(this)) {
         element = this.highRing[this.readIndex];
         // Clearing the slot drops the queue's reference to the taken element.
         this.highRing[this.readIndex] = null;
         next = this.readIndex + 1;
         // Masking with 1023 wraps the index: 1023 + 1 becomes 0.
         this.readIndex = next & 1023;
         return element;
      } else if(this.normalReadIndex != this.writeIndex || ModUtils.drainThirdQueue(this)) {
         element = this.normalRing[this.normalReadIndex];
         this.normalRing[this.normalReadIndex] = null;
         next = this.normalReadIndex + 1;
         this.normalReadIndex = next & 1023;
         return element;
      } else if(this.lowRingReadIndex != this.lowWriteIndex || ModUtils.drainSecondQueue(this)) {
         element = this.lowRing[this.lowRingReadIndex];
         this.lowRing[this.lowRingReadIndex] = null;
         next = this.lowRingReadIndex + 1;
         this.lowRingReadIndex = next & 1023;
         return element;
      } else {
         return null;
      }
   }

   public final boolean offer(Object element) {
      this.offerWithPriority(element, 1);
      return true;
   }

   public final Object element() {
      Object element;
      if((element = this.peekInternal()) == null) {
         throw new NoSuchElementException();
      } else {
         return element;
      }
   }

   private synchronized Object peekInternal() {
      // Same level order and ring checks as pollInternal, but it leaves the element in place.
      return this.readIndex != this.headIndex || ModUtils.drainFirstQueue(this)?this.highRing[this.readIndex]:(this.normalReadIndex != this.writeIndex || ModUtils.drainThirdQueue(this)?this.normalRing[this.normalReadIndex]:(this.lowRingReadIndex != this.lowWriteIndex || ModUtils.drainSecondQueue(this)?this.lowRing[this.lowRingReadIndex]:null));
   }

   public final Iterator iterator() {
      return new SegmentedQueueIterator(this);
   }

   public final synchronized int size() {
      int total = 0;
      // Wrapped case: readIndex 1020 and headIndex 3 give 3 + 1024 - 1020 = 7 elements.
      if(this.readIndex <= this.headIndex) {
         total += this.headIndex - this.readIndex;
      } else {
         total += this.headIndex + 1024 - this.readIndex;
      }

      if(this.normalReadIndex <= this.writeIndex) {
         total += this.writeIndex - this.normalReadIndex;
      } else {
         total += this.writeIndex + 1024 - this.normalReadIndex;
      }

      if(this.lowRingReadIndex <= this.lowWriteIndex) {
         total += this.lowWriteIndex - this.lowRingReadIndex;
      } else {
         total += this.lowWriteIndex + 1024 - this.lowRingReadIndex;
      }

      return total + this.highOverflow.size() + this.normalOverflow.size() + this.lowOverflow.size();
   }

   public final Object poll() {
      return this.pollInternal();
   }

   public final synchronized boolean remove(Object target) {
      // A null target never matches, and equals is called on the stored element, never on the
      // target.
      if(target == null) {
         return false;
      } else {
         Iterator iterator = this.iterator();

         while(iterator.hasNext()) {
            Object element = iterator.next();
            if(element.equals(target)) {
               iterator.remove();
               return true;
            }
         }

         return false;
      }
   }

   public final synchronized boolean isEmpty() {
      return this.readIndex == this.headIndex && this.normalReadIndex == this.writeIndex && this.lowRingReadIndex == this.lowWriteIndex && this.highOverflow.isEmpty() && this.normalOverflow.isEmpty() && this.lowOverflow.isEmpty();
   }

   public final synchronized int drainTo(Collection target, int maxElements) {
      // A non-positive limit returns 0 without taking anything; otherwise the loop stops right
      // after the maxElements-th add, so a limit of 2 with 5 queued takes 2.
      if(maxElements <= 0) {
         return 0;
      } else {
         Object element;
         int count;
         for(count = 0; (element = this.pollInternal()) != null; ) {
            target.add(element);
            if(++count == maxElements) {
               break;
            }
         }

         return count;
      }
   }

   public final Object[] toArray() {
      return this.toArray(new Object[0]);
   }

   public final synchronized Object poll(long timeout, TimeUnit unit) throws InterruptedException {
      Object element;
      long deadline;
      if((element = this.pollInternal()) == null) {
         deadline = System.nanoTime() + unit.toNanos(timeout);
         // Loops until an element is polled or AsmUtil.awaitDeadline(this, deadline) returns true;
         // in the latter case null is returned.
         while(!AsmUtil.awaitDeadline(this, deadline) && (element = this.pollInternal()) == null) {
            ;
         }
      }

      return element;
   }

   public final synchronized void clear() {
      Arrays.fill(this.highRing, null);
      Arrays.fill(this.normalRing, null);
      Arrays.fill(this.lowRing, null);
      // All indices reset to 0, which leaves all three rings empty.
      this.readIndex = this.headIndex = 0;
      this.lowWriteIndex = this.normalReadIndex = this.writeIndex = 0;
      this.lowRingReadIndex = 0;
      this.highOverflow.clear();
      this.normalOverflow.clear();
      this.lowOverflow.clear();
   }

   public final synchronized Object take() throws InterruptedException {
      Object element;
      while((element = this.pollInternal()) == null) {
         // wait releases the monitor; the notify in offerWithPriority wakes one waiter, which then
         // polls again.
         this.wait();
      }

      return element;
   }

   // Priority <= 0 goes to the high ring, 1 to the normal ring, anything else to the low ring;
   // once a ring is full (or its overflow is non-empty) elements go to that ring's overflow queue.
   public final synchronized void offerWithPriority(Object element, int priority) {
      int next;
      if(priority <= 0) {
         // Full means the slot after headIndex is readIndex: with readIndex 0 and headIndex 1023
         // the next index is 0, so the element goes to highOverflow.
         if(this.highOverflow.isEmpty() && (next = this.headIndex + 1 & 1023) != this.readIndex) {
            this.highRing[this.headIndex] = element;
            this.headIndex = next;
         } else {
            this.highOverflow.add(element);
         }
      } else if(priority == 1) {
         if(this.normalOverflow.isEmpty() && (next = this.writeIndex + 1 & 1023) != this.normalReadIndex) {
            this.normalRing[this.writeIndex] = element;
            this.writeIndex = next;
         } else {
            this.normalOverflow.add(element);
         }
      } else if(this.lowOverflow.isEmpty() && (next = this.lowWriteIndex + 1 & 1023) != this.lowRingReadIndex) {
         this.lowRing[this.lowWriteIndex] = element;
         this.lowWriteIndex = next;
      } else {
         this.lowOverflow.add(element);
      }

      // Wakes one thread waiting on this monitor, such as one blocked in take.
      this.notify();
   }

   public final boolean offer(Object element, long timeout, TimeUnit unit) {
      // Never waits: the timeout is ignored, and the element is always accepted at normal
      // priority.
      this.offerWithPriority(element, 1);
      return true;
   }

   public final boolean add(Object element) {
      this.offerWithPriority(element, 1);
      return true;
   }

   public final Object remove() {
      Object element;
      if((element = this.pollInternal()) == null) {
         throw new NoSuchElementException();
      } else {
         return element;
      }
   }

   /**
    * Keeps only elements for which items.contains is true; removal goes through the iterator.
    */
   public final synchronized boolean retainAll(Collection items) {
      boolean changed = false;
      Iterator iterator = this.iterator();

      while(iterator.hasNext()) {
         Object element = iterator.next();
         if(!items.contains(element)) {
            iterator.remove();
            changed = true;
         }
      }

      return changed;
   }

   public final synchronized boolean contains(Object target) {
      if(target == null) {
         return false;
      } else {
         Iterator iterator = this.iterator();

         while(iterator.hasNext()) {
            Object element = iterator.next();
            if(element.equals(target)) {
               return true;
            }
         }

         return false;
      }
   }
}
