/*
 * Writes values into a FloatBuffer passed as Object, converting ints, booleans and doubles to
 * floats. Each put checks that enough slots remain, then writes at absolute indexes from the
 * current position, so the position never moves. askGlThread instead fills the buffer with floats
 * returned by a GL command whose result it waits for.
 */
package miteren;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

final class FloatBufferWriter extends ValueConverter
{
    @Override
    public final Object putInt(int i, Object obj)
    {
        FloatBuffer buf = (FloatBuffer)obj;
        // Checking remaining first means an overflow throws BufferOverflowException before
        // anything is written.
        if(1 > buf.remaining())
            throw new BufferOverflowException();
        buf.put(buf.position(), (float)i);
        return null;
    }

    @Override
    public final Object putBoolean(boolean bool, Object obj)
    {
        FloatBuffer buf = (FloatBuffer)obj;
        if(1 > buf.remaining())
            throw new BufferOverflowException();
        // true is stored as 1.0 and false as 0.0.
        buf.put(buf.position(), bool ? 1.0F : 0.0F);
        return null;
    }

    @Override
    public final Object putInts4(int i0, int i1, int i2, int i3, Object obj)
    {
        FloatBuffer buf = (FloatBuffer)obj;
        if(4 > buf.remaining())
            throw new BufferOverflowException();
        int o = buf.position();
        // Each int widens to float through put(int, float), so values beyond 2^24 may lose
        // precision.
        buf.put(o + 0, i0);
        buf.put(o + 1, i1);
        buf.put(o + 2, i2);
        buf.put(o + 3, i3);
        return null;
    }

    @Override
    @HookMarker
    public final Object askGlThread(GlState state, int pname, Object out)
    {
        FloatBuffer into = (FloatBuffer)out;
        GLBuffer buf;
        ByteBuffer req;
        (req = GLHelper.beginCommand(buf = state.glContext, GLConstants.GL11_GET_FLOAT_ARRAY, 4 + 4 + 4)).putInt(pname);
        // at most 16 values are requested; the buffer position is restored afterwards
        req.putInt(Math.min(into.remaining(), 16));
        int pos = into.position();
        // The returned floats must fit in the buffer's remaining space, or the bulk put throws
        // BufferOverflowException.
        into.put((FloatBuffer)GLHelper.awaitResult(GLHelper.finishCommand(buf)));
        into.position(pos);
        return null;
    }

    @Override
    public final Object putDoubles(double src[], int off, Object obj)
    {
        FloatBuffer buf = (FloatBuffer)obj;
        if(16 > buf.remaining())
            throw new BufferOverflowException();
        int o = buf.position();
        // Exactly 16 doubles are read starting at off, e.g. off 16 copies src[16] to src[31]; src
        // must hold off + 16 elements.
        for(int i = 0; i < 16; i++)
            buf.put(o + i, (float)src[off + i]);

        return null;
    }

    @Override
    public final Object discard()
    {
        return null;
    }

    public FloatBufferWriter()
    {
    }
}
