/*
 * Static replacements for OpenGL 3.0 framebuffer, renderbuffer and vertex-array calls that encode
 * each call as a command in the current GL state's command buffer instead of calling GL here.
 * Calls without a result only send the command, while the gen and status calls finish it and block
 * in awaitResult for the value. Vertex-array bind and delete also refuse to run inside
 * glBegin..glEnd and keep the cached vertexArrayBinding in step with what was sent.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.lwjgl.opengl.GL11;

@HookMarker
public class FramebufferGl
{
    public static void bindFramebuffer(int target, int framebuffer)
    {
        GLHelper.sendCommand2(GLHelper.getState().glContext, GLConstants.GL30_BIND_FRAMEBUFFER, target, framebuffer);
    }

    public static void bindRenderbuffer(int target, int renderbuffer)
    {
        GLHelper.sendCommand2(GLHelper.getState().glContext, GLConstants.GL30_BIND_RENDERBUFFER, target, renderbuffer);
    }

    public static void bindVertexArray(int array)
    {
        GlState state;
        // Refused inside glBegin..glEnd, and nothing is sent.
        if((state = GLHelper.getState()).beginMode != -1)
        {
            GLHelper.reportError(state, GL11.GL_INVALID_OPERATION, "glBindVertexArray within glBegin..glEnd");
            return;
        }
        // vertexArrayBinding caches the bound vertex array, so binding the same array again sends nothing.
        if(array != state.vertexArrayBinding)
        {
            state.vertexArrayBinding = array;
            GLHelper.sendCommand1(state.glContext, GLConstants.GL30_BIND_VERTEX_ARRAY, array);
        }
    }

    public static int checkFramebufferStatus(int target)
    {
        GLBuffer glbuffer;
        GLHelper.beginCommand(glbuffer = GLHelper.getState().glContext, GLConstants.GL30_CHECK_FRAMEBUFFER_STATUS, 8).putInt(target);
        // Blocks until the command's reply arrives and unboxes it as an Integer.
        return ((Integer)GLHelper.awaitResult(GLHelper.finishCommand(glbuffer))).intValue();
    }

    public static void deleteFramebuffer(int framebuffer)
    {
        GLHelper.sendCommand1(GLHelper.getState().glContext, GLConstants.GL30_DELETE_FRAMEBUFFERS, framebuffer);
    }

    public static void deleteRenderbuffer(int renderbuffer)
    {
        GLHelper.sendCommand1(GLHelper.getState().glContext, GLConstants.GL30_DELETE_RENDERBUFFERS, renderbuffer);
    }

    public static void deleteVertexArray(int array)
    {
        GlState state;
        // The same glBegin..glEnd guard as bindVertexArray; when refused, the cache is left as it
        // was.
        if((state = GLHelper.getState()).beginMode != -1)
        {
            GLHelper.reportError(state, GL11.GL_INVALID_OPERATION, "glDeleteVertexArrays within glBegin..glEnd");
            return;
        }
        // Deleting the bound array resets the cache to 0, so binding the same number again
        // afterwards is sent instead of being skipped as a repeat.
        if(state.vertexArrayBinding == array)
        {
            state.vertexArrayBinding = 0;
        }
        GLHelper.sendCommand1(state.glContext, GLConstants.GL30_DELETE_VERTEX_ARRAYS, array);
    }

    public static int genFramebuffer()
    {
        GLBuffer glbuffer;
        // Only one name is made per call; the command carries no count, unlike genVertexArrays.
        GLHelper.beginCommand(glbuffer = GLHelper.getState().glContext, GLConstants.GL30_GEN_FRAMEBUFFERS, 4);
        return ((Integer)GLHelper.awaitResult(GLHelper.finishCommand(glbuffer))).intValue();
    }

    public static int genRenderbuffer()
    {
        GLBuffer glbuffer;
        GLHelper.beginCommand(glbuffer = GLHelper.getState().glContext, GLConstants.GL30_GEN_RENDERBUFFERS, 4);
        return ((Integer)GLHelper.awaitResult(GLHelper.finishCommand(glbuffer))).intValue();
    }

    public static void genVertexArrays(IntBuffer buffer)
    {
        GLBuffer glbuffer;
        // The count sent is the buffer's remaining space, e.g. position 2 and limit 5 asks for 3
        // names. The names are written from the current position, and then the position is put
        // back so the caller still sees them as remaining.
        GLHelper.beginCommand(glbuffer = GLHelper.getState().glContext, GLConstants.GL30_GEN_VERTEX_ARRAYS, 8).putInt(buffer.remaining());
        int i = buffer.position();
        buffer.put((IntBuffer)GLHelper.awaitResult(GLHelper.finishCommand(glbuffer)));
        buffer.position(i);
    }

    public static void framebufferRenderbuffer(int target, int attachment, int renderbuffertarget, int renderbuffer)
    {
        GLHelper.sendCommand4(GLHelper.getState().glContext, GLConstants.GL30_FRAMEBUFFER_RENDERBUFFER, target, attachment, renderbuffertarget, renderbuffer);
    }

    public static void framebufferTexture2D(int target, int attachment, int textarget, int texture, int level)
    {
        GLBuffer glbuffer;
        ByteBuffer bytebuffer;
        (bytebuffer = GLHelper.beginCommand(glbuffer = GLHelper.getState().glContext, GLConstants.GL30_FRAMEBUFFER_TEXTURE_2D, 20)).putInt(target);
        bytebuffer.putInt(attachment);
        bytebuffer.putInt(textarget);
        bytebuffer.putInt(texture);
        bytebuffer.putInt(level);
        // Built by hand because it has five int arguments, one more than sendCommand4 takes.
        GLBuffer.submit(glbuffer);
    }

    public static void renderbufferStorage(int target, int internalFormat, int width, int height)
    {
        GLHelper.sendCommand4(GLHelper.getState().glContext, GLConstants.GL30_RENDERBUFFER_STORAGE, target, internalFormat, width, height);
    }
}
