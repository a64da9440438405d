package miteren;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.junit.Test;
import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.PixelFormat;

/**
 * The GL thread on a real display (run under xvfb-run, with Debian's LWJGL natives): the hooks' calls that wait get
 * its answers, and what fails there (a GL error, an exception, an LWJGLException) reaches the calling thread.
 */
public class GlThreadTest {

	@Test
	public void waitingCallsGetTheGlThreadsAnswersAndItsFailures() throws Exception {
		GlState.CURRENT.remove();
		DisplayControl.setDisplayMode(new DisplayMode(32, 16));
		try {
			DisplayControl.create(new PixelFormat().withAlphaBits(64)); // no such format
			fail();
		} catch (LWJGLException expected) {
		}
		assertFalse(DisplayControl.isCreated());
		DisplayControl.create(new PixelFormat());
		try {
			assertEquals(32, DisplayControl.getWidth());
			assertEquals(16, DisplayControl.getHeight());
			assertTrue(DisplayControl.isVisible());
			assertTrue(DisplayControl.getAvailableDisplayModes().length > 0);

			IntBuffer names = IntBuffer.allocate(3);
			names.position(1);
			GlCallRecorder.genTextures(names);
			int texture = names.get(1);
			assertTrue(names.get(0) == 0 && texture != 0 && names.get(2) != 0 && names.get(2) != texture);
			assertFalse(GlCallRecorder.isTexture(texture)); // named, not yet bound
			GlCallRecorder.bindTexture(3553, texture);
			GlCallRecorder.texImage2D(3553, 0, 32856, 8, 4, 0, 6408, 5121, (ByteBuffer) null); // RGBA8, 8x4, no data
			assertTrue(GlCallRecorder.isTexture(texture));
			assertEquals(8, GlCallRecorder.getTexLevelParameter(3553, 0, 4096)); // GL_TEXTURE_WIDTH
			assertTrue(GlCallRecorder.genLists(2) > 0);
			assertTrue(GlCallRecorder.getString(7939).contains("GL_ARB_")); // GL_EXTENSIONS: asked
			GlCallRecorder.lineWidth(3);
			assertEquals(3f, GlCallRecorder.getFloatValue(2849), 0); // GL_LINE_WIDTH: asked

			GlCallRecorder.enable(1); // the hook's own error: GL_INVALID_ENUM
			GlCallRecorder.copyTexSubImage2D(3553, 0, 6, 0, 0, 0, 4, 4); // past the texture's edge: GL_INVALID_VALUE
			DisplayControl.update();
			assertEquals(1280, GlCallRecorder.getError());
			assertEquals(1281, GlCallRecorder.getError());
			assertEquals(0, GlCallRecorder.getError());

			try {
				GlCallRecorder.getTexImage(3553, 0, 6408, 5121, IntBuffer.allocate(0)); // LWJGL refuses an empty buffer
				fail();
			} catch (IllegalArgumentException expected) {
			}
			assertTrue(GlCallRecorder.isTexture(texture)); // the GL thread plays on
		} finally {
			DisplayControl.destroy();
			DisplayControl.getAvailableDisplayModes(); // waits until the display is gone
			GLHelper.stop();
		}
		assertFalse(DisplayControl.isCreated());
	}
}
