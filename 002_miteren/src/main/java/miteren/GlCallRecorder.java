/*
 * Implements OpenGL 1.1 calls as recorded commands. Most methods read the GlState from
 * GLHelper.currentState() and check their arguments. Bad values, and calls made inside
 * glBegin..glEnd, raise a GL-style error through raiseError rather than throwing. A valid call
 * updates the local copy of the state, mirrors selected values into GlStateManager's fields, and
 * encodes a command into the state's GLBuffer, either with beginCommand plus commit or with
 * GLHelper.command. Query methods submit the buffer and return what awaitResult yields. Matrix
 * operations change only the local matrix stack and are recorded only while a display list is
 * compiling. Client-memory vertex arrays are only remembered by the pointer methods, and
 * drawArrays copies the bytes each draw reads into its command; beginMode -1 means outside
 * glBegin..glEnd and listBeingCompiled 0 means no list.
 */
package miteren;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.renderer.GlStateManager;

import org.lwjgl.BufferUtils;

/**
 * Records OpenGL 1.1 calls into a command buffer, validating them and mirroring the tracked state into GlStateManager.
 */
@HookMarker
public class GlCallRecorder {
    // bytes per element, indexed by type - GL_BYTE
    private static final byte[] elementSizes = { 1, 1, 2, 2, 4, 4, 4, 2, 3, 4, 8 };

    /**
     * Multiplies the current matrix stack by the 16 doubles at the buffer's position and leaves
     * that position as it was. The product is kept only in the local stack, and a command carrying
     * the matrix is recorded only while a display list is being compiled.
     */
    public static void multMatrixD(DoubleBuffer paramMatrix) {
        GlState state = GLHelper.currentState();
        if (state.beginMode != -1) {
            GLHelper.raiseError(state, 1282, "glMultMatrix within glBegin..glEnd");
            return;
        }

        // A short buffer throws an exception here instead of raising an error that getError would
        // report.
        if (paramMatrix.remaining() < 16)
            throw new IllegalArgumentException("buffer doesn't have enough remaining elements");

        // tempMatrix is a scratch array owned by the state and reused by both multMatrix variants,
        // so its contents hold only until the next such call.
        double[] m = state.tempMatrix;
        int pos = paramMatrix.position();
        // get(m) advances the position by 16, which the next line undoes.
        paramMatrix.get(m);
        paramMatrix.position(pos);

        GLHelper.multiply(GLHelper.matrixStack(state), m);

        // Outside list compilation the multiplication exists only in the local stack, and nothing
        // is recorded here.
        if (state.listBeingCompiled != 0) {
            GLBuffer glBuffer = state.glContext;
            // The slot is 8*16 = 128 bytes, one double for each matrix element.
            ByteBuffer bb = GLHelper.beginCommand(glBuffer, GLConstants.GL11_MULT_MATRIX_D, 8*16);
            // The buffer is read a second time from its restored position.
            for (int i = 0; i < 16; i++)
                bb.putDouble(paramMatrix.get());
            // Restoring the position again leaves the caller's buffer as it was passed.
            paramMatrix.position(pos);
            GLBuffer.commit(glBuffer);
        }
    }

    /**
     * Reads a texture image back. The request carries the four parameters and the number of ints
     * remaining in the buffer. The IntBuffer from awaitResult is copied in at paramBuffer's
     * position, which is then restored; if the result holds more ints than remain, put throws
     * BufferOverflowException.
     */
    public static void getTexImage(int target, int level, int format, int type, IntBuffer paramBuffer) {
        GLBuffer glBuffer = GLHelper.currentState().glContext;
        ByteBuffer bb = GLHelper.beginCommand(glBuffer, GLConstants.GL11_GET_TEX_IMAGE, 4*6);
        bb.putInt(target).putInt(level).putInt(format).putInt(type);
        bb.putInt(paramBuffer.remaining());

        int pos = paramBuffer.position();
        paramBuffer.put((IntBuffer) GLHelper.awaitResult(GLHelper.submit(glBuffer)));
        paramBuffer.position(pos);
    }

    /**
     * Gets range consecutive display-list ids from the GL side and reserves each with
     * RenderSettings.DEFAULT, the marker that newList requires and that callList ignores. It
     * returns 0 for a negative range (error 1281), inside glBegin..glEnd (error 1282), for range 0
     * (no error), or when the GL side returns 0.
     */
    public static int genLists(int range) {
        GlState state = GLHelper.currentState();

        if (range < 0)
            GLHelper.raiseError(state, 1281, "negative range");
        else if (state.beginMode != -1)
            GLHelper.raiseError(state, 1282, "glGenLists within glBegin..glEnd");
        else if (range > 0) {
            GLBuffer glBuffer = state.glContext;
            GLHelper.beginCommand(glBuffer, GLConstants.GL11_GEN_LISTS, 4*2).putInt(range);
            int list = (Integer) GLHelper.awaitResult(GLHelper.submit(glBuffer));
            if (list != 0) {
                // Example: list 10 with range 3 reserves 10, 11 and 12.
                int end = list + range;
                for (int i = list; i < end; i++) {
                    // reserve the new ids, none of them may be in use yet
                    RenderSettings renderSettings = (RenderSettings) AsmUtil.put(state.displayLists, i, RenderSettings.DEFAULT);
                    // put returns the previous mapping, which must be null. An id that is already
                    // reserved fails this assert when assertions are enabled.
                    assert renderSettings == null;
                }
            }
            return list;
        }

        return 0;
    }

    /**
     * Stores a client-memory vertex array; setVertexPointer validates the type as given.
     */
    public static void vertexPointer(int size, int type, int stride, ByteBuffer buf) {
        setVertexPointer(size, type, stride, buf);
    }

    /**
     * Records a vector light-model parameter: pname plus four floats, 4*5 bytes, copied from the
     * buffer's position, which is then restored. Fewer than four remaining floats throw
     * IllegalArgumentException.
     */
    public static void lightModel(int pname, FloatBuffer param) {
        if (param.remaining() < 4)
            throw new IllegalArgumentException();

        GLBuffer glBuffer = GLHelper.currentState().glContext;
        ByteBuffer bb = GLHelper.beginCommand(glBuffer, GLConstants.GL11_LIGHT_MODEL, 4*5);
        bb.putInt(pname);
        int pos = param.position();
        for (int i = 0; i < 4; i++)
            bb.putFloat(param.get());
        param.position(pos);
        GLBuffer.commit(glBuffer);
    }

    /**
     * Validates through checkTexEnv with list false, so the int is compared as a double against
     * the enum lists; on success the three ints are recorded.
     */
    public static void texEnvI(int target, int pname, int param) {
        GlState $ = GLHelper.currentState();
        if (checkTexEnv($, target, pname, param, false))
            GLHelper.command($.glContext, GLConstants.GL11_TEX_ENV_I, target, pname, param);
    }

    /**
     * The enum check comes before the glBegin..glEnd check, so a bad opcode inside a block reports
     * 1280, not 1282. A valid opcode is mirrored into GlStateManager.field_179165_j and recorded.
     */
    public static void logicOp(int opcode) {
        GlState $ = GLHelper.currentState();
        // 5376 = GL_CLEAR, 5391 = GL_SET
        if (opcode < 5376 || opcode > 5391) {
            GLHelper.raiseError($, 1280, "invalid opcode for glLogicOp: %d", opcode);
        } else if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glLogicOp within glBegin..glEnd");
        } else {
            GlStateManager.field_179165_j.field_179196_b = opcode;
            GLHelper.commandInt($.glContext, GLConstants.GL11_LOGIC_OP, opcode);
        }
    }

    /**
     * Clamps the depth into [0, 1] before both the mirror and the command, so 1.5 is stored and
     * sent as 1.0, and -2 as 0.0.
     */
    public static void clearDepth(double paramDouble) {
        GlState $ = GLHelper.currentState();
        double depth = Math.min(Math.max(paramDouble, 0.0), 1.0);
        if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glClearDepth within glBegin..glEnd");
            return;
        }

        GlStateManager.field_179163_l.field_179205_a = depth;
        // The double fills the 4*2 byte slot exactly.
        GLHelper.beginCommand($.glContext, GLConstants.GL11_CLEAR_DEPTH, 4*2).putDouble(depth);
        GLBuffer.commit($.glContext);
    }

    /**
     * Closes a glBegin block by resetting beginMode to -1, the sentinel most methods test. A glEnd
     * with no open block raises 1282 and records nothing.
     */
    public static void end() {
        GlState $ = GLHelper.currentState();
        if ($.beginMode == -1) {
            GLHelper.raiseError($, 1282, "glEnd without glBegin");
        } else {
            $.beginMode = -1;
            GLHelper.command($.glContext, GLConstants.GL11_END);
        }
    }

    /**
     * Delegates with alpha 1, so it shares color4f's redundancy check and mirror.
     */
    public static void color3f(float r, float g, float b) {
        color4f(r, g, b, 1);
    }

    /**
     * Vertices are accepted only between begin and end. Outside a block, error 1282 is raised and
     * nothing is recorded.
     */
    public static void vertex3f(float x, float y, float z) {
        GlState $ = GLHelper.currentState();
        if ($.beginMode == -1) {
            GLHelper.raiseError($, 1282, "glVertex outside glBegin..glEnd");
            return;
        }

        GLHelper.command($.glContext, GLConstants.GL11_VERTEX_3F, x, y, z);
    }

    /**
     * Opens a primitive block. When no list is being compiled, GLHelper.syncState(state, false)
     * runs first, as in drawArrays, drawElements and light. From then on, calls that check
     * beginMode fail with 1282 until end.
     */
    public static void begin(int mode) {
        GlState $ = GLHelper.currentState();
        // 0 = GL_POINTS, 9 = GL_POLYGON
        if (mode < 0 || mode > 9) {
            GLHelper.raiseError($, 1280, "invalid mode for glBegin: %d", mode);
        } else if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glBegin within another glBegin..glEnd block");
        } else {
            if ($.listBeingCompiled == 0)
                GLHelper.syncState($, false);
            // mode is 0..9 here, so the byte cast keeps its value and can never equal the -1
            // sentinel.
            assert 0 <= mode && mode <= 127;
            $.beginMode = (byte) mode;
            GLHelper.commandInt($.glContext, GLConstants.GL11_BEGIN, mode);
        }
    }

    /**
     * Records the width as given, with no local tracking.
     */
    public static void lineWidth(float width) {
        GLHelper.command(GLHelper.currentState().glContext, GLConstants.GL11_LINE_WIDTH, width);
    }

    /**
     * Shares setEnabled with enable, which decides routing, redundancy and mirroring.
     */
    public static void disable(int cap) {
        setEnabled(cap, false);
    }

    /**
     * Sets the current color. There is no glBegin check, so it is accepted inside a block. When a
     * touched record exists it is flagged even for a repeated color. The command is skipped only
     * when all four components equal the tracked ones and no list is compiling, so a list being
     * compiled still receives the call.
     */
    public static void color4f(float red, float green, float blue, float alpha) {
        GlState $ = GLHelper.currentState();
        if ($.touched != null)
            $.touched.color = true;

        // Example: two calls with 1, 1, 1, 1 outside a list record one command.
        if (red == $.currentRed && green == $.currentGreen && blue == $.currentBlue && alpha == $.currentAlpha && $.listBeingCompiled == 0)
            return;

        $.currentRed = red;
        $.currentGreen = green;
        $.currentBlue = blue;
        $.currentAlpha = alpha;

        // Mirroring into GlStateManager.field_179170_t keeps that object equal to the color just
        // recorded.
        GlStateManager.Color c = GlStateManager.field_179170_t;
        c.field_179195_a = red;
        c.field_179193_b = green;
        c.field_179194_c = blue;
        c.field_179192_d = alpha;

        GLHelper.command($.glContext, GLConstants.GL11_COLOR_4F, red, green, blue, alpha);
    }

    /**
     * Scales the local matrix stack. Like the other matrix calls, it is recorded only while a list
     * is compiling.
     */
    public static void scale3f(float x, float y, float z) {
        GlState $ = GLHelper.currentState();
        if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glScale within glBegin..glEnd");
            return;
        }

        GLHelper.scale(GLHelper.matrixStack($), x, y, z);
        if ($.listBeingCompiled != 0)
            GLHelper.command($.glContext, GLConstants.GL11_SCALE_F, x, y, z);
    }

    // trim most client arrays to save some space in the call log
    private static List addClientArray(List ranges, Buffer buffer, int pos, int size, int type, int stride, int first, int count) {
        // An enabled array whose buffer was never set arrives here as null and throws, instead of
        // raising a GL error.
        if (buffer == null)
            throw new IllegalStateException();
        ArrayRange range = null;
        // Ranges are matched by buffer identity, so two arrays interleaved in one buffer share one
        // range that grows to cover both.
        if (ranges != null) {
            for (Object r : ranges) {
                ArrayRange r1 = (ArrayRange) r;
                if (r1.buffer == buffer) {
                    range = (ArrayRange) r;
                    break;
                }
            }
        } else
            ranges = new ArrayList();

        // shift is log2 of the buffer's element size: 0 for a ByteBuffer, 2 for an IntBuffer or
        // FloatBuffer. Range bounds are kept in bytes and must be multiples of the element size.
        // pos counts the buffer's elements. The copy starts at the pointer, as the draw counts first
        // from there.
        int shift = BufferUtils.getElementSizeExponent(buffer);
        int init = pos << shift;
        assert init >>> shift << shift == init;
        // Covered bytes are one vertex's worth plus a full stride for each further vertex up to the
        // last drawn (a stride of 0 means tightly packed). Example: 3 unsigned bytes per vertex,
        // stride 4, first 0 and count 2 give 3 + 4*1 = 7 bytes.
        int length = size * elementSizes[type];
        length += (stride != 0 ? stride : length) * (first + count - 1);
        // Rounds the end up to a whole element. For a FloatBuffer (shift 2) with init 0 and length
        // 7, the end is (0 + 7 + 3) >>> 2 << 2 = 8. For a ByteBuffer, shift 0 leaves init + length
        // unchanged.
        int fini = init + length + ((1<<shift) - 1) >>> shift << shift;
        assert fini >>> shift << shift == fini;

        // limit counts elements, so it is shifted to bytes for this comparison. An end past the
        // limit throws.
        if (fini > buffer.limit() << shift)
            throw new IndexOutOfBoundsException();

        // A new buffer gets its own range. A known buffer's range widens to the union, so [0, 24)
        // and [12, 40) become [0, 40) and overlapping attributes are copied once.
        if (range == null) {
            range = new ArrayRange();
            range.buffer = buffer;
            range.start = init;
            range.end = fini;
            ranges.add(range);
        } else {
            if (range.start > init)
                range.start = init;
            if (range.end < fini)
                range.end = fini;
        }

        // The list is returned because the first caller passes null and a new list is created
        // here.
        return ranges;
    }

    /**
     * Remembers a client-memory color array: the buffer, its current position in elements, the
     * size, the type minus 5120, and the stride. Binding 0 marks the array as client-side, which
     * is what drawArrays looks for. Nothing is recorded until a draw.
     */
    public static void colorPointer(int size, int type, int stride, ByteBuffer paramBuffer) {
        GlState $ = GLHelper.currentState();
        if ($.vertexArrayBinding != 0) {
            GLHelper.raiseError($, 1282, "glColorPointer while a VAO is bound");
        } else if (checkColorPointer($, size, type, stride)) {
            // With an array buffer bound, only colorPointerOffset handles the pointer; this Buffer
            // form throws.
            if ($.arrayBufferBinding != 0)
                throw new UnsupportedOperationException();
            $.colorBuffer = paramBuffer;
            $.colorPosition = paramBuffer.position();
            $.colorSize = (byte) size;
            // Subtracting 5120 gives the index that addClientArray uses in elementSizes.
            // checkColorPointer has already limited the type to 5120..5126 or 5130, so the result
            // is 0..6 or 10 and fits the byte.
            $.colorType = (byte) (type - 5120);
            $.colorStride = stride;
            $.colorBinding = 0;
        }
    }

    /**
     * Records a vector texgen parameter after checking coord 8192..8195 and pname 9472..9474. The
     * four floats are copied from the buffer's position, which is then restored. Unlike texGeni,
     * it mirrors nothing into GlStateManager.
     */
    public static void texGen(int coord, int pname, FloatBuffer param) {
        if (param.remaining() < 4)
            throw new IllegalArgumentException();

        GlState $ = GLHelper.currentState();
        // 8192 = GL_S, 8195 = GL_Q; 9472 = GL_TEXTURE_GEN_MODE, 9474 = GL_EYE_PLANE
        if (coord < 8192 || coord > 8195) {
            GLHelper.raiseError($, 1280, "invalid coord for glTexGen: %d", coord);
        } else if (pname < 9472 || pname > 9474) {
            GLHelper.raiseError($, 1280, "invalid pname for glTexGen: %d", pname);
        } else if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glTexGen within glBegin..glEnd");
        } else {
            GLBuffer glBuffer = $.glContext;
            ByteBuffer bb = GLHelper.beginCommand(glBuffer, GLConstants.GL11_TEX_GEN, 4*6);
            bb.putInt(coord).putInt(pname);
            int pos = param.position();
            for (int i = 0; i < 4; i++)
                bb.putFloat(param.get());
            param.position(pos);
            GLBuffer.commit(glBuffer);
        }
    }

    /**
     * Rotates the local matrix stack in double precision. While a list is compiling, the angle and
     * axis are recorded as four doubles, 32 bytes.
     */
    public static void rotate4d(double angle, double x, double y, double z) {
        GlState $ = GLHelper.currentState();
        if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glRotate within glBegin..glEnd");
            return;
        }

        GLHelper.rotate(GLHelper.matrixStack($), angle, x, y, z);
        if ($.listBeingCompiled != 0) {
            GLBuffer glBuffer = $.glContext;
            ByteBuffer bb = GLHelper.beginCommand(glBuffer, GLConstants.GL11_ROTATE_D, 8*4);
            bb.putDouble(angle);
            bb.putDouble(x);
            bb.putDouble(y);
            bb.putDouble(z);
            GLBuffer.commit(glBuffer);
        }
    }

    /**
     * Replays a compiled list. An id that was never compiled, either absent or still the DEFAULT
     * marker from genLists or allocateLists, is ignored without an error. Otherwise, when no list
     * is compiling, state is synced with true; then the call is recorded, and GLHelper.callList
     * runs with the list's RenderSettings and the state.
     */
    public static void callList(int paramInt) {
        GlState $;
        RenderSettings renderSettings = (RenderSettings) AsmUtil.get(($ = GLHelper.currentState()).displayLists, paramInt);
        if (renderSettings != null && renderSettings != RenderSettings.DEFAULT) {
            if ($.listBeingCompiled == 0)
                GLHelper.syncState($, true);
            GLHelper.commandInt($.glContext, GLConstants.GL11_CALL_LIST, paramInt);
            GLHelper.callList(renderSettings, $);
        }
    }

    /**
     * Points the texture-coordinate array at a byte offset in the bound array buffer. While a VAO
     * is bound with no array buffer, only a nonzero offset is an error; offset 0 passes the checks
     * and then reaches the UnsupportedOperationException branch.
     */
    public static void texCoordPointerOffset(int size, int type, int stride, long paramLong) {
        GlState $ = GLHelper.currentState();
        if ($.vertexArrayBinding != 0 && $.arrayBufferBinding == 0 && paramLong != 0) {
            GLHelper.raiseError($, 1282, "glTexCoordPointer while a VAO is bound");
        } else if (checkTexCoordPointer($, size, type, stride)) {
            if ($.arrayBufferBinding != 0) {
                // The client texture unit's bufferBinding is set only while no VAO is bound. A
                // nonzero binding makes drawArrays skip copying that unit's coordinates.
                if ($.vertexArrayBinding == 0)
                    GLHelper.clientTextureUnit($).bufferBinding = $.arrayBufferBinding;
                // The offset is sent as an int, so negative values and values above
                // Integer.MAX_VALUE throw instead of being truncated.
                if (paramLong < 0 || paramLong > Integer.MAX_VALUE)
                    throw new IllegalArgumentException("oob offset: " + paramLong);
                GLHelper.command($.glContext, GLConstants.GL11_TEX_COORD_POINTER_OFFSET, size, type, stride, (int) paramLong);
            } else
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Raises the first failing check and returns false. Size must be 1..4, type one of 5122, 5124,
     * 5126 or 5130, and stride non-negative. Size is checked first, so size 0 with a bad type
     * reports 1281.
     */
    private static boolean checkTexCoordPointer(GlState $, int size, int type, int stride) {
        if (size <= 0 || size > 4) {
            GLHelper.raiseError($, 1281, "invalid size for glTexCoordPointer: %d", size);
        } else if (type != 5122 && type != 5124 && type != 5126 && type != 5130) {
            GLHelper.raiseError($, 1280, "invalid type for glTexCoordPointer: %d", type);
        } else if (stride < 0) {
            GLHelper.raiseError($, 1281, "invalid stride for glTexCoordPointer: %d", stride);
        } else
            return true;
        return false;
    }

    /**
     * Draws from RandomSource, the same source that fillRandom and allocateLists use.
     */
    public static int nextRandom() {
        return RandomSource.next();
    }

    /**
     * Delegates with z 0, so the vertex is recorded as three doubles.
     */
    public static void vertex2d(double x, double y) {
        vertex3d(x, y, 0);
    }

    /**
     * Fills the buffer through GLHelper.query with the integer-array query kind. The scalar
     * getters pass null instead of a buffer and cast the returned object.
     */
    public static void getIntegerv(int pname, IntBuffer buffer) {
        GLHelper.query(GLHelper.integerArrayQuery(), pname, buffer);
    }

    /**
     * Mirrors both values into GlStateManager.field_179156_d and records them; nothing is
     * validated or kept in GlState.
     */
    public static void colorMaterial(int field_179189_b, int field_179190_c) {
        GlState $ = GLHelper.currentState();
        GlStateManager.ColorMaterialState c = GlStateManager.field_179156_d;
        c.field_179189_b = field_179189_b;
        c.field_179190_c = field_179190_c;
        GLHelper.command($.glContext, GLConstants.GL11_COLOR_MATERIAL, field_179189_b, field_179190_c);
    }

    /**
     * Writes dataLength, then the bytes of each range in list order. writeAttributeOffsets relies
     * on that order when it adds up the lengths of earlier ranges. Each source buffer's position
     * and limit are put back afterwards.
     */
    private static void writeArrays(List ranges, int dataLength, ByteBuffer b) {
        b.putInt(dataLength);
        int start = b.position();

        Iterator iter = ranges.iterator();
        while (iter.hasNext()) {
            ArrayRange range = (ArrayRange) iter.next();
            Buffer buffer = range.buffer;
            if (buffer instanceof ByteBuffer) {
                ByteBuffer bb = (ByteBuffer) buffer;
                int pos = bb.position(), limit = bb.limit();
                // Limit is set before position so the new position never exceeds the limit; the
                // restore uses the same order.
                bb.limit(range.end).position(range.start);
                // put(ByteBuffer) consumes the source up to its limit, which is why both were
                // narrowed to the range first.
                b.put(bb);
                bb.limit(limit).position(pos);
            } else if (buffer instanceof IntBuffer) {
                IntBuffer bb = (IntBuffer) buffer;
                int limit = bb.limit();
                // Absolute get(i) is bounded by the limit, so the limit is raised to capacity for
                // the copy and restored afterwards.
                bb.limit(bb.capacity());
                // Range bounds are in bytes and are multiples of 4 here; >>> 2 turns them into int
                // indices, so [8, 24) copies elements 2..5.
                for (int i = range.start >>> 2, l = range.end >>> 2; i < l; i++)
                    b.putInt(bb.get(i));
                bb.limit(limit);
            } else if (buffer instanceof FloatBuffer) {
                FloatBuffer bb = (FloatBuffer) buffer;
                int limit = bb.limit();
                bb.limit(bb.capacity());
                for (int i = range.start >>> 2, l = range.end >>> 2; i < l; i++)
                    b.putFloat(bb.get(i));
                bb.limit(limit);
            } else
                throw new UnsupportedOperationException();
        }

        // With assertions on, this checks that the lengths summed by drawArrays match the bytes
        // actually written.
        assert b.position() - start == dataLength;
    }

    /**
     * Same checks as checkTexCoordPointer, except that size must be 2..4, so size 1 raises 1281.
     */
    private static boolean checkVertexPointer(GlState $, int size, int type, int stride) {
        if (size < 2 || size > 4) {
            GLHelper.raiseError($, 1281, "invalid size for glVertexPointer: %d", size);
        } else if (type != 5122 && type != 5124 && type != 5126 && type != 5130) {
            GLHelper.raiseError($, 1280, "invalid type for glVertexPointer: %d", type);
        } else if (stride < 0) {
            GLHelper.raiseError($, 1281, "invalid stride for glVertexPointer: %d", stride);
        } else
            return true;
        return false;
    }

    /**
     * Stores a client-memory normal array. Normals take no size argument; drawArrays and
     * writeAttributeOffsets use 3 components for them.
     */
    private static boolean setNormalPointer(int type, int stride, Buffer buffer) {
        GlState $ = GLHelper.currentState();
        if ($.vertexArrayBinding != 0) {
            GLHelper.raiseError($, 1282, "glNormalPointer while a VAO is bound");
        } else if (type != 5120 && type != 5122 && type != 5124 && type != 5126 && type != 5130) {
            GLHelper.raiseError($, 1280, "invalid type for glNormalPointer: %d", type);
        } else if (stride < 0) {
            GLHelper.raiseError($, 1281, "invalid stride for glNormalPointer: %d", stride);
        } else {
            if ($.arrayBufferBinding != 0)
                throw new UnsupportedOperationException();
            $.normalBuffer = buffer;
            $.normalPosition = buffer.position();
            $.normalType = (byte) (type - 5120);
            $.normalStride = stride;
            $.normalBinding = 0;
        }
        return false;
    }

    /**
     * Records a vector light parameter from the four floats at the buffer's position, which is
     * then restored. When no list is compiling, it syncs the tracked state first, as begin and the
     * draw calls do.
     */
    public static void light(int light, int pname, FloatBuffer param) {
        if (param.remaining() < 4)
            throw new IllegalArgumentException();

        GlState $ = GLHelper.currentState();
        if ($.listBeingCompiled == 0)
            GLHelper.syncState($, false);

        GLBuffer glBuffer = $.glContext;
        ByteBuffer bb = GLHelper.beginCommand(glBuffer, GLConstants.GL11_LIGHT, 4*6);
        bb.putInt(light).putInt(pname);
        int pos = param.position();
        for (int i = 0; i < 4; i++)
            bb.putFloat(param.get());
        param.position(pos);
        GLBuffer.commit(glBuffer);
    }

    /**
     * Mirrors factor and units into GlStateManager.field_179168_i and records both floats. Inside
     * glBegin..glEnd, neither happens.
     */
    public static void polygonOffset(float field_179043_c, float field_179041_d) {
        GlState $ = GLHelper.currentState();
        if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glPolygonOffset within glBegin..glEnd");
        } else {
            GlStateManager.PolygonOffsetState pos = GlStateManager.field_179168_i;
            pos.field_179043_c = field_179043_c;
            pos.field_179041_d = field_179041_d;
            GLHelper.command($.glContext, GLConstants.GL11_POLYGON_OFFSET, field_179043_c, field_179041_d);
        }
    }

    /**
     * Uploads a 2D texture level once checkTexImage2D accepts the call. The nine header ints are
     * followed by the raw bytes from the buffer's position.
     */
    public static void texImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, ByteBuffer data) {
        GlState $ = GLHelper.currentState();
        if (checkTexImage2D($, target, level, width, height, border)) {
            GLBuffer glBuffer = $.glContext;
            ByteBuffer bb = GLHelper.beginCommand(glBuffer, GLConstants.GL11_TEX_IMAGE_2D, 4*9 + (data == null ? 0 : data.remaining()));
            bb.putInt(target).putInt(level);
            bb.putInt(internalformat);
            bb.putInt(width).putInt(height).putInt(border);
            bb.putInt(format).putInt(type);
            // The length field separates a null buffer (-1, no payload) from an empty one (0).
            bb.putInt(data == null ? -1 : data.remaining());
            if (data != null) {
                int pos = data.position();
                // put advances data to its limit; restoring the position leaves the caller's
                // buffer unchanged.
                bb.put(data);
                data.position(pos);
            }
            GLBuffer.commit(glBuffer);
        }
    }

    /**
     * Starts compiling a display list. The id must already be reserved by genLists or
     * allocateLists. It is then mapped to a fresh RenderSettings, replacing DEFAULT or an earlier
     * compilation so that callList will replay it, and compileOnly is set for mode 4864. beginList
     * runs before syncState(state, true) and before the command is recorded.
     */
    public static void newList(int paramInt1, int paramInt2) {
        GlState $ = GLHelper.currentState();
        // 4864 = GL_COMPILE, 4865 = GL_COMPILE_AND_EXECUTE
        if (paramInt1 == 0) {
            GLHelper.raiseError($, 1281, "invalid display list specified");
        } else if (paramInt2 != 4864 && paramInt2 != 4865) {
            GLHelper.raiseError($, 1280, "invalid mode for glNewList: %d", paramInt2);
        } else if ($.listBeingCompiled != 0) {
            GLHelper.raiseError($, 1282, "glNewList while already compiling a display list");
        } else if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glNewList within glBegin..glEnd");
        } else {
            // containsKey, not the stored value, decides whether the id is reserved. deleteLists
            // removes keys, so deleted ids fail here with 1282.
            if (!AsmUtil.containsKey($.displayLists, paramInt1)) {
                GLHelper.raiseError($, 1282, "unknown list for glNewList: %d", paramInt1);
            } else {
                AsmUtil.put($.displayLists, paramInt1, new RenderSettings());
                $.listBeingCompiled = paramInt1;
                $.compileOnly = paramInt2 == 4864;
                GLHelper.beginList($);
                GLHelper.syncState($, true);
                GLHelper.command($.glContext, GLConstants.GL11_NEW_LIST, paramInt1, paramInt2);
            }
        }
    }

    /**
     * Mirrors the four flags into GlStateManager.field_179171_s and records them as one byte each,
     * 1 for true and 0 for false.
     */
    public static void colorMask(boolean field_179188_a, boolean field_179186_b, boolean field_179187_c, boolean field_179185_d) {
        GlState $ = GLHelper.currentState();
        if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glColorMask within glBegin..glEnd");
            return;
        }

        GlStateManager.ColorMask c = GlStateManager.field_179171_s;
        c.field_179188_a = field_179188_a;
        c.field_179186_b = field_179186_b;
        c.field_179187_c = field_179187_c;
        c.field_179185_d = field_179185_d;
        ByteBuffer bb = GLHelper.beginCommand($.glContext, GLConstants.GL11_COLOR_MASK, 1*4);
        bb.put(field_179188_a ? (byte) 1 : (byte) 0);
        bb.put(field_179186_b ? (byte) 1 : (byte) 0);
        bb.put(field_179187_c ? (byte) 1 : (byte) 0);
        bb.put(field_179185_d ? (byte) 1 : (byte) 0);
        GLBuffer.commit($.glContext);
    }

    /**
     * Same scheme as texCoordPointerOffset, but the buffer is tracked in colorBinding, which makes
     * drawArrays skip copying the color array.
     */
    public static void colorPointerOffset(int size, int type, int stride, long paramLong) {
        GlState $ = GLHelper.currentState();
        if ($.vertexArrayBinding != 0 && $.arrayBufferBinding == 0 && paramLong != 0) {
            GLHelper.raiseError($, 1282, "glColorPointer while a VAO is bound");
        } else if (checkColorPointer($, size, type, stride)) {
            if ($.arrayBufferBinding != 0) {
                if ($.vertexArrayBinding == 0)
                    $.colorBinding = $.arrayBufferBinding;
                if (paramLong < 0 || paramLong > Integer.MAX_VALUE)
                    throw new IllegalArgumentException("oob offset: " + paramLong);
                GLHelper.command($.glContext, GLConstants.GL11_COLOR_POINTER_OFFSET, size, type, stride, (int) paramLong);
            } else
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Shared body of enable and disable. checkCapability picks the target set: null stops here,
     * false means the global capabilities set, and true means the active texture unit's
     * enabledCaps. A change that is already in place is dropped unless a list is compiling.
     * Otherwise the command is recorded and, for the caps named in the switch, the flag is
     * mirrored into GlStateManager.
     */
    private static void setEnabled(int cap, boolean enabled) {
        GlState $ = GLHelper.currentState();
        if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "%s within glBegin..glEnd", enabled ? "glEnable" : "glDisable");
            return;
        }

        Boolean perTexture;
        if ((perTexture = checkCapability($, cap, enabled ? "glEnable" : "glDisable")) == null)
            return;

        IntHashSet capabilities;
        if (!perTexture) {
            // The touched record is marked even when the call turns out to be redundant below.
            if ($.touched != null)
                GLHelper.markCapability($.touched, cap);
            capabilities = $.capabilities;
        } else {
            if ($.touched != null)
                GLHelper.markCapability(GLHelper.touchedUnit($.touched, GLHelper.activeTextureIndex($)), cap);
            capabilities = GLHelper.activeTextureUnit($).enabledCaps;
        }

        if (enabled) {
            // add returns false when cap is already present, so outside a list a second glEnable
            // of the same cap records nothing and mirrors nothing.
            if (!AsmUtil.add(capabilities, cap) && $.listBeingCompiled == 0)
                return;
            GLHelper.commandInt($.glContext, GLConstants.GL11_ENABLE, cap);
        } else {
            if (!AsmUtil.remove(capabilities, cap) && $.listBeingCompiled == 0)
                return;
            GLHelper.commandInt($.glContext, GLConstants.GL11_DISABLE, cap);
        }

        switch (cap) {
        case 2884: //GL_CULL_FACE
            GlStateManager.field_179167_h.field_179054_a.field_179201_b = enabled;
            break;
        case 2896: //GL_LIGHTING
            GlStateManager.field_179158_b.field_179201_b = enabled;
            break;
        case 2903: //GL_COLOR_MATERIAL
            GlStateManager.field_179156_d.field_179191_a.field_179201_b = enabled;
            break;
        case 2912: //GL_FOG
            GlStateManager.field_179155_g.field_179049_a.field_179201_b = enabled;
            break;
        case 2929: //GL_DEPTH_TEST
            GlStateManager.field_179154_f.field_179052_a.field_179201_b = enabled;
            break;
        case 2977: //GL_NORMALIZE
            GlStateManager.field_179161_n.field_179201_b = enabled;
            break;
        case 3008: //GL_ALPHA_TEST
            GlStateManager.field_179160_a.field_179208_a.field_179201_b = enabled;
            break;
        case 3042: //GL_BLEND
            GlStateManager.field_179157_e.field_179213_a.field_179201_b = enabled;
            break;
        case 3058: //GL_COLOR_LOGIC_OP
            GlStateManager.field_179165_j.field_179197_a.field_179201_b = enabled;
            break;
        case 3168: //GL_TEXTURE_GEN_S
            GlStateManager.field_179166_k.field_179064_a.field_179067_a.field_179201_b = enabled;
            break;
        case 3169: //GL_TEXTURE_GEN_T
            GlStateManager.field_179166_k.field_179062_b.field_179067_a.field_179201_b = enabled;
            break;
        case 3170: //GL_TEXTURE_GEN_R
            GlStateManager.field_179166_k.field_179063_c.field_179067_a.field_179201_b = enabled;
            break;
        case 3171: //GL_TEXTURE_GEN_Q
            GlStateManager.field_179166_k.field_179061_d.field_179067_a.field_179201_b = enabled;
            break;
        case 3553: { //GL_TEXTURE_2D
            int unit;
            // Only texture units below 8 are mirrored; for higher units the command is still
            // recorded.
            if ((unit = GLHelper.activeTextureIndex($)) < 8)
                GlStateManager.field_179174_p[unit].field_179060_a.field_179201_b = enabled;
            break;
        }
        case 32823: //GL_POLYGON_OFFSET_FILL
            GlStateManager.field_179168_i.field_179044_a.field_179201_b = enabled;
            break;
        case 32826: //GL_RESCALE_NORMAL
            GlStateManager.field_179172_r.field_179201_b = enabled;
            break;
        // checkCapability accepts 16384..16639 as global caps, but only 16384..16391 are mirrored;
        // 2848 and 3089 are also tracked with no mirror.
        default:
            // GL_LIGHT0..GL_LIGHT7
            if (cap >= 16384 && cap < 16392)
                GlStateManager.field_179159_c[cap - 16384].field_179201_b = enabled;
            break;
        }
    }

    public static void vertex2f(float x, float y) {
        vertex3f(x, y, 0);
    }

    /**
     * Asks the GL side for buffer.remaining() names and copies the returned IntBuffer in at the
     * buffer's position, which is then restored. Nothing is tracked locally.
     */
    public static void genTextures(IntBuffer buffer) {
        GlState $ = GLHelper.currentState();
        if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glGenTextures within glBegin..glEnd");
        } else {
            GLBuffer glBuffer = $.glContext;
            GLHelper.beginCommand(glBuffer, GLConstants.GL11_GEN_TEXTURES_ARRAY, 4*2).putInt(buffer.remaining());

            int pos = buffer.position();
            buffer.put((IntBuffer) GLHelper.awaitResult(GLHelper.submit(glBuffer)));
            buffer.position(pos);
        }
    }

    /**
     * Translates the local matrix stack. Three doubles, 24 bytes, are recorded only while a list
     * is compiling.
     */
    public static void translate3d(double x, double y, double z) {
        GlState $ = GLHelper.currentState();
        if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glTranslate within glBegin..glEnd");
            return;
        }

        GLHelper.translate(GLHelper.matrixStack($), x, y, z);
        if ($.listBeingCompiled != 0) {
            GLBuffer glBuffer = $.glContext;
            ByteBuffer bb = GLHelper.beginCommand(glBuffer, GLConstants.GL11_TRANSLATE_D, 8*3);
            bb.putDouble(x);
            bb.putDouble(y);
            bb.putDouble(z);
            GLBuffer.commit(glBuffer);
        }
    }

    /**
     * Colors take size 3 or 4 and any type from 5120 to 5126 or 5130. Size 2 raises 1281, and type
     * 5127 raises 1280.
     */
    private static boolean checkColorPointer(GlState $, int size, int type, int stride) {
        if (size != 3 && size != 4)
            GLHelper.raiseError($, 1281, "invalid size for glColorPointer: %d", size);
        else if (type < 5120 || (type > 5126 && type != 5130))
            GLHelper.raiseError($, 1280, "invalid type for glColorPointer: %d", type);
        else if (stride < 0)
            GLHelper.raiseError($, 1281, "invalid stride for glColorPointer: %d", stride);
        else
            return true;
        return false;
    }

    /**
     * Tracks the viewport in GlState and drops a repeat unless a list is compiling. Negative sizes
     * raise 1281 before the glBegin check. Unlike color4f, the touched flag is set only after the
     * call is known to be recorded.
     */
    public static void viewport(int x, int y, int width, int height) {
        GlState $ = GLHelper.currentState();
        if (width < 0 || height < 0) {
            GLHelper.raiseError($, 1281, "negative width/height for glViewport: %d/%d", width, height);
            return;
        } else if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glViewport within glBegin..glEnd");
            return;
        }

        if (x == $.viewportX && y == $.viewportY && width == $.viewportWidth &&
                height == $.viewportHeight && $.listBeingCompiled == 0)
            return;

        if ($.touched != null)
            $.touched.viewport = true;

        $.viewportX = x;
        $.viewportY = y;
        $.viewportWidth = width;
        $.viewportHeight = height;

        GLHelper.command($.glContext, GLConstants.GL11_VIEWPORT, x, y, width, height);
    }

    /**
     * Records only when canSetClientState reports a real change, so disabling an array that is
     * already off records nothing.
     */
    public static void disableClientState(int array) {
        GlState $;
        if (canSetClientState(($ = GLHelper.currentState()), array, false))
            GLHelper.commandInt($.glContext, GLConstants.GL11_DISABLE_CLIENT_STATE, array);
    }

    /**
     * Accepts only the three face values, then mirrors the mode into GlStateManager.field_179167_h
     * and records it.
     */
    public static void cullFace(int field_179053_b) {
        GlState $ = GLHelper.currentState();
        // 1028 = GL_FRONT, 1029 = GL_BACK, 1032 = GL_FRONT_AND_BACK
        if (field_179053_b != 1028 && field_179053_b != 1029 && field_179053_b != 1032) {
            GLHelper.raiseError($, 1280, "invalid mode for glCullFace: %d", field_179053_b);
        } else if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glCullFace within glBegin..glEnd");
        } else {
            GlStateManager.field_179167_h.field_179053_b = field_179053_b;
            GLHelper.commandInt($.glContext, GLConstants.GL11_CULL_FACE, field_179053_b);
        }
    }

    /**
     * Matches 32884..32889, 33879 and 33886. canSetClientState refuses anything else with 1280.
     */
    public static boolean isClientStateCap(int capability) {
        // 32884 = GL_VERTEX_ARRAY, 32889 = GL_EDGE_FLAG_ARRAY
        // 33879 = GL_SECONDARY_COLOR_ARRAY, 33886 = GL_FOG_COORDINATE_ARRAY
        if ((capability >= 32884 && capability <= 32889) || capability == 33879 || capability == 33886)
            return true;
        return false;
    }

    /**
     * Name 0 returns false with no round trip. Any other name is sent to the GL side, and the
     * Boolean from awaitResult is returned.
     */
    public static boolean isTexture(int texture) {
        GlState $ = GLHelper.currentState();
        if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glIsTexture within glBegin..glEnd");
            return false;
        } else if (texture == 0)
            return false;

        GLBuffer glBuffer = $.glContext;
        GLHelper.beginCommand(glBuffer, GLConstants.GL11_IS_TEXTURE, 4*2).putInt(texture);

        return (Boolean) GLHelper.awaitResult(GLHelper.submit(glBuffer));
    }

    /**
     * Fixes the type at 5126 for FloatBuffer input. The buffer's position counts floats, which
     * addClientArray later shifts by 2 to get bytes.
     */
    public static void texCoordPointerFloat(int size, int stride, FloatBuffer paramBuffer) {
        setTexCoordPointer(size, 5126, stride, paramBuffer);
    }

    /**
     * Float form for the vertex array, with the type fixed at 5126.
     */
    public static void vertexPointerFloat(int size, int stride, FloatBuffer paramBuffer) {
        setVertexPointer(size, 5126, stride, paramBuffer);
    }

    /**
     * Copies the ints from position to limit with absolute gets, so the caller's position never
     * moves. The length field is in bytes, remaining << 2, so 16 ints give 64.
     */
    public static void texSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, IntBuffer buffer) {
        GlState $ = GLHelper.currentState();
        GLBuffer glBuffer = $.glContext;
        ByteBuffer bb = GLHelper.beginCommand(glBuffer, GLConstants.GL11_TEX_SUB_IMAGE_2D, 4*9 + (buffer.remaining() << 2));
        bb.putInt(target).putInt(level).putInt(xoffset).putInt(yoffset).putInt(width).putInt(height).putInt(format).putInt(type);

        bb.putInt(buffer.remaining() << 2);
        for (int i = buffer.position(), l = i + buffer.remaining(); i < l; i++)
            bb.putInt(buffer.get(i));
        GLBuffer.commit(glBuffer);
    }

    /**
     * Records only when the array was not already enabled, mirroring disableClientState.
     */
    public static void enableClientState(int array) {
        GlState $;
        if (canSetClientState(($ = GLHelper.currentState()), array, true))
            GLHelper.commandInt($.glContext, GLConstants.GL11_ENABLE_CLIENT_STATE, array);
    }

    /**
     * Validates and records the rectangle with no local tracking, so a valid repeat is recorded
     * again.
     */
    public static void scissor(int x, int y, int width, int height) {
        GlState $ = GLHelper.currentState();
        if (width < 0 || height < 0) {
            GLHelper.raiseError($, 1281, "negative width/height for glScissor: %d/%d", width, height);
            return;
        } else if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glScissor within glBegin..glEnd");
        } else {
            GLHelper.command($.glContext, GLConstants.GL11_SCISSOR, x, y, width, height);
        }
    }

    /**
     * Pops the current stack unless only one matrix is left, which raises 1284. Like pushMatrix,
     * the pop is recorded only while a list is compiling.
     */
    public static void popMatrix() {
        GlState $ = GLHelper.currentState();
        if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glPopMatrix within glBegin..glEnd");
        } else {
            MatrixStack stack = GLHelper.matrixStack($);
            if (GLHelper.depth(stack) <= 1)
                GLHelper.raiseError($, 1284, "glPopMatrix empties the stack");
            else {
                GLHelper.pop(stack);
                if ($.listBeingCompiled != 0)
                    GLHelper.command($.glContext, GLConstants.GL11_POP_MATRIX);
            }
        }
    }

    /**
     * Records the eight ints in parameter order, with no checks.
     */
    public static void copyTexSubImage2D(int target, int level, int xoffset, int yoffset, int x, int y, int width, int height) {
        GlState $ = GLHelper.currentState();
        GLBuffer glBuffer = $.glContext;
        ByteBuffer bb = GLHelper.beginCommand(glBuffer, GLConstants.GL11_COPY_TEX_SUB_IMAGE_2D, 4*8);
        bb.putInt(target).putInt(level).putInt(xoffset).putInt(yoffset);
        bb.putInt(x).putInt(y).putInt(width).putInt(height);
        GLBuffer.commit(glBuffer);
    }

    /**
     * Int form of texImage2D. The length field is in bytes (remaining << 2), and the ints are read
     * with absolute gets, so the buffer's position is untouched; a null buffer is sent as -1 with
     * no payload.
     */
    public static void texImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, IntBuffer buffer) {
        GlState $ = GLHelper.currentState();
        if (checkTexImage2D($, target, level, width, height, border)) {
            GLBuffer glBuffer = $.glContext;
            ByteBuffer bb = GLHelper.beginCommand(glBuffer, GLConstants.GL11_TEX_IMAGE_2D, 4*9 + (buffer == null ? 0 : buffer.remaining() << 2));
            bb.putInt(target).putInt(level);
            bb.putInt(internalformat);
            bb.putInt(width).putInt(height).putInt(border);
            bb.putInt(format).putInt(type);

            bb.putInt(buffer == null ? -1 : buffer.remaining() << 2);
            if (buffer != null) {
                for (int i = buffer.position(), l = i + buffer.remaining(); i < l; i++)
                    bb.putInt(buffer.get(i));
            }
            GLBuffer.commit(glBuffer);
        }
    }

    /**
     * Pushes attribute state locally through GLHelper.pushAttrib with client false, then records
     * the mask.
     */
    public static void pushAttrib(int paramInt) {
        GlState $ = GLHelper.currentState();

        if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glPushAttrib within glBegin..glEnd");
            return;
        }

        // 1048575 is replaced by 537919487, which equals 0x200fffff, the same mask applied to
        // every other value below.
        if (paramInt == 1048575) // GL_ALL_ATTRIB_BITS
            paramInt = 537919487;
        else {
            // Bits outside 0x200fffff are dropped without an error, so 0x40000001 becomes 1.
            int validMask = paramInt & 0x200fffff;
            if (validMask != paramInt) {
                paramInt = validMask;
            }
        }

        GLHelper.pushAttrib($, paramInt, false);
        GLHelper.commandInt($.glContext, GLConstants.GL11_PUSH_ATTRIB, paramInt);
    }

    /**
     * Scalar query: no buffer is passed, and the Float returned by GLHelper.query is unboxed.
     */
    public static float getFloatValue(int pname) {
        return (Float) GLHelper.query(GLHelper.floatQuery(), pname, null);
    }

    /**
     * Returns whether the capability is tracked per texture unit, or null if it isn't handled.
     */
    private static Boolean checkCapability(GlState $, int capability, String method) {
        // Classifies a capability for enable, disable and isEnabled. Listed but unhandled caps
        // print a message and return null without a GL error. Unknown values raise 1280 and return
        // null, and the imaging caps throw.
        switch (capability) {
        case 2832: case 2852: case 2881: case 2882:
        case 2960: case 3024: case 3057:
        case 3456:
        case 3472: case 3473: case 3474: case 3475: case 3476: case 3477: case 3478: case 3479: case 3480:
        case 3504: case 3505: case 3506: case 3507: case 3508: case 3509: case 3510: case 3511: case 3512:
        case 10753: case 10754:
        case 32925: case 32926: case 32927: case 32928:
        case 33346: case 33880:
        case 34370: case 34371: case 34383: case 34895: case 34913:
        case 35894: case 35977: case 36281: case 36433: case 36765: case 36766:
        case 37600:
            System.out.printf("unhandled GL11.%s cap: %x (%s)%n", method, capability, Arrays.toString(GLHelper.enumNames(capability)));
            return null;
        case 2848: case 2884: case 2896: case 2903: case 2912: case 2929: case 2977:
        case 3008: case 3042: case 3058: case 3089:
        case 32823: case 32826:
            return Boolean.FALSE;
        case 3168: case 3169: case 3170: case 3171: // GL_TEXTURE_GEN_S..Q
        case 3552: case 3553: case 32879: case 34067: // texture targets
            return Boolean.TRUE;
        case 32784: case 32785: case 32786: case 32804: case 32814:
        case 32976: case 32977: case 32978:
            throw new UnsupportedOperationException("ARB_imaging is not supported");
        default:
            // The 64 values 12288..12351 are printed and skipped, like the other unhandled caps.
            if (capability >= 12288 && capability < 12352) {
                // clip planes
                System.out.printf("unhandled GL11.%s cap: %x (%s)%n", method, capability, Arrays.toString(GLHelper.enumNames(capability)));
                return null;
            }
            // 16384..16639 go to the global set, like the named global caps.
            if (capability >= 16384 && capability < 16640)
                return Boolean.FALSE;
            GLHelper.raiseError($, 1280, "invalid cap for %s: %d", method, capability);
            return null;
        }
    }

    /**
     * Float version of multMatrixD. The floats are widened into tempMatrix for the local multiply,
     * and while a list is compiling they are recorded as floats, 64 bytes.
     */
    public static void multMatrixF(final FloatBuffer paramMatrix) {
        GlState $ = GLHelper.currentState();
        if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glMultMatrix within glBegin..glEnd");
            return;
        }

        if (paramMatrix.remaining() < 16)
            throw new IllegalArgumentException("buffer doesn't have enough remaining elements");

        double[] m = $.tempMatrix;
        int pos = paramMatrix.position();
        for (int i = 0; i < 16; i++)
            m[i] = paramMatrix.get();
        paramMatrix.position(pos);

        GLHelper.multiply(GLHelper.matrixStack($), m);
        if ($.listBeingCompiled != 0) {
            GLBuffer glBuffer = $.glContext;
            ByteBuffer bb = GLHelper.beginCommand(glBuffer, GLConstants.GL11_MULT_MATRIX_F, 4*16);
            for (int i = 0; i < 16; i++)
                bb.putFloat(paramMatrix.get());
            paramMatrix.position(pos);
            GLBuffer.commit(glBuffer);
        }
    }

    /**
     * Narrows both coordinates to float, so storage and the redundancy check are those of
     * texCoord2f.
     */
    public static void texCoord2d(double s, double t) {
        texCoord2f((float) s, (float) t);
    }

    /**
     * Binds a texture on the active unit for one of four targets. The old name is swapped out of
     * TextureUnitState. The command, and for target 3553 on units below 8 the GlStateManager
     * mirror, happen only when the name changes or a list is compiling. Other known targets print
     * and return, and unknown ones raise 1280.
     */
    public static void bindTexture(int target, int texture) {
        GlState $ = GLHelper.currentState();
        switch (target) {
        case 3552: // GL_TEXTURE_1D
        case 3553: // GL_TEXTURE_2D
        case 32879: // GL_TEXTURE_3D
        case 34067: // GL_TEXTURE_CUBE_MAP
            if ($.beginMode != -1) {
                GLHelper.raiseError($, 1282, "glBindTexture within glBegin..glEnd");
                return;
            }

            // One flag per target is set on the active unit's touched record, before the repeat check.
            if ($.touched != null) {
                RenderOptions touchedUnit = GLHelper.touchedUnit($.touched, GLHelper.activeTextureIndex($));
                switch (target) {
                case 3552:
                    touchedUnit.texture1D = true;
                    break;
                case 3553:
                    touchedUnit.texture2D = true;
                    break;
                case 32879:
                    touchedUnit.texture3D = true;
                    break;
                case 34067:
                    touchedUnit.textureCube = true;
                    break;
                default:
                    throw new IllegalStateException();
                }
            }

            int currentTexture;
            TextureUnitState textureUnitState = GLHelper.activeTextureUnit($);

            switch (target) {
            case 3552:
                currentTexture = textureUnitState.texture1D;
                textureUnitState.texture1D = texture;
                break;
            case 3553:
                currentTexture = textureUnitState.texture2D;
                textureUnitState.texture2D = texture;
                break;
            case 32879:
                currentTexture = textureUnitState.texture3D;
                textureUnitState.texture3D = texture;
                break;
            case 34067:
                currentTexture = textureUnitState.textureCube;
                textureUnitState.textureCube = texture;
                break;
            default:
                throw new IllegalStateException();
            }

            // Example: binding 5 to 3553 twice outside a list records one command, though both
            // calls mark the touched unit.
            if (texture != currentTexture || $.listBeingCompiled != 0) {
                int unit;
                if (target == 3553 && (unit = GLHelper.activeTextureIndex($)) < 8) {
                    GlStateManager.field_179174_p[unit].field_179059_b = texture;
                }

                GLHelper.command($.glContext, GLConstants.GL11_BIND_TEXTURE, target, texture);
            }
            return;
        case 34037:
        case 35864:
        case 35866:
        case 35882:
        case 36873:
        case 37120:
        case 37122:
            System.out.printf("unhandled GL11.glBindTexture target: %x (%s)%n", target, Arrays.toString(GLHelper.enumNames(target)));
            return;
        default:
            GLHelper.raiseError($, 1280, "invalid target for glBindTexture: %d", target);
            return;
        }
    }

    /**
     * Float scalar form. checkTexEnv sees the value widened to double, so 8448.0f matches the same
     * enum list as the int form. It records target, pname and the float in 12 bytes.
     */
    public static void texEnvF(int target, int pname, float param) {
        GlState $ = GLHelper.currentState();
        if (checkTexEnv($, target, pname, param, false)) {
            GLBuffer glBuffer = $.glContext;
            ByteBuffer bb = GLHelper.beginCommand(glBuffer, GLConstants.GL11_TEX_ENV_F, 4*3);
            bb.putInt(target).putInt(pname).putFloat(param);
            GLBuffer.commit(glBuffer);
        }
    }

    /**
     * Rounds the float only for validation, so 9729.4f is checked as 9729 while the command
     * carries the original float.
     */
    public static void texParameterF(int target, int pname, float param) {
        GlState $ = GLHelper.currentState();
        if (checkTexParameter($, target, pname, Math.round(param))) {
            GLBuffer glBuffer = $.glContext;
            ByteBuffer bb = GLHelper.beginCommand(glBuffer, GLConstants.GL11_TEX_PARAMETER_F, 3*4);
            bb.putInt(target).putInt(pname).putFloat(param);
            GLBuffer.commit(glBuffer);
        }
    }

    /**
     * Stores a client-memory texture-coordinate array on the client texture unit. Binding 0 marks
     * it for drawArrays to copy, starting from the position captured here.
     */
    private static boolean setTexCoordPointer(int size, int type, int stride, Buffer buffer) {
        GlState $ = GLHelper.currentState();
        if ($.vertexArrayBinding != 0) {
            GLHelper.raiseError($, 1282, "glTexCoordPointer while a VAO is bound");
        } else if (checkTexCoordPointer($, size, type, stride)) {
            if ($.arrayBufferBinding != 0)
                throw new UnsupportedOperationException();
            TextureUnitState textureUnitState = GLHelper.clientTextureUnit($);
            textureUnitState.texBuffer = buffer;
            textureUnitState.texPosition = buffer.position();
            textureUnitState.texSize = (byte) size;
            textureUnitState.texType = (byte) (type - 5120);
            textureUnitState.texStride = stride;
            textureUnitState.bufferBinding = 0;
        }
        return false;
    }

    /**
     * Sends target, level and pname, and returns the Integer from awaitResult; no result is
     * cached.
     */
    public static int getTexLevelParameter(int target, int level, int pname) {
        GLBuffer glBuffer = GLHelper.currentState().glContext;
        GLHelper.beginCommand(glBuffer, GLConstants.GL11_TEX_LEVEL_PARAMETER_I, 4*4).putInt(target).putInt(level).putInt(pname);
        return (Integer) GLHelper.awaitResult(GLHelper.submit(glBuffer));
    }

    /**
     * Vendor, renderer and version come from the fields of GLHelper.driver() without a round trip.
     * Extensions and the shading-language version are fetched from the GL side. Any other name
     * raises 1280 and returns null.
     */
    public static String getString(int name) {
        GlState $ = GLHelper.currentState();
        if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glGetString within glBegin..glEnd");
            return null;
        }

        switch (name) {
        case 7936: // GL_VENDOR
            return GLHelper.driver().vendor;
        case 7937: // GL_RENDERER
            return GLHelper.driver().renderer;
        case 7938: // GL_VERSION
            return GLHelper.driver().version;
        case 7939: // GL_EXTENSIONS
        case 35724: { // GL_SHADING_LANGUAGE_VERSION
            GLBuffer glBuffer = $.glContext;
            GLHelper.beginCommand(glBuffer, GLConstants.GL11_GET_STRING, 4*2).putInt(name);
            return (String) GLHelper.awaitResult(GLHelper.submit(glBuffer));
        }
        default:
            GLHelper.raiseError($, 1280, "invalid name for glGetString: %d", name);
            return null;
        }
    }

    /**
     * Stores a client-memory vertex array in GlState. vertexBinding 0 tells drawArrays to copy
     * from this buffer, starting at the position captured now, not at the buffer's position at
     * draw time.
     */
    private static boolean setVertexPointer(int size, int type, int stride, Buffer buffer) {
        GlState $ = GLHelper.currentState();
        if ($.vertexArrayBinding != 0)
            GLHelper.raiseError($, 1282, "glVertexPointer while a VAO is bound");
        else if (checkVertexPointer($, size, type, stride)) {
            if ($.arrayBufferBinding != 0)
                throw new UnsupportedOperationException();
            $.vertexBuffer = buffer;
            $.vertexPosition = buffer.position();
            $.vertexSize = (byte) size;
            $.vertexType = (byte) (type - 5120);
            $.vertexStride = stride;
            $.vertexBinding = 0;
        }
        return false;
    }

    /**
     * Mirrors the clear color into GlStateManager.field_179163_l.field_179203_b and records it,
     * with no redundancy check.
     */
    public static void clearColor(float field_179195_a, float field_179193_b, float field_179194_c, float field_179192_d) {
        GlState $ = GLHelper.currentState();
        if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glClearColor within glBegin..glEnd");
            return;
        }

        GlStateManager.Color colorState = GlStateManager.field_179163_l.field_179203_b;
        colorState.field_179195_a = field_179195_a;
        colorState.field_179193_b = field_179193_b;
        colorState.field_179194_c = field_179194_c;
        colorState.field_179192_d = field_179192_d;
        GLHelper.command($.glContext, GLConstants.GL11_CLEAR_COLOR, field_179195_a, field_179193_b, field_179194_c, field_179192_d);
    }

    /**
     * After coord 8192..8195 and pname 9472 are checked, the value is mirrored into the
     * GlStateManager.field_179166_k entry for that coord, then recorded.
     */
    public static void texGeni(int coord, int pname, int field_179066_c) {
        GlState $ = GLHelper.currentState();
        // 8192 = GL_S, 8193 = GL_T, 8194 = GL_R, 8195 = GL_Q; 9472 = GL_TEXTURE_GEN_MODE
        if (coord < 8192 || coord > 8195) {
            GLHelper.raiseError($, 1280, "invalid coord for glTexGeni: %d", coord);
            return;
        } else if (pname != 9472) {
            GLHelper.raiseError($, 1280, "invalid pname for glTexGeni: %d", pname);
            return;
        } else if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glTexGeni within glBegin..glEnd");
            return;
        }

        if (pname == 9472) {
            if (coord == 8192) {
                GlStateManager.field_179166_k.field_179064_a.field_179066_c = field_179066_c;
            } else if (coord == 8193) {
                GlStateManager.field_179166_k.field_179062_b.field_179066_c = field_179066_c;
            } else if (coord == 8194) {
                GlStateManager.field_179166_k.field_179063_c.field_179066_c = field_179066_c;
            } else if (coord == 8195) {
                GlStateManager.field_179166_k.field_179061_d.field_179066_c = field_179066_c;
            }
        }
        GLHelper.command($.glContext, GLConstants.GL11_TEX_GEN_I, coord, pname, field_179066_c);
    }

    /**
     * Returns true only for targets 3553 and 32868, with non-negative size and level, border 0 or
     * 1, and no open glBegin block. A non-square cube face raises 1280; a square one falls through
     * to the unhandled message. Both return false, so nothing is recorded.
     */
    private static boolean checkTexImage2D(GlState $, int target, int level, int width, int height, int border) {
        if (width < 0 || height < 0)
            GLHelper.raiseError($, 1281, "negative glTexImage2D width/height");
        else if (level < 0)
            GLHelper.raiseError($, 1281, "negative glTexImage2D level");
        else if (border != 0 && border != 1)
            GLHelper.raiseError($, 1281, "invalid glTexImage2D border");
        else if ($.beginMode != -1)
            GLHelper.raiseError($, 1282, "glTexImage2D within glBegin..glEnd");
        else {
            switch (target) {
            case 3553: // GL_TEXTURE_2D
            case 32868: // GL_PROXY_TEXTURE_2D
                return true;
            case 34069: case 34070: case 34071:
            case 34072: case 34073: case 34074:
                // cube map faces
                if (width != height) {
                    GLHelper.raiseError($, 1280, "non-square 2d cube map texture for glTexImage2D");
                    break;
                }
                // fall through
            case 34037:
            case 34039:
            case 34075:
            case 35864:
            case 35865:
                System.out.printf("unhandled GL11.glTexImage2D target: %x (%s)%n", target, Arrays.toString(GLHelper.enumNames(target)));
                break;
            default:
                GLHelper.raiseError($, 1280, "invalid target for glTexImage2D: %d", target);
            }
        }
        return false;
    }

    /**
     * The enum checks come before the glBegin check. A valid call is recorded with no local
     * tracking.
     */
    public static void polygonMode(int face, int mode) {
        GlState $ = GLHelper.currentState();
        // 6912 = GL_POINT, 6913 = GL_LINE, 6914 = GL_FILL
        if (face != 1028 && face != 1029 && face != 1032) {
            GLHelper.raiseError($, 1280, "invalid face for glPolygonMode: %d", face);
        } else if (mode != 6912 && mode != 6913 && mode != 6914) {
            GLHelper.raiseError($, 1280, "invalid mode for glPolygonMode: %d", mode);
        } else {
            if ($.beginMode != -1) {
                GLHelper.raiseError($, 1282, "glPolygonMode within glBegin..glEnd");
                return;
            }
            GLHelper.command($.glContext, GLConstants.GL11_POLYGON_MODE, face, mode);
        }
    }

    /**
     * Fills the buffer through GLHelper.query with the float-array query kind.
     */
    public static void getFloatv(int pname, FloatBuffer buffer) {
        GLHelper.query(GLHelper.floatArrayQuery(), pname, buffer);
    }

    /**
     * Only the array-buffer form is handled. With an array buffer bound and no VAO, the vertex
     * binding is set to it, and so are the color, normal and texture bindings that the format
     * includes, so drawArrays will not copy those arrays from client memory. Format, stride and
     * the int offset are then recorded.
     */
    public static void interleavedArrays(int format, int stride, long paramLong) {
        GlState $ = GLHelper.currentState();

        if ($.vertexArrayBinding != 0 && $.arrayBufferBinding == 0 && paramLong != 0) {
            GLHelper.raiseError($, 1282, "glInterleavedArrays while a VAO is bound");
            return;
        }

        // 10784 = GL_V2F, 10797 = GL_T4F_C4F_N3F_V4F
        if (format < 10784 || format > 10797) {
            GLHelper.raiseError($, 1280, "invalid format for glInterleavedArrays: %d", format);
        } else if (stride < 0) {
            GLHelper.raiseError($, 1281, "invalid stride for glInterleavedArrays: %d", stride);
        } else {
            if ($.arrayBufferBinding != 0) {
                if ($.vertexArrayBinding == 0) {
                    $.vertexBinding = $.arrayBufferBinding;
                    // s = color, u = normal, v = texture coordinates
                    boolean s = false, u = false, v = false;
                    // Example: 10790 binds color and normal besides the vertex, while 10784 and
                    // 10785 fall to default and bind only the vertex.
                    switch (format) {
                    case 10786: // GL_C4UB_V2F
                    case 10787: // GL_C4UB_V3F
                    case 10788: // GL_C3F_V3F
                        s = true;
                        break;
                    case 10789: // GL_N3F_V3F
                        u = true;
                        break;
                    case 10790: // GL_C4F_N3F_V3F
                        s = true;
                        u = true;
                        break;
                    case 10791: // GL_T2F_V3F
                    case 10792: // GL_T4F_V4F
                        v = true;
                        break;
                    case 10793: // GL_T2F_C4UB_V3F
                    case 10794: // GL_T2F_C3F_V3F
                        s = true;
                        v = true;
                        break;
                    case 10795: // GL_T2F_N3F_V3F
                        v = true;
                        u = true;
                        break;
                    case 10796: // GL_T2F_C4F_N3F_V3F
                    case 10797: // GL_T4F_C4F_N3F_V4F
                        s = true;
                        v = true;
                        u = true;
                        break;
                    default:
                        break;
                    }
                    if (s)
                        $.colorBinding = $.arrayBufferBinding;
                    if (u)
                        $.normalBinding = $.arrayBufferBinding;
                    if (v)
                        GLHelper.clientTextureUnit($).bufferBinding = $.arrayBufferBinding;
                }

                if (paramLong < 0L || paramLong > Integer.MAX_VALUE)
                    throw new IllegalArgumentException("oob offset: " + paramLong);
                GLHelper.command($.glContext, GLConstants.GL11_INTERLEAVED_ARRAYS_OFFSET, format, stride, (int) paramLong);
            } else
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Fills from position to limit with absolute puts, so the position does not move.
     * RandomSource.reserve is told the count first, and an empty buffer returns before reserving.
     */
    public static void fillRandom(IntBuffer buffer) {
        if(!buffer.hasRemaining())
            return;
        RandomSource.reserve(buffer.remaining());
        int pos = buffer.position();
        for (int i = pos, l = buffer.limit(); i < l; i++)
            buffer.put(i, RandomSource.next());
    }

    /**
     * Writes one 10-byte entry per set bit of enabledLocations, lowest bit first: an int offset, a
     * size byte, a type byte and an int stride. The offset is relative to the start of the data
     * that writeArrays wrote. It is the attribute's byte position in its buffer, plus the lengths
     * of the ranges before its own, minus its range's start.
     */
    private static void writeAttributeOffsets(GlState $, int enabledLocations, List ranges, int dataLength, ByteBuffer buf) {
        int start = buf.position();
        int location, offset;
        byte size, type;
        int stride;
        Buffer buffer;
        // do-while needs at least one bit. drawArrays calls this only when ranges exist, and every
        // range it adds comes with a bit.
        do {
            location = Integer.numberOfTrailingZeros(enabledLocations);
            // Clearing the lowest bit each pass visits 0b1011 as vertex, color, then texture unit
            // 0.
            enabledLocations &= ~(1 << location);
            // 0 = vertex, 1 = color, 2 = normal, 3+ = texture coordinates per unit
            if (location == 0) {
                offset = $.vertexPosition;
                size = $.vertexSize;
                type = $.vertexType;
                stride = $.vertexStride;
                buffer = $.vertexBuffer;
            } else if (location == 1) {
                offset = $.colorPosition;
                size = $.colorSize;
                type = $.colorType;
                stride = $.colorStride;
                buffer = $.colorBuffer;
            } else if (location == 2) {
                offset = $.normalPosition;
                size = 3;
                type = $.normalType;
                stride = $.normalStride;
                buffer = $.normalBuffer;
            } else {
                TextureUnitState textureUnitState = $.textureUnits[location - 3];
                offset = textureUnitState.texPosition;
                size = textureUnitState.texSize;
                type = textureUnitState.texType;
                stride = textureUnitState.texStride;
                buffer = textureUnitState.texBuffer;
            }
            assert buffer != null;
            offset <<= BufferUtils.getElementSizeExponent(buffer); // the position in bytes
            ArrayRange range = null;
            for (int i = 0; i < ranges.size(); i++) {
                Buffer buffer1 = ((ArrayRange) ranges.get(i)).buffer;
                if (buffer1 == buffer) {
                    range = (ArrayRange) ranges.get(i);
                    break;
                }
                // Example: with ranges A [0, 48) then B [16, 64), an attribute at byte 16 of B
                // gets 16 + 48 - 16 = 48, the first byte of B's copy.
                offset += ((ArrayRange) ranges.get(i)).end - ((ArrayRange) ranges.get(i)).start;
            }

            if (range == null)
                throw new IllegalStateException();

            offset -= range.start;

            if (offset < 0)
                throw new UnsupportedOperationException();

            assert offset < range.end;
            buf.putInt(offset).put(size).put(type).putInt(stride);
        } while (enabledLocations != 0);
        assert buf.position() - start == dataLength;
    }

    /**
     * Restores attributes locally through GLHelper.popAttrib with client false, then records the
     * pop.
     */
    public static void popAttrib() {
        GlState $ = GLHelper.currentState();
        if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glPopAttrib within glBegin..glEnd");
            return;
        }

        GLHelper.popAttrib($, false);
        GLHelper.command($.glContext, GLConstants.GL11_POP_ATTRIB);
    }

    /**
     * Tracks the current normal the way color4f tracks color: the touched flag is set first, and a
     * repeat is dropped unless a list is compiling. It is accepted inside glBegin..glEnd.
     */
    public static void normal3f(float x, float y, float z) {
        GlState $ = GLHelper.currentState();
        if ($.touched != null)
            $.touched.normal = true;
        if (x == $.normalX && y == $.normalY && z == $.normalZ && $.listBeingCompiled == 0)
            return;
        $.normalX = x;
        $.normalY = y;
        $.normalZ = z;
        GLHelper.command($.glContext, GLConstants.GL11_NORMAL_3F, x, y, z);
    }

    /**
     * Draws from the enabled arrays. While no VAO is bound, each enabled array with binding 0 is
     * trimmed by addClientArray and copied into the command; arrays held in buffer objects add
     * nothing here. count 0 returns before any sync or record.
     */
    public static void drawArrays(int mode, int first, int count) {
        GlState $ = GLHelper.currentState();
        if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glDrawArrays within glBegin..glEnd");
            return;
        } else if (mode < 0 || mode > 9) { // GL_POINTS=0, GL_POLYGON=9
            GLHelper.raiseError($, 1280, "invalid mode for glDrawArrays: %d", mode);
            return;
        } else if (first < 0) {
            GLHelper.raiseError($, 1281, "invalid first for glDrawArrays: %d", first);
            return;
        } else if (count < 0) {
            GLHelper.raiseError($, 1281, "invalid count for glDrawArrays: %d", count);
            return;
        } else if (count == 0)
            return;

        // Syncs the state before drawing when no list is compiling, as begin does.
        if ($.listBeingCompiled == 0)
            GLHelper.syncState($, false);

        // bit 0 = vertex, 1 = color, 2 = normal, 3+ = texture coordinates per unit
        int enabledLocations = 0;
        List ranges = null;

        // Client arrays are gathered only while no VAO is bound.
        if ($.vertexArrayBinding == 0) {
            // Bit 0 is assigned with = and later bits are ORed in. 32884, 32886 and 32885 are
            // looked up in the global set, while 32888 is looked up per texture unit.
            if ($.vertexBinding == 0 && AsmUtil.contains($.capabilities, 32884)) {
                enabledLocations = 1;
                ranges = addClientArray(null, $.vertexBuffer, $.vertexPosition, $.vertexSize, $.vertexType, $.vertexStride, first, count);
            }

            if ($.colorBinding == 0 && AsmUtil.contains($.capabilities, 32886)) {
                enabledLocations |= 2;
                ranges = addClientArray(ranges, $.colorBuffer, $.colorPosition, $.colorSize, $.colorType, $.colorStride, first, count);
            }

            if ($.normalBinding == 0 && AsmUtil.contains($.capabilities, 32885)) {
                enabledLocations |= 4;
                ranges = addClientArray(ranges, $.normalBuffer, $.normalPosition, 3, $.normalType, $.normalStride, first, count);
            }

            for (int i = 0, l = GLHelper.lastTextureUnit($); i <= l; i++) {
                TextureUnitState textureUnitState = $.textureUnits[i];
                // A unit's enabledCaps gets 32888 from canSetClientState, which writes to the unit
                // that is client-active at that time.
                if (textureUnitState.bufferBinding == 0 && AsmUtil.contains(textureUnitState.enabledCaps, 32888)) {
                    if (textureUnitState.texBuffer == null)
                        throw new IllegalStateException("null texture coord array bound to texture unit " + i + " while drawing with TEXTURE_COORD_ARRAY enabled");
                    // The unit's bit is 1 << (i + 3). Unit 28 reaches bit 31, so higher units
                    // throw instead of wrapping the shift.
                    if (i >= 29)
                        throw new UnsupportedOperationException();
                    enabledLocations |= 1 << i + 3;
                    ranges = addClientArray(ranges, textureUnitState.texBuffer, textureUnitState.texPosition,
                            textureUnitState.texSize, textureUnitState.texType, textureUnitState.texStride, first, count);
                }
            }
        }

        // initDataLength counts everything written after enabledLocations: 4 for the client
        // texture index, 4 for dataLength, the copied bytes, and 10 per attribute entry.
        int initDataLength = 0;
        int dataLength = 0;
        if (ranges != null) {
            initDataLength += 4 + 4;
            for (Object o : ranges) {
                ArrayRange range = (ArrayRange) o;
                int len = range.end - range.start;
                initDataLength += len;
                dataLength += len;
            }
            // Example: a 48-byte vertex range and a 32-byte color range give 8 + 80 + 2 * 10 =
            // 108, and the command reserves 108 + 4 + 12 = 124 bytes.
            initDataLength += Integer.bitCount(enabledLocations) * (4 + 1 + 1 + 4);
        }

        GLBuffer glBuffer = $.glContext;
        ByteBuffer bb = GLHelper.beginCommand(glBuffer, GLConstants.GL11_DRAW_ARRAYS, initDataLength + 4 + 4 * 3);

        bb.putInt(enabledLocations);
        if (ranges != null) {
            bb.putInt(GLHelper.clientTextureIndex($));
            writeArrays(ranges, dataLength, bb);
            // initDataLength - dataLength - 8 leaves just the attribute entries, 10 bytes per
            // enabled location, which writeAttributeOffsets asserts.
            writeAttributeOffsets($, enabledLocations, ranges, initDataLength - dataLength - 8, bb);
        }

        // mode, first and count follow the arrays. With no client arrays, the command holds only
        // enabledLocations 0 and these three ints.
        bb.putInt(mode);
        bb.putInt(first);
        bb.putInt(count);

        GLBuffer.commit(glBuffer);
    }

    public static void enable(int cap) {
        setEnabled(cap, true);
    }

    /**
     * Returns the locally raised error first and clears it. Only when none is pending is the
     * driver's errorState code returned and cleared. With both set, the first call returns the
     * local code and the next call the driver's. Inside glBegin..glEnd, 1282 is raised and 0
     * returned, so the next call reports 1282.
     */
    public static int getError() {
        GlState $ = GLHelper.currentState();
        if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glGetError within glBegin..glEnd");
            return 0;
        }

        if ($.error != 0) {
            int error = $.error;
            $.error = 0;
            return error;
        }

        int error;
        // The GL thread's pending error is returned as the code and reset to 0.
        if ((error = GLHelper.driver().errorState.code) != 0) {
            GLHelper.driver().errorState.code = 0;
            return error;
        }

        return 0;
    }

    /**
     * Stores a client-memory normal array; setNormalPointer validates the type as given.
     */
    public static void normalPointer(int type, int stride, ByteBuffer buffer) {
        setNormalPointer(type, stride, buffer);
    }

    /**
     * Records pname and param as given.
     */
    public static void pixelStore(int pname, int param) {
        GLHelper.command(GLHelper.currentState().glContext, GLConstants.GL11_PIXEL_STORE_I, pname, param);
    }

    /**
     * ByteBuffer form with the type fixed at 5120.
     */
    public static void normalPointer(int stride, ByteBuffer buffer) {
        setNormalPointer(5120, stride, buffer);
    }

    /**
     * Indexed draw using a byte offset for the indices. While no VAO is bound, any enabled array
     * with binding 0 throws UnsupportedOperationException. Otherwise mode, count and type are
     * recorded, followed by the offset as a long: 20 bytes.
     */
    public static void drawElements(int mode, int vertexCount, int type, long offset) {
        GlState $ = GLHelper.currentState();

        if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glDrawElements within glBegin..glEnd");
        } else if (mode < 0 || mode > 9) {
            GLHelper.raiseError($, 1280, "invalid mode for glDrawElements: %d", mode);
        } else if (type != 5121 && type != 5123 && type != 5125) {
            GLHelper.raiseError($, 1280, "invalid type for glDrawElements: %d", type);
        } else if (vertexCount < 0) {
            GLHelper.raiseError($, 1281, "invalid indices_count for glDrawElements: %d", vertexCount);
        } else if (offset < 0) {
            GLHelper.raiseError($, 1281, "invalid indices_buffer_offset for glDrawElements: %d", offset);
        } else if (vertexCount == 0) {
            // nothing to draw
        } else {
            if ($.listBeingCompiled == 0)
                GLHelper.syncState($, false);

            if ($.vertexArrayBinding == 0) {
                if ($.vertexBinding == 0 && AsmUtil.contains($.capabilities, 32884)
                        || $.colorBinding == 0 && AsmUtil.contains($.capabilities, 32886)
                        || $.normalBinding == 0 && AsmUtil.contains($.capabilities, 32885)) {
                    throw new UnsupportedOperationException("glDrawElements from client memory is not implemented");
                }
                for (int i = 0, l = GLHelper.lastTextureUnit($); i <= l; i++) {
                    TextureUnitState textureUnitState = $.textureUnits[i];
                    if (textureUnitState.bufferBinding == 0 && AsmUtil.contains(textureUnitState.enabledCaps, 32888)) {
                        throw new UnsupportedOperationException("glDrawElements from client memory is not implemented");
                    }
                }
            }

            GLBuffer glBuffer = $.glContext;
            ByteBuffer bb = GLHelper.beginCommand(glBuffer, GLConstants.GL11_DRAW_ELEMENTS, 4*5);

            bb.putInt(mode);
            bb.putInt(vertexCount);
            bb.putInt(type);
            bb.putLong(offset);

            GLBuffer.commit(glBuffer);
        }
    }

    /**
     * Float form of rotate4d. While a list is compiling, the angle and axis are recorded as four
     * floats.
     */
    public static void rotate4f(float angle, float x, float y, float z) {
        GlState $ = GLHelper.currentState();
        if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glRotate within glBegin..glEnd");
            return;
        }

        GLHelper.rotate(GLHelper.matrixStack($), angle, x, y, z);
        if ($.listBeingCompiled != 0) {
            GLHelper.command($.glContext, GLConstants.GL11_ROTATE_F, angle, x, y, z);
        }
    }

    /**
     * Positive ranges take their ids from RandomSource and reserve them in displayLists, as genLists
     * does, so glNewList accepts them. Zero and negative ranges go to genLists, which returns 0 and
     * raises the error for a negative range.
     */
    public static int allocateLists(int range) {
        if (range > 0) {
            // RandomSource.nextRange(range) supplies the first id, and the block runs from list to
            // list + range - 1.
            int list = RandomSource.nextRange(range);
            for (int i = list; i < list + range; i++)
                AsmUtil.put(GLHelper.currentState().displayLists, i, RenderSettings.DEFAULT);
            return list;
        } else
            return genLists(range);
    }

    /**
     * func must be 512..519. The func and reference value are mirrored into
     * GlStateManager.field_179160_a and recorded as an int and a float.
     */
    public static void alphaFunc(int func, float param) {
        GlState $ = GLHelper.currentState();
        // 512 = GL_NEVER, 519 = GL_ALWAYS
        if (func < 512 || func > 519) {
            GLHelper.raiseError($, 1280, "invalid func for glAlphaFunc: %d", func);
        } else if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glAlphaFunc within glBegin..glEnd");
        } else {
            GlStateManager.AlphaState alphaState = GlStateManager.field_179160_a;
            alphaState.field_179206_b = func;
            alphaState.field_179207_c = param;
            GLBuffer glBuffer = $.glContext;
            ByteBuffer bb = GLHelper.beginCommand(glBuffer, GLConstants.GL11_ALPHA_FUNC, 4+4);
            bb.putInt(func).putFloat(param);
            GLBuffer.commit(glBuffer);
        }
    }

    /**
     * Ends compilation. The list's RenderSettings go to finishList, then GLHelper.endList supplies
     * the state used from then on. listBeingCompiled is cleared on that returned state, and the
     * end command goes to its glContext.
     */
    public static void endList() {
        GlState $ = GLHelper.currentState();
        if ($.listBeingCompiled == 0) {
            GLHelper.raiseError($, 1282, "glEndList while not compiling a display list");
        } else if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glEndList within glBegin..glEnd");
        } else {
            RenderSettings renderSettings = (RenderSettings) AsmUtil.get($.displayLists, $.listBeingCompiled);
            GLHelper.finishList(renderSettings, $);
            $ = GLHelper.endList($);
            $.listBeingCompiled = 0;
            GLHelper.command($.glContext, GLConstants.GL11_END_LIST);
        }
    }

    /**
     * Scalar query that unboxes the Boolean returned by GLHelper.query.
     */
    public static boolean getBooleanValue(int pname) {
        return (Boolean) GLHelper.query(GLHelper.booleanQuery(), pname, null);
    }

    /**
     * Byte form of texSubImage2D. The length field equals the remaining bytes, and put consumes
     * the source, so its position is restored.
     */
    public static void texSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, ByteBuffer buffer) {
        GlState $ = GLHelper.currentState();
        GLBuffer glBuffer = $.glContext;
        ByteBuffer bb = GLHelper.beginCommand(glBuffer, GLConstants.GL11_TEX_SUB_IMAGE_2D, 4*9 + buffer.remaining());
        bb.putInt(target).putInt(level).putInt(xoffset).putInt(yoffset).putInt(width).putInt(height).putInt(format).putInt(type);

        bb.putInt(buffer.remaining());
        int pos = buffer.position();
        bb.put(buffer);
        buffer.position(pos);

        GLBuffer.commit(glBuffer);
    }

    /**
     * Mirrors the flag into GlStateManager.field_179154_f.field_179050_b and records it; inside
     * glBegin..glEnd neither happens.
     */
    public static void depthMask(boolean field_179050_b) {
        GlState $ = GLHelper.currentState();
        if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glDepthMask within glBegin..glEnd");
        } else {
            GlStateManager.field_179154_f.field_179050_b = field_179050_b;
            GLHelper.command($.glContext, GLConstants.GL11_DEPTH_MASK, field_179050_b);
        }
    }

    /**
     * Applies an orthographic matrix to the local stack. Equal bounds on any axis raise 1281 with
     * a message naming each one, so left=right plus zNear=zFar gives "invalid parameters:
     * left=right zNear=zFar". Six doubles are recorded only while a list is compiling.
     */
    public static void ortho(double left, double right, double bottom, double top, double zNear, double zFar) {
        GlState $ = GLHelper.currentState();

        if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glOrtho within glBegin..glEnd");
            return;
        }

        if (left == right || bottom == top || zNear == zFar) {
            GLHelper.raiseError($, 1281, "invalid parameters:" + (left == right ? " left=right" : "") +
                    (bottom == top ? " bottom=top" : "") + (zNear == zFar ? " zNear=zFar" : ""));
            return;
        }

        GLHelper.ortho(GLHelper.matrixStack($), left, right, bottom, top, zNear, zFar);
        if ($.listBeingCompiled != 0) {
            GLBuffer glBuffer = $.glContext;
            ByteBuffer bb = GLHelper.beginCommand(glBuffer, GLConstants.GL11_ORTHO, 8*6);
            bb.putDouble(left);
            bb.putDouble(right);
            bb.putDouble(bottom);
            bb.putDouble(top);
            bb.putDouble(zNear);
            bb.putDouble(zFar);
            GLBuffer.commit(glBuffer);
        }
    }

    /**
     * ByteBuffer form; checkTexCoordPointer validates the type as given.
     */
    public static void texCoordPointer(int size, int type, int stride, ByteBuffer buffer) {
        setTexCoordPointer(size, type, stride, buffer);
    }

    /**
     * func must be 512..519. It is then mirrored into GlStateManager.field_179154_f.field_179051_c
     * and recorded.
     */
    public static void depthFunc(int field_179051_c) {
        GlState $ = GLHelper.currentState();
        // 512 = GL_NEVER, 519 = GL_ALWAYS
        if (field_179051_c < 512 || field_179051_c > 519) {
            GLHelper.raiseError($, 1280, "invalid func for glDepthFunc: %d", field_179051_c);
        } else if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glDepthFunc within glBegin..glEnd");
        } else {
            GlStateManager.field_179154_f.field_179051_c = field_179051_c;
            GLHelper.commandInt($.glContext, GLConstants.GL11_DEPTH_FUNC, field_179051_c);
        }
    }

    /**
     * Scalar query that unboxes the Integer returned by GLHelper.query.
     */
    public static int getIntegerValue(int pname) {
        return (Integer) GLHelper.query(GLHelper.integerQuery(), pname, null);
    }

    /**
     * Mirrors both factors into GlStateManager.field_179157_e and records them, with no checks.
     */
    public static void blendFunc(int field_179211_b, int field_179212_c) {
        GlState $ = GLHelper.currentState();

        GlStateManager.BlendState state = GlStateManager.field_179157_e;
        state.field_179211_b = field_179211_b;
        state.field_179212_c = field_179212_c;

        GLHelper.command($.glContext, GLConstants.GL11_BLEND_FUNC, field_179211_b, field_179212_c);
    }

    /**
     * Records target and mode as given.
     */
    public static void hint(int target, int mode) {
        GLHelper.command(GLHelper.currentState().glContext, GLConstants.GL11_HINT, target, mode);
    }

    /**
     * Narrows to float and shares normal3f's tracking.
     */
    public static void normal3d(double x, double y, double z) {
        normal3f((float) x, (float) y, (float) z);
    }

    /**
     * Bytes are read as unsigned and scaled by 0.003921569, so 255 maps to about 1.0 and 128 to
     * about 0.502; alpha is 1.
     */
    public static void color3b(byte red, byte green, byte blue) {
        color4f((red & 0xFF) * 0.003921569F, (green & 0xFF) * 0.003921569F, (blue & 0xFF) * 0.003921569F, 1.0F);
    }

    /**
     * Pushing at GLHelper.maxDepth raises 1283 and leaves the stack unchanged. A push is recorded
     * only while a list is compiling.
     */
    public static void pushMatrix() {
        GlState $ = GLHelper.currentState();
        if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glPushMatrix within glBegin..glEnd");
            return;
        }

        MatrixStack stack = GLHelper.matrixStack($);
        if (GLHelper.depth(stack) >= GLHelper.maxDepth(stack)) {
            GLHelper.raiseError($, 1283, "glPushMatrix exceeds maximum stack size (%d)", GLHelper.maxDepth(stack));
        } else {
            GLHelper.push(stack);
            if ($.listBeingCompiled != 0)
                GLHelper.command($.glContext, GLConstants.GL11_PUSH_MATRIX);
        }
    }

    /**
     * Removes every id from first to first + range - 1 from displayLists. The command is recorded
     * only if at least one id was present, so deleting unknown ids records nothing. Range 0 does
     * nothing and raises no error.
     */
    public static void deleteLists(int first, int range) {
        GlState $ = GLHelper.currentState();
        if (range < 0) {
            GLHelper.raiseError($, 1281, "negative range");
        } else if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glDeleteLists within glBegin..glEnd");
        } else if (range > 0) {
            boolean contains = false;
            int end = first + range;
            for (int i = first; i < end; i++)
                contains |= AsmUtil.removeKey($.displayLists, i) != null;
            if (!contains)
                return;

            GLHelper.command($.glContext, GLConstants.GL11_DELETE_LISTS, first, range);
        }
    }

    /**
     * Double form of scale3f. Three doubles are recorded only while a list is compiling.
     */
    public static void scale3d(double x, double y, double z) {
        GlState $ = GLHelper.currentState();
        if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glScale within glBegin..glEnd");
            return;
        }

        GLHelper.scale(GLHelper.matrixStack($), x, y, z);
        if ($.listBeingCompiled != 0) {
            GLBuffer glBuffer = $.glContext;
            ByteBuffer bb = GLHelper.beginCommand(glBuffer, GLConstants.GL11_SCALE_D, 8*3);
            bb.putDouble(x);
            bb.putDouble(y);
            bb.putDouble(z);
            GLBuffer.commit(glBuffer);
        }
    }

    /**
     * Shared validation for the texEnv forms. list is true for the vector form. It rules out
     * target 34913 and changes which pnames are allowed: env color 8705 is vector-only, while the
     * scale and combine pnames are scalar-only. error leads to 1280 for the pname and valid to
     * 1280 for the param. The two scale pnames must also be 1, 2 or 4, or 1281 is raised.
     */
    private static boolean checkTexEnv(GlState $, int target, int pname, double param, boolean list) {
        // 8960 = GL_TEXTURE_ENV, 34048 = GL_TEXTURE_FILTER_CONTROL, 34913 = GL_POINT_SPRITE
        if (target != 8960 && target != 34048 && (list || target != 34913)) {
            GLHelper.raiseError($, 1280, "invalid target for glTexEnv: %d", target);
            return false;
        } else if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glTexEnv within glBegin..glEnd");
            return false;
        }

        boolean error;
        boolean valid = true;

        switch (pname) {
        case 3356: // GL_ALPHA_SCALE
        case 34163: // GL_RGB_SCALE
        case 34176: case 34177: case 34178:
        case 34184: case 34185: case 34186:
        case 34192: case 34193: case 34194:
        case 34200: case 34201: case 34202:
            error = list;
            break;
        case 8704: // GL_TEXTURE_ENV_MODE
            error = false;
            valid = param == 260
                    || param == 8448
                    || param == 8449
                    || param == 3042
                    || param == 7681
                    || param == 34160;
            break;
        case 8705: // GL_TEXTURE_ENV_COLOR
            error = !list;
            break;
        case 34049: // GL_TEXTURE_LOD_BIAS
            error = false;
            break;
        case 34161: // GL_COMBINE_RGB
            error = list;
            valid = param == 7681
                    || param == 8448
                    || param == 260
                    || param == 34164
                    || param == 34165
                    || param == 34023
                    || param == 34478
                    || param == 34479;
            break;
        case 34162: // GL_COMBINE_ALPHA
            error = list;
            valid = param == 7681
                    || param == 8448
                    || param == 260
                    || param == 34164
                    || param == 34165
                    || param == 34023;
            break;
        case 34914: // GL_COORD_REPLACE
            error = list;
            // The param is compared as a double, so only exactly 1.0 or 0.0 passes.
            valid = param == 1.0
                    || param == 0.0;
            break;
        default:
            error = true;
            break;
        }

        if (error) {
            GLHelper.raiseError($, 1280, "invalid pname for glTexEnv: %d", pname);
        } else if (!valid) {
            GLHelper.raiseError($, 1280, "invalid param for glTexEnv pname %d: %d", pname, (int) param);
        } else if ((pname == 34163 || pname == 3356) && !(param == 1 || param == 2 || param == 4)) {
            GLHelper.raiseError($, 1281, "invalid param for glTexEnv pname %d: %f", pname, param);
        } else {
            return true;
        }

        return false;
    }

    /**
     * Client counterpart of popAttrib: GLHelper.popAttrib with true, then the command.
     */
    public static void popClientAttrib() {
        GlState $;
        GLHelper.popAttrib(($ = GLHelper.currentState()), true);
        GLHelper.command($.glContext, GLConstants.GL11_POP_CLIENT_ATTRIB);
    }

    /**
     * Validates with the first float as param and list true, then records target, pname and the
     * four floats, restoring the buffer's position.
     */
    public static void texEnv(int target, int pname, FloatBuffer param) {
        if (param.remaining() < 4)
            throw new IllegalArgumentException();
        GlState $ = GLHelper.currentState();
        if (checkTexEnv($, target, pname, param.get(param.position()), true)) {
            GLBuffer glBuffer = $.glContext;
            ByteBuffer bb = GLHelper.beginCommand(glBuffer, GLConstants.GL11_TEX_ENV, 4*6);
            bb.putInt(target).putInt(pname);
            int pos = param.position();
            for (int i = 0; i < 4; i++)
                bb.putFloat(param.get());
            param.position(pos);
            GLBuffer.commit(glBuffer);
        }
    }

    /**
     * Answers from the tracked sets, split the same way as in setEnabled: the global capabilities,
     * the active unit's enabledCaps, or false for anything checkCapability refuses.
     */
    public static boolean isEnabled(int cap) {
        GlState $ = GLHelper.currentState();
        if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glIsEnabled within glBegin..glEnd");
            return false;
        }

        Boolean check = checkCapability($, cap, "glIsEnabled");

        if (check == null) {
            return false;
        } else if (!check) {
            return AsmUtil.contains($.capabilities, cap);
        } else {
            return AsmUtil.contains(GLHelper.activeTextureUnit($).enabledCaps, cap);
        }
    }

    /**
     * Clears the name from each unit's bindings up to lastTextureUnit, then records the delete.
     * For 2D bindings on units below 8, the GlStateManager entry is set to -1. Name 0 records
     * nothing.
     */
    public static void deleteTextures(int texture) {
        GlState $ = GLHelper.currentState();
        if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glDeleteTextures within glBegin..glEnd");
            return;
        }

        if (texture == 0)
            return;

        for (int i = 0, l = GLHelper.lastTextureUnit($); i <= l; i++) {
            TextureUnitState textureUnitState = $.textureUnits[i];
            if (textureUnitState.texture1D == texture)
                textureUnitState.texture1D = 0;
            else if (textureUnitState.texture2D == texture) {
                if (i < 8)
                    GlStateManager.field_179174_p[i].field_179059_b = -1;
                textureUnitState.texture2D = 0;
            } else if (textureUnitState.texture3D == texture)
                textureUnitState.texture3D = 0;
            else if (textureUnitState.textureCube == texture)
                textureUnitState.textureCube = 0;
        }
        GLHelper.commandInt($.glContext, GLConstants.GL11_DELETE_TEXTURES, texture);
    }

    /**
     * Validates with checkTexParameter, then records the three ints.
     */
    public static void texParameterI(int target, int pname, int param) {
        GlState $ = GLHelper.currentState();
        if (checkTexParameter($, target, pname, param)) {
            GLHelper.command($.glContext, GLConstants.GL11_TEX_PARAMETER_I, target, pname, param);
        }
    }

    /**
     * Validates an int form of the value, but mirrors and records the float. The mode is the
     * exception: it is mirrored as the rounded int.
     */
    public static void fogF(int pname, float field_179048_c) {
        GlState $ = GLHelper.currentState();

        // the density is rounded down for validation, everything else to the nearest integer
        int param = pname == 2914 ? (int)Math.floor(field_179048_c) : Math.round(field_179048_c);

        // Example: density -0.5 floors to -1 and fails checkFog with 1281, whereas Math.round
        // would give 0 and pass. A mode of 9729.0f rounds to 9729.
        if (checkFog($, pname, param)) {
            if (pname == 2917) // GL_FOG_MODE
                GlStateManager.field_179155_g.field_179047_b = param;
            else if (pname == 2914) // GL_FOG_DENSITY
                GlStateManager.field_179155_g.field_179048_c = field_179048_c;
            else if (pname == 2916) // GL_FOG_END
                GlStateManager.field_179155_g.field_179046_e = field_179048_c;
            else if (pname == 2915) // GL_FOG_START
                GlStateManager.field_179155_g.field_179045_d = field_179048_c;

            GLBuffer glBuffer = $.glContext;
            ByteBuffer bb = GLHelper.beginCommand(glBuffer, GLConstants.GL11_FOG_F, 4*2);
            bb.putInt(pname).putFloat(field_179048_c);
            GLBuffer.commit(glBuffer);
        }
    }

    /**
     * Bytes are read as signed and scaled by 0.007874016, so 127 gives about 1.0, and -128 gives
     * about -1.008, which is clamped to -1.
     */
    public static void color4b(byte red, byte green, byte blue, byte alpha) {
        color4f(Math.max(red * 0.007874016F, -1.0F), Math.max(green * 0.007874016F, -1.0F),
                Math.max(blue * 0.007874016F, -1.0F), Math.max(alpha * 0.007874016F, -1.0F));
    }

    /**
     * Float form of translate3d. The command is recorded only while a list is compiling.
     */
    public static void translate3f(float x, float y, float z) {
        GlState $ = GLHelper.currentState();
        if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glTranslate within glBegin..glEnd");
            return;
        }

        GLHelper.translate(GLHelper.matrixStack($), x, y, z);
        if ($.listBeingCompiled != 0)
            GLHelper.command($.glContext, GLConstants.GL11_TRANSLATE_F, x, y, z);
    }

    /**
     * Any bit outside 0x4700 raises 1281, so 0x4100 is accepted and 0x4101 rejected.
     */
    public static void clear(int mask) {
        GlState $ = GLHelper.currentState();
        // 0x100 = GL_DEPTH_BUFFER_BIT, 0x200 = GL_ACCUM_BUFFER_BIT, 0x400 = GL_STENCIL_BUFFER_BIT, 0x4000 = GL_COLOR_BUFFER_BIT
        if ((mask & ~0x4700) != 0) {
            GLHelper.raiseError($, 1281, "invalid mask for glClear: %d", mask);
        } else if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glClear within glBegin..glEnd");
        } else {
            GLHelper.commandInt($.glContext, GLConstants.GL11_CLEAR, mask);
        }
    }

    /**
     * Resets the top of the local matrix stack. The command is recorded only while a list is
     * compiling.
     */
    public static void loadIdentity() {
        GlState $ = GLHelper.currentState();
        if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glLoadIdentity within glBegin..glEnd");
            return;
        }

        GLHelper.loadIdentity(GLHelper.matrixStack($));
        if ($.listBeingCompiled != 0) {
            GLHelper.command($.glContext, GLConstants.GL11_LOAD_IDENTITY);
        }
    }

    /**
     * Points the vertex array at a byte offset in the bound array buffer. The offset must fit in
     * an int and is recorded with size, type and stride.
     */
    public static void vertexPointerOffset(int size, int type, int stride, long paramLong) {
        GlState $ = GLHelper.currentState();
        // A nonzero offset with no array buffer bound is an error only while a VAO is bound.
        // Otherwise it reaches the unsupported client path below.
        if ($.vertexArrayBinding != 0 && $.arrayBufferBinding == 0 && paramLong != 0) {
            GLHelper.raiseError($, 1282, "glVertexPointer while a VAO is bound");
        } else if (checkVertexPointer($, size, type, stride)) {
            if ($.arrayBufferBinding != 0) {
                // The binding is tracked only while no VAO is bound.
                if ($.vertexArrayBinding == 0)
                    $.vertexBinding = $.arrayBufferBinding;
                if (paramLong < 0 || paramLong > Integer.MAX_VALUE)
                    throw new IllegalArgumentException("oob offset: " + paramLong);
                GLHelper.command($.glContext, GLConstants.GL11_VERTEX_POINTER_OFFSET, size, type, stride, (int) paramLong);
            } else
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Validates the cap and applies the enable or disable to the tracked sets, returning true only
     * when the set actually changed. 32888 goes to the client texture unit, and every other cap to
     * the global set. Unlike setEnabled, a redundant call returns false even while a list is
     * compiling, so nothing is recorded.
     */
    private static boolean canSetClientState(GlState $, int capability, boolean set) {
        if (!isClientStateCap(capability)) {
            GLHelper.raiseError($, 1280, "invalid cap for gl%sClientState: %d", set ? "Enable" : "Disable", capability);
        } else if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "gl%sClientState within glBegin..glEnd", set? "Enable" : "Disable");
        } else {
            IntHashSet enabledCaps;
            // 32888 = GL_TEXTURE_COORD_ARRAY
            if (capability != 32888)
                enabledCaps = $.capabilities;
            else
                enabledCaps = GLHelper.clientTextureUnit($).enabledCaps;
            if ((set && AsmUtil.add(enabledCaps, capability)) || (!set && AsmUtil.remove(enabledCaps, capability))) {
                return true;
            }
        }
        return false;
    }

    /**
     * -1 becomes 3, and other masks keep only bits 0 and 1, so 7 becomes 3; with assertions
     * enabled, stray bits fail the assert first.
     */
    public static void pushClientAttrib(int paramInt) {
        GlState $ = GLHelper.currentState();

        if (paramInt == -1)
            paramInt = 3;
        else {
            int validMask = paramInt & 3;
            if (validMask != paramInt) {
                assert false;
                paramInt = validMask;
            }
        }

        GLHelper.pushAttrib($, paramInt, true);
        GLHelper.commandInt($.glContext, GLConstants.GL11_PUSH_CLIENT_ATTRIB, paramInt);
    }

    /**
     * Always writes unit 33984 and touched unit 0, not the active unit. It resets r to 0 and q to
     * 1, so after a coordinate with other r or q values the redundancy check fails and the command
     * is recorded.
     */
    public static void texCoord2f(float s, float t) {
        GlState $;
        // 33984 = GL_TEXTURE0
        TextureUnitState textureUnitState = GLHelper.textureUnit(($ = GLHelper.currentState()), 33984);
        if ($.touched != null)
            GLHelper.touchedUnit($.touched, 0).texCoord = true;
        if (s == textureUnitState.texCoordS && t == textureUnitState.texCoordT && textureUnitState.texCoordR == 0 && textureUnitState.texCoordQ == 1 && $.listBeingCompiled == 0)
            return;
        textureUnitState.texCoordS = s;
        textureUnitState.texCoordT = t;
        textureUnitState.texCoordR = 0;
        textureUnitState.texCoordQ = 1;
        GLHelper.command($.glContext, GLConstants.GL11_TEX_COORD_2F, s, t);
    }

    /**
     * Accepts four targets, then checks the param against a fixed list for each pname. A bad
     * mag-filter param breaks out to the shared 1280 after the inner switch, while min-filter and
     * wrap params raise their own. Listed but unhandled pnames and targets print and return false
     * without a GL error.
     */
    private static boolean checkTexParameter(GlState $, int target, int pname, int param) {
        if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glTexParameter within glBegin..glEnd");
            return false;
        }

        switch (target) {
        case 3552: // GL_TEXTURE_1D
        case 3553: // GL_TEXTURE_2D
        case 32879: // GL_TEXTURE_3D
        case 34067: // GL_TEXTURE_CUBE_MAP
            switch (pname) {
            case 10240: // GL_TEXTURE_MAG_FILTER
                if (param != 9728 && param != 9729) // GL_NEAREST, GL_LINEAR
                    break;
                return true;
            case 10241: // GL_TEXTURE_MIN_FILTER
                switch (param) {
                case 9728:
                case 9729:
                case 9984:
                case 9985:
                case 9986:
                case 9987:
                    return true;
                default:
                    GLHelper.raiseError($, 1280, "invalid param for glTexParameter: %d", param);
                    return false;
                }
            case 10242: // GL_TEXTURE_WRAP_S
            case 10243: // GL_TEXTURE_WRAP_T
            case 32882: // GL_TEXTURE_WRAP_R
                switch (param) {
                case 10496:
                case 10497:
                case 33069:
                case 33071:
                case 33648:
                case 34627:
                    return true;
                default:
                    GLHelper.raiseError($, 1280, "invalid param for glTexParameter: %d", param);
                    return false;
                }
            case 32870:
            case 33169:
            case 34891:
            case 34892:
            case 34893:
            case 36418:
            case 36419:
            case 36420:
            case 36421:
            case 37098:
                System.out.printf("unhandled GL11.glTexParameter pname: %x (%s)%n", pname, Arrays.toString(GLHelper.enumNames(pname)));
                return false;
            // The LOD and level pnames take any param.
            case 33082: // GL_TEXTURE_MIN_LOD
            case 33083: // GL_TEXTURE_MAX_LOD
            case 33084: // GL_TEXTURE_BASE_LEVEL
            case 33085: // GL_TEXTURE_MAX_LEVEL
            case 34049: // GL_TEXTURE_LOD_BIAS
                return true;
            default:
                GLHelper.raiseError($, 1280, "invalid pname for glTexParameter: %d", pname);
                return false;
            }
            GLHelper.raiseError($, 1280, "invalid param for glTexParameter: %d", param);
            return false;
        case 34037:
        case 35864:
        case 35866:
        case 36873:
        case 37120:
        case 37122:
            System.out.printf("unhandled GL11.glTexParameter target: %x (%s)%n", target, Arrays.toString(GLHelper.enumNames(target)));
            return false;
        default:
            GLHelper.raiseError($, 1280, "invalid target for glTexParameter: %d", target);
            return false;
        }
    }

    /**
     * Records three doubles, 24 bytes, once a glBegin block is open.
     */
    public static void vertex3d(double x, double y, double z) {
        GlState $ = GLHelper.currentState();
        if ($.beginMode == -1) {
            GLHelper.raiseError($, 1282, "glVertex outside glBegin..glEnd");
            return;
        }

        GLBuffer glBuffer = $.glContext;
        ByteBuffer bb = GLHelper.beginCommand(glBuffer, GLConstants.GL11_VERTEX_3D, 8*3);
        bb.putDouble(x);
        bb.putDouble(y);
        bb.putDouble(z);
        GLBuffer.commit(glBuffer);
    }

    /**
     * Mirrors the mode into GlStateManager.field_179173_q and records it, with no validation.
     */
    public static void shadeModel(int field_179173_q) {
        GlState $ = GLHelper.currentState();
        // GL_SMOOTH=7425, GL_FLAT=7424
        GlStateManager.field_179173_q = field_179173_q;
        GLHelper.commandInt($.glContext, GLConstants.GL11_SHADE_MODEL, field_179173_q);
    }

    /**
     * Needs four floats even for scalar pnames. Any pname but 2918 goes to fogF with the first
     * float, while the color records all four from the buffer's position, which is then restored.
     */
    public static void fog(int pname, FloatBuffer param) {
        if (param.remaining() < 4)
            throw new IllegalArgumentException();

        if (pname != 2918) { // GL_FOG_COLOR
            fogF(pname, param.get(param.position()));
            return;
        }

        GlState $ = GLHelper.currentState();
        if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glFog within glBegin..glEnd");
            return;
        }

        GLBuffer glBuffer = $.glContext;
        ByteBuffer bb = GLHelper.beginCommand(glBuffer, GLConstants.GL11_FOG, 4*5);
        bb.putInt(pname);
        int pos = param.position();
        for (int i = 0; i < 4; i++)
            bb.putFloat(param.get());
        param.position(pos);
        GLBuffer.commit(glBuffer);
    }

    /**
     * Sets the mode locally through GLHelper.setMatrixMode. Like the matrix operations, it is
     * recorded only while a list is compiling.
     */
    public static void matrixMode(int mode) {
        GlState $ = GLHelper.currentState();
        // 5888 = GL_MODELVIEW, 5889 = GL_PROJECTION, 5890 = GL_TEXTURE, 6144 = GL_COLOR
        if ((mode < 5888 || mode > 5890) && mode != 6144) {
            GLHelper.raiseError($, 1280, "invalid mode for glMatrixMode: %d", mode);
        } else if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glMatrixMode within glBegin..glEnd");
        } else {
            GLHelper.setMatrixMode($, mode);
            if ($.listBeingCompiled != 0)
                GLHelper.commandInt($.glContext, GLConstants.GL11_MATRIX_MODE, mode);
        }
    }

    /**
     * pname 33872 passes with any param. Within 2913..2917, only the mode is checked against 9729,
     * 2048 and 2049, and the density must be non-negative or 1281 is raised. Every other pname
     * raises 1280.
     */
    private static boolean checkFog(GlState $, int pname, int param) {
        if ($.beginMode != -1) {
            GLHelper.raiseError($, 1282, "glFog within glBegin..glEnd");
        } else if (pname < 2913 || pname > 2917) { // 2913 = GL_FOG_INDEX, 2917 = GL_FOG_MODE
            if (pname != 33872 /*GL_FOG_COORDINATE_SOURCE*/) {
                GLHelper.raiseError($, 1280, "invalid pname for glFog: %d", pname);
            } else
                return true;
        } else {
            // 9729 = GL_LINEAR, 2048 = GL_EXP, 2049 = GL_EXP2
            if (pname != 2917
                    || param == 9729
                    || param == 2048
                    || param == 2049) {
                if (pname != 2914 || param >= 0)
                    return true;
                GLHelper.raiseError($, 1281, "invalid param for glFog GL_FOG_DENSITY: %d", param);
            } else
                GLHelper.raiseError($, 1280, "invalid param for glFog GL_FOG_MODE: %d", param);
        }
        return false;
    }

    /**
     * Int form of fogF. It validates the value directly and mirrors it, widened, into the same
     * GlStateManager fog fields.
     */
    public static void fogI(int pname, int field_179047_b) {
        GlState $ = GLHelper.currentState();
        if (checkFog($, pname, field_179047_b)) {
            if (pname == 2917) // GL_FOG_MODE
                GlStateManager.field_179155_g.field_179047_b = field_179047_b;
            else if (pname == 2914) // GL_FOG_DENSITY
                GlStateManager.field_179155_g.field_179048_c = field_179047_b;
            else if (pname == 2916) // GL_FOG_END
                GlStateManager.field_179155_g.field_179046_e = field_179047_b;
            else if (pname == 2915) // GL_FOG_START
                GlStateManager.field_179155_g.field_179045_d = field_179047_b;
            GLHelper.command($.glContext, GLConstants.GL11_FOG_I, pname, field_179047_b);
        }
    }
}
