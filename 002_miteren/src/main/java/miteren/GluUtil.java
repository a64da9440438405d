/*
 * Serves GLU calls. Building 2D mipmaps is written as a command into the current GL context's
 * buffer and submitted there, while project, unproject and the error string go straight to LWJGL's
 * GLU helpers. The byte size of the pixel data comes from LWJGL's Util.bytesPerPixel, which
 * AsmUtil finds once by name and calls reflectively.
 */
package miteren;

import java.lang.reflect.Method;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;
import org.lwjgl.util.glu.Project;
import org.lwjgl.util.glu.Util;

@HookMarker
public class GluUtil {
   private static final Method bytesPerPixel;

   static {
      bytesPerPixel = AsmUtil.findMethod(Util.class, "bytesPerPixel", new Class[]{Integer.TYPE, Integer.TYPE});
   }

   public static int buildMipmaps2D(int target, int components, int width, int height, int format, int type, ByteBuffer data) {
      // A zero or negative width or height returns GLU_INVALID_VALUE before the data buffer is
      // read.
      if (width > 0 && height > 0) {
         // Expected image bytes; for example, 4 by 2 pixels at 4 bytes per pixel give 32.
         int size = width * height * ((Integer)AsmUtil.invokeStatic(bytesPerPixel, null, new Object[]{Integer.valueOf(format), Integer.valueOf(type)})).intValue();
         ByteBuffer command;
         // The caller's buffer must hold the whole image, counted from its position.
         if (data.remaining() < size) {
            throw new BufferUnderflowException();
         } else {
            GlState state;
            // A beginMode other than -1 means a glBegin is open. The error is recorded on the
            // state and 100904 is returned without queuing a command.
            if ((state = GLHelper.getState()).beginMode != -1) {
               GLHelper.setError(state, GL11.GL_INVALID_OPERATION, "gluBuild2DMipmaps within glBegin..glEnd");
               return 100904;
            } else {
               // The command holds seven ints (28 bytes) followed by the pixel bytes.
               GLBuffer context = GLHelper.getState().glContext;
               (command = GLHelper.prepareBuffer(context, GLConstants.GLU_BUILD_2D_MIPMAPS, size + 28 + 4)).putInt(target);
               command.putInt(components);
               command.putInt(width);
               command.putInt(height);
               command.putInt(format);
               command.putInt(type);
               command.putInt(size);
               int position = data.position();
               int limit = data.limit();
               // Narrowing the limit makes put copy exactly size bytes. Position and limit are
               // then restored, so the caller's buffer is left as it was.
               data.limit(data.position() + size);
               command.put(data);
               data.position(position);
               data.limit(limit);
               // Submits the command and returns the int that the context reports back.
               return (Integer) GLHelper.readInt(GLHelper.submit(context));
            }
         }
      } else {
         return GLU.GLU_INVALID_VALUE;
      }
   }

   public static boolean unProject(float winX, float winY, float winZ, FloatBuffer modelMatrix, FloatBuffer projMatrix, IntBuffer viewport, FloatBuffer objPos) {
      return Project.gluUnProject(winX, winY, winZ, modelMatrix, projMatrix, viewport, objPos);
   }

   public static String errorString(int errorCode) {
      return GLU.gluErrorString(errorCode);
   }

   public static boolean project(float objX, float objY, float objZ, FloatBuffer modelMatrix, FloatBuffer projMatrix, IntBuffer viewport, FloatBuffer winPos) {
      return Project.gluProject(objX, objY, objZ, modelMatrix, projMatrix, viewport, winPos);
   }
}
