package miteren;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** A direct byte buffer of the given starting size. */
final class GrowableBuffer
{
    ByteBuffer buffer;

    GrowableBuffer(int capacity)
    {
        buffer = ByteBuffer.allocateDirect(capacity).order(ByteOrder.nativeOrder());
    }
}
