/*
 * Static entry points for framebuffer and renderbuffer calls that encode each call onto the
 * GLBuffer of the current GlState instead of calling GL directly. Calls with one, two or four int
 * arguments go through GLHelper.call1, call2 or call4. The others open a call with beginCall and
 * write their arguments into the returned ByteBuffer. A call with no result is then dispatched;
 * one that returns a value reads it back through finishCall and resultOf.
 */
package miteren;

import java.nio.ByteBuffer;

@HookMarker
public class FramebufferCalls {
  public static void bindFramebuffer(final int target,
      final int framebuffer) {
    final GlState state = GLHelper.currentState();
    final GLBuffer context = state.glContext;
    GLHelper.call2(context,
        GLConstants.ARB_FRAMEBUFFER_OBJECT_BIND_FRAMEBUFFER, target,
        framebuffer);
  }

  public static void bindRenderbuffer(final int target,
      final int renderbuffer) {
    final GlState state = GLHelper.currentState();
    final GLBuffer context = state.glContext;
    GLHelper.call2(context,
        GLConstants.ARB_FRAMEBUFFER_OBJECT_BIND_RENDERBUFFER, target,
        renderbuffer);
  }

  /**
   * One name is passed, as in LWJGL's single-name form, with no name buffer.
   */
  public static void deleteFramebuffer(final int framebuffer) {
    final GlState state = GLHelper.currentState();
    final GLBuffer context = state.glContext;
    GLHelper.call1(context,
        GLConstants.ARB_FRAMEBUFFER_OBJECT_DELETE_FRAMEBUFFERS, framebuffer);
  }

  public static void deleteRenderbuffer(final int renderbuffer) {
    final GlState state = GLHelper.currentState();
    final GLBuffer context = state.glContext;
    GLHelper.call1(context,
        GLConstants.ARB_FRAMEBUFFER_OBJECT_DELETE_RENDERBUFFERS, renderbuffer);
  }

  public static void renderbufferStorage(final int target,
      final int internalformat, final int width, final int height) {
    final GlState state = GLHelper.currentState();
    final GLBuffer context = state.glContext;
    GLHelper.call4(context,
        GLConstants.ARB_FRAMEBUFFER_OBJECT_RENDERBUFFER_STORAGE, target,
        internalformat, width, height);
  }

  /**
   * Nothing is written into the 4-byte call; exactly one name is generated per call and comes back
   * boxed.
   */
  public static int genFramebuffer() {
    final GlState state = GLHelper.currentState();
    final GLBuffer context = state.glContext;
    GLHelper
        .beginCall(
            context,
            GLConstants.ARB_FRAMEBUFFER_OBJECT_GEN_FRAMEBUFFERS,
            4);
    // The result must be an Integer, otherwise the cast throws ClassCastException.
    return ((Integer) GLHelper.resultOf(GLHelper.finishCall(context))).intValue();
  }

  public static int genRenderbuffer() {
    final GlState state = GLHelper.currentState();
    final GLBuffer context = state.glContext;
    GLHelper
        .beginCall(
            context,
            GLConstants.ARB_FRAMEBUFFER_OBJECT_GEN_RENDERBUFFERS,
            4);
    return ((Integer) GLHelper.resultOf(GLHelper.finishCall(context))).intValue();
  }

  public static void framebufferRenderbuffer(final int target,
      final int attachment, final int renderbuffertarget,
      final int renderbuffer) {
    final GlState state = GLHelper.currentState();
    final GLBuffer context = state.glContext;
    // Four ints fit call4, so no buffer is opened here, unlike framebufferTexture2D with its five.
    GLHelper.call4(
        context,
        GLConstants.ARB_FRAMEBUFFER_OBJECT_FRAMEBUFFER_RENDERBUFFER,
        target, attachment, renderbuffertarget, renderbuffer);
  }

  public static void framebufferTexture2D(final int target,
      final int attachment, final int textarget, final int texture,
      final int level) {
    final GlState state = GLHelper.currentState();
    final GLBuffer context = state.glContext;
    // 20 bytes hold five 4-byte ints, written in the order target, attachment, textarget, texture,
    // level.
    final ByteBuffer buffer = GLHelper
        .beginCall(
            context,
            GLConstants.ARB_FRAMEBUFFER_OBJECT_FRAMEBUFFER_TEXTURE_2D,
            20);
    buffer.putInt(target);
    buffer.putInt(attachment);
    buffer.putInt(textarget);
    buffer.putInt(texture);
    buffer.putInt(level);
    // No value comes back, so the call is dispatched rather than finished.
    GLBuffer.dispatch(context);
  }

  public static int checkFramebufferStatus(final int target) {
    final GlState state = GLHelper.currentState();
    final GLBuffer context = state.glContext;
    final ByteBuffer buffer = GLHelper
        .beginCall(
            context,
            GLConstants.ARB_FRAMEBUFFER_OBJECT_CHECK_FRAMEBUFFER_STATUS,
            8);
    buffer.putInt(target);
    // The status is read back through finishCall and must arrive as an Integer.
    return ((Integer) GLHelper.resultOf(GLHelper.finishCall(context))).intValue();
  }
}
