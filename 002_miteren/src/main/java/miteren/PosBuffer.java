package miteren;

/** Block positions packed as longs. */
final class PosBuffer
{
    long[] positions;
    int size;

    PosBuffer(int capacity)
    {
        positions = new long[capacity];
    }
}
