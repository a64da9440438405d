package miteren;

import java.nio.ByteBuffer;

import org.lwjgl.opengl.GL11;

public class GLDrawRangeChecker {
   /**
    * Records only the first failed check instead of throwing. A call that passes every check is
    * queued as a command.
    */
   public static void checkDrawRangeElements(int mode, int start, int end, int count, int type, long offset) {
      GlState state;
      ByteBuffer command;
      // A beginMode other than -1 rejects the call before any argument is checked.
      if((state = GLHelper.currentState()).beginMode != -1) {
         GLHelper.recordError(state, 1282, "glDrawRangeElements within glBegin..glEnd", new Object[0]);
      } else {
         // Mode and type failures are recorded as 1280, range failures as 1281.
         if(mode >= 0 && mode <= 9) {
            if(type == 5121 || type == 5123 || type == 5125) {
               if(end < start) {
                  GLHelper.recordError(state, 1281, "end < start for glDrawRangeElements: %d - %d", new Object[]{Integer.valueOf(start), Integer.valueOf(end)});
               } else if(count < 0) {
                  GLHelper.recordError(state, 1281, "invalid indices_count for glDrawRangeElements: %d", new Object[]{Integer.valueOf(count)});
               } else if(offset < 0L) {
                  GLHelper.recordError(state, 1281, "invalid indices_buffer_offset for glDrawRangeElements: %d", new Object[]{Long.valueOf(offset)});
               } else {
                  // A zero count passes validation but queues nothing.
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

                        int lastUnit = GLHelper.lastActiveUnit(state);

                        // Checks units 0 through lastActiveUnit inclusive.
                        for(int unit = 0; unit <= lastUnit; ++unit) {
                           TextureUnitState unitState;
                           if((unitState = state.textureUnits[unit]).bufferBinding == 0 && AsmUtil.contains(unitState.enabledCaps, GL11.GL_TEXTURE_COORD_ARRAY)) {
                              throw new UnsupportedOperationException("glDrawRangeElements from client memory is not implemented");
                           }
                        }
                     }

                     // The payload size 28 is five ints (20 bytes) plus one long (8 bytes). The
                     // puts below must match it in count and order.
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
               GLHelper.recordError(state, 1280, "invalid type for glDrawRangeElements: %d", new Object[]{Integer.valueOf(type)});
            }
         } else {
            GLHelper.recordError(state, 1280, "invalid mode for glDrawRangeElements: %d", new Object[]{Integer.valueOf(mode)});
         }
      }
   }
}
