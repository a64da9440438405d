/*
 * Validates a glDrawRangeElements call against the current GlState and, if it passes, encodes it
 * as a command rather than calling GL. Checks run in a fixed order: inside glBegin, mode, index
 * type, range, count, then offset. The first that fails records one GL error through
 * GLHelper.recordError, and nothing is drawn. A valid call with a count of zero records no error
 * and writes no command. Enabled client arrays with no buffer object bound make it throw
 * UnsupportedOperationException.
 */
package miteren;

import java.nio.ByteBuffer;

import org.lwjgl.opengl.GL11;

public class GLDrawRangeChecker {
   public static void checkDrawRangeElements(int mode, int start, int end, int count, int type, long offset) {
      GlState state;
      ByteBuffer command;
      // A beginMode of -1 means no glBegin is open.
      if((state = GLHelper.currentState()).beginMode != -1) {
         GLHelper.recordError(state, GL11.GL_INVALID_OPERATION, "glDrawRangeElements within glBegin..glEnd");
      } else {
         // 0 through 9 are the GL primitive modes GL_POINTS through GL_POLYGON.
         if(mode >= 0 && mode <= 9) {
            if(type == GL11.GL_UNSIGNED_BYTE || type == GL11.GL_UNSIGNED_SHORT || type == GL11.GL_UNSIGNED_INT) {
               if(end < start) {
                  GLHelper.recordError(state, GL11.GL_INVALID_VALUE, "end < start for glDrawRangeElements: %d - %d", start, end);
               } else if(count < 0) {
                  GLHelper.recordError(state, GL11.GL_INVALID_VALUE, "invalid indices_count for glDrawRangeElements: %d", count);
               } else if(offset < 0L) {
                  GLHelper.recordError(state, GL11.GL_INVALID_VALUE, "invalid indices_buffer_offset for glDrawRangeElements: %d", offset);
               } else {
                  if(count > 0) {
                     // prepareState runs lazily, only when a real draw happens outside list compilation.
                     if(state.listBeingCompiled == 0) {
                        GLHelper.prepareState(state, false);
                     }

                     // enabled client arrays without a bound buffer would have to be read from client memory
                     if(state.vertexArrayBinding == 0) {
                        if(state.vertexBinding == 0 && AsmUtil.contains(state.capabilities, GL11.GL_VERTEX_ARRAY) || state.colorBinding == 0 && AsmUtil.contains(state.capabilities, GL11.GL_COLOR_ARRAY) || state.normalBinding == 0 && AsmUtil.contains(state.capabilities, GL11.GL_NORMAL_ARRAY)) {
                           throw new UnsupportedOperationException("glDrawRangeElements from client memory is not implemented");
                        }

                        // Every texture unit from 0 up to the last active one is checked for an
                        // enabled coordinate array with no buffer bound.
                        int lastUnit = GLHelper.lastActiveUnit(state);

                        for(int unit = 0; unit <= lastUnit; ++unit) {
                           TextureUnitState unitState;
                           if((unitState = state.textureUnits[unit]).bufferBinding == 0 && AsmUtil.contains(unitState.enabledCaps, GL11.GL_TEXTURE_COORD_ARRAY)) {
                              throw new UnsupportedOperationException("glDrawRangeElements from client memory is not implemented");
                           }
                        }
                     }

                     GLBuffer buffer;
                     (command = GLHelper.beginCommand(buffer = state.glContext, GLConstants.GL12_DRAW_RANGE_ELEMENTS, 28)).putInt(mode);
                     command.putInt(start);
                     command.putInt(end);
                     command.putInt(count);
                     command.putInt(type);
                     command.putLong(offset);
                     GLBuffer.commit(buffer);
                  }

               }
            } else {
               GLHelper.recordError(state, GL11.GL_INVALID_ENUM, "invalid type for glDrawRangeElements: %d", type);
            }
         } else {
            GLHelper.recordError(state, GL11.GL_INVALID_ENUM, "invalid mode for glDrawRangeElements: %d", mode);
         }
      }
   }
}
