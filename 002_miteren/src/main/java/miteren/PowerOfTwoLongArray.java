/*
 * Long array whose length is the requested size rounded up to a power of two.
 */
package miteren;

public final class PowerOfTwoLongArray {
    public int count;
    public long[] bits;
    public int size;

    static final boolean $assertionsOff = !PowerOfTwoLongArray.class.desiredAssertionStatus();

    public PowerOfTwoLongArray(int initialSize) {
        // round up to a power of two
        int temp = Integer.highestOneBit(initialSize);
        // Example: 5 gives highestOneBit 4, doubled to 8; 8 stays 8.
        if (initialSize != temp)
            temp <<= 1;
        initialSize = temp;
        bits = new long[initialSize];
    }
}
