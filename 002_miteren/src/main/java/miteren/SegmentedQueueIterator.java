/*
 * Iterates a RingBufferBlockingQueue across its three segments in the order 0, 1, 2. For each
 * segment it reads the ring from the read index up to the write index, then that segment's
 * overflow queue. hasNext does the positioning and moves on to later segments as each runs out,
 * and next relies on the segment, cursor and overflow it leaves behind. remove deletes the last
 * element returned, either through the overflow iterator or by shifting the ring and pulling the
 * segment's write index back in the owner.
 */
package miteren;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Queue;

public final class SegmentedQueueIterator implements Iterator {
   private static boolean assertionsDisabled = !RingBufferBlockingQueue.class.desiredAssertionStatus();
   /**
    * Ring slot of the last element that next returned from a ring.
    */
   private int lastIndex;
   private Iterator overflow;
   // The overflow iterator that gave the last element; null when it came from a ring.
   private Iterator lastOverflow;
   private RingBufferBlockingQueue owner;
   /**
    * Segment of the last element returned; -1 before any next and after a ring remove.
    */
   private int lastSegment;
   /**
    * Next ring slot to read; -1 until hasNext sets it to the current segment's read index.
    */
   private int cursor;
   /**
    * Segment being read, from 0 to 2, or 3 when every segment is used up.
    */
   private int segment;

   public SegmentedQueueIterator(RingBufferBlockingQueue owner) {
      this.owner = owner;
      this.cursor = -1;
      this.lastSegment = -1;
   }

   // Each of the three segments is a 1024-slot ring followed by an overflow queue
   @Override
   public final boolean hasNext() {
      int current = this.segment;

      while(current < 3) {
         int start;
         int end;
         Queue overflowQueue;
         if (current == 0) {
            start = this.owner.readIndex;
            end = this.owner.headIndex;
            overflowQueue = this.owner.highOverflow;
         } else if (current == 1) {
            start = this.owner.normalReadIndex;
            end = this.owner.writeIndex;
            overflowQueue = this.owner.normalOverflow;
         } else {
            if (!assertionsDisabled && current != 2) {
               throw new AssertionError();
            }

            start = this.owner.lowRingReadIndex;
            end = this.owner.lowWriteIndex;
            overflowQueue = this.owner.lowOverflow;
         }

         if (this.cursor == -1) {
            this.cursor = start;
         }

         // Ring slots remain between cursor and end, so the ring is read before the overflow
         // queue.
         if (this.cursor != end) {
            return true;
         }

         // The overflow iterator is created once the ring is used up and kept until the segment
         // ends.
         if (this.overflow == null) {
            this.overflow = overflowQueue.iterator();
         }

         if (this.overflow.hasNext()) {
            return true;
         }

         // Moving on resets cursor and overflow, so the next segment starts at its own read index.
         ++current;
         this.segment = current;
         this.cursor = -1;
         this.overflow = null;
      }

      return false;
   }

   @Override
   public final void remove() {
      if (this.lastOverflow != null) {
         this.lastOverflow.remove();
      } else if (this.lastSegment == -1) {
         throw new IllegalStateException("remove without next");
      } else {
         Object[] ring;
         int start;
         int end;
         if (this.lastSegment == 0) {
            ring = this.owner.highRing;
            start = this.owner.readIndex;
            this.owner.headIndex = ModUtils.previousIndex(this.owner.headIndex);
            end = this.owner.headIndex;
         } else if (this.lastSegment == 1) {
            ring = this.owner.normalRing;
            start = this.owner.normalReadIndex;
            this.owner.writeIndex = ModUtils.previousIndex(this.owner.writeIndex);
            end = this.owner.writeIndex;
         } else {
            if (!assertionsDisabled && this.lastSegment != 2) {
               throw new AssertionError();
            }

            ring = this.owner.lowRing;
            start = this.owner.lowRingReadIndex;
            this.owner.lowWriteIndex = ModUtils.previousIndex(this.owner.lowWriteIndex);
            end = this.owner.lowWriteIndex;
         }

         // end has already been pulled back one slot, so it now marks the last element. Example:
         // with start 2 and old end 6, removing slot 3 sets end to 5, copies slots 4..5 down to
         // 3..4 and nulls slot 5.
         int removed = this.lastIndex;
         if (start < end) {
            if (removed < start || removed > end) {
               throw new ConcurrentModificationException((new StringBuilder()).append("remove ").append(removed).append(" from [").append(start).append("..").append(end).append("]").toString());
            }

            System.arraycopy(ring, removed + 1, ring, removed, end - removed);
         } else if (removed <= end) {
            System.arraycopy(ring, removed + 1, ring, removed, end - removed);
         } else {
            if (removed < start) {
               throw new ConcurrentModificationException((new StringBuilder()).append("remove ").append(removed).append(" from [0..").append(end).append("]+[").append(start).append("..1024[").toString());
            }

            // the range wraps around the end of the ring
            System.arraycopy(ring, removed + 1, ring, removed, 1023 - removed);
            // Example: with start 1020 and old end 3, removing slot 1021 copies 1022..1023 down,
            // moves slot 0 to 1023, shifts 1..2 down to 0..1 and nulls slot 2.
            ring[1023] = ring[0];
            System.arraycopy(ring, 1, ring, 0, end);
         }

         // Clears the slot freed by the shift.
         ring[end] = null;
         // Later elements shifted down one slot, so cursor takes the same step as end (unless
         // hasNext has already moved it on to the next segment).
         if (this.segment == this.lastSegment) this.cursor = ModUtils.previousIndex(this.cursor);
         this.lastSegment = -1;
      }
   }

   @Override
   public final Object next() {
      if (!this.hasNext()) {
         throw new NoSuchElementException();
      } else {
         this.lastSegment = this.segment;
         this.lastOverflow = this.overflow;
         if (this.overflow != null) {
            return this.overflow.next();
         } else {
            this.lastIndex = this.cursor;
            // Masking with 0x3FF wraps 1023 back to 0 in the 1024-slot ring.
            this.cursor = this.cursor + 1 & 0x3FF;
            return this.segment == 0?this.owner.highRing[this.lastIndex]:(this.segment == 1?this.owner.normalRing[this.lastIndex]:this.owner.lowRing[this.lastIndex]);
         }
      }
   }
}
