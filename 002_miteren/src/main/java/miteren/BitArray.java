/*
 * Holds a bit set packed into 64-bit words, with a length field that starts at -1. Equality
 * compares length first, then every word up to the one that holds bit index length.
 */
package miteren;

public class BitArray {
   public BitArray(int size) {
      this.length = -1;
      if (size < 0) {
         throw new IllegalArgumentException("negative size");
      } else {
         // Rounds up to whole words: size 65 gives (65+63)/64 = 2 words, and size 0 gives an empty
         // array.
         this.words = new long[(size + 64 - 1) / 64];
      }
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof BitArray)) {
         return false;
      } else {
         BitArray that = (BitArray)other;
         if (this.length != that.length) {
            return false;
         } else {
            // With length -1 this is also -1, so no word is compared and two such arrays are
            // equal.
            int lastWord = this.length >> 6;

            for(int i = 0; i <= lastWord; ++i) {
               if(this.words[i] != that.words[i]) {
                  return false;
               }
            }

            return true;
         }
      }
   }

   static final boolean assertionsDisabled = !BitArray.class.desiredAssertionStatus();
   private static long[] EMPTY_WORDS = new long[0];
   public int length;
   public long[] words;

   public BitArray() {
      this.length = -1;
      this.words = EMPTY_WORDS;
   }
}
