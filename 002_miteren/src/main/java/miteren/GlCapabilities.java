/*
 * Snapshot of the GL driver, taken once by the constructor on a thread with a current LWJGL
 * context. It holds the context capabilities, the vendor, renderer and version strings, the
 * viewport size and the default pending-error state, plus a separate holder for display values.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.lwjgl.opengl.ContextCapabilities;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GLContext;

public class GlCapabilities {
  public final ContextCapabilities capabilities;

  public final String vendor;

  public final String renderer;

  public final String version;

  public final int width;

  public final int height;

  public final PendingGlError errorState;

  /** The display as the GL thread saw it at its creation and at each Display.update (DisplayControl's queries). */
  public final DisplayState display = new DisplayState();

  public static final class DisplayState {
    public volatile boolean active, visible, fullscreen;

    public volatile int width, height;
  }

  @HookMarker
  public GlCapabilities() {
    super();
    // GL_VIEWPORT writes four ints (x, y, width, height), so width sits at byte 8 and height at
    // byte 12; native order matches what GL writes through asIntBuffer.
    final ByteBuffer viewport = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder());
    this.capabilities = GLContext.getCapabilities();
    this.vendor = GL11.glGetString(GL11.GL_VENDOR);
    this.renderer = GL11.glGetString(GL11.GL_RENDERER);
    this.version = GL11.glGetString(GL11.GL_VERSION);
    GL11.glGetInteger(GL11.GL_VIEWPORT, viewport.asIntBuffer());
    this.width = viewport.getInt(8);
    this.height = viewport.getInt(12);
    // These size checks run only with assertions enabled.
    assert this.width == Display.getWidth();
    assert this.height == Display.getHeight();
    this.errorState = PendingGlError.DEFAULT;
  }
}
