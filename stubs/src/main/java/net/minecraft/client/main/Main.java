// Stand-in for the game client's main class (the real game is not part of this project): it shows what it was started
// with and a game class it loads and uses (a block position), does a client's first steps with LWJGL on its own thread
// (the display, a renderer's GL calls, one frame read back, input and sound) and, when the mod loader is there, plays a
// short session that fires the mod loader's client events.
package net.minecraft.client.main;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Arrays;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.math.BlockPos;

import org.lwjgl.BufferUtils;
import org.lwjgl.LWJGLException;
import org.lwjgl.input.Cursor;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.openal.AL;
import org.lwjgl.openal.AL10;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.PixelFormat;

public class Main {

	public static void main(String[] args) throws InterruptedException {
		System.out.println("stand-in client args: " + Arrays.toString(args));
		System.out.println("stand-in client loader: " + Main.class.getClassLoader().getClass().getName());
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos().func_181079_c(1, 2, 3);
		System.out.println("stand-in client position: " + pos.getClass().getName() + " y " + pos.func_177956_o());
		try {
			Display.setDisplayMode(new DisplayMode(64, 64));
			Display.setTitle("stand-in");
			Display.create(new PixelFormat().withDepthBits(24));
			System.out.println("stand-in display: " + Display.getWidth() + "x" + Display.getHeight() + ", "
					+ GL11.glGetString(GL11.GL_VERSION) + ", " + GL11.glGetString(GL11.GL_RENDERER));
		} catch (Throwable t) {
			System.out.println("stand-in display: " + t);
		}
		try {
			GlStateManager.func_179147_l();
			System.out.println("stand-in GL: blend " + GL11.glIsEnabled(GL11.GL_BLEND) + ", cached "
					+ GlStateManager.field_179157_e.field_179213_a.field_179201_b);
			frame();
			input();
			sound();
		} catch (Throwable t) {
			System.out.println("stand-in GL: " + t);
		}
		if (Main.class.getClassLoader().getResource("net/minecraftforge/common/MinecraftForge.class") != null) {
			Session.play();
		}
	}

	/**
	 * A blue frame, a yellow quad on its left quarter (glBegin..glEnd) and a cyan one moved to the third quarter (client
	 * arrays, glTranslate), copied into a texture and read back (RGBA).
	 */
	static void frame() {
		GL11.glClearColor(0, 0, 1, 1);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
		GL11.glColor4f(1, 1, 0, 1);
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glVertex2f(-1, -1);
		GL11.glVertex2f(-0.5f, -1);
		GL11.glVertex2f(-0.5f, 1);
		GL11.glVertex2f(-1, 1);
		GL11.glEnd();
		FloatBuffer vertices = BufferUtils.createFloatBuffer(8).put(new float[] { -1, -1, -0.5f, -1, -0.5f, 1, -1, 1 });
		ByteBuffer colors = BufferUtils.createByteBuffer(16);
		while (colors.hasRemaining())
			colors.put(new byte[] { 0, -1, -1, -1 });
		GL11.glVertexPointer(2, 0, (FloatBuffer) vertices.flip());
		GL11.glColorPointer(4, GL11.GL_UNSIGNED_BYTE, 0, (ByteBuffer) colors.flip());
		GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		GL11.glEnableClientState(GL11.GL_COLOR_ARRAY);
		GL11.glPushMatrix();
		GL11.glTranslatef(1, 0, 0);
		GL11.glDrawArrays(GL11.GL_QUADS, 0, 4);
		GL11.glPopMatrix();
		GL11.glDisableClientState(GL11.GL_COLOR_ARRAY);
		GL11.glDisableClientState(GL11.GL_VERTEX_ARRAY);
		int texture = GL11.glGenTextures();
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
		GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, 64, 64, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, (ByteBuffer) null);
		GL11.glCopyTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, 0, 0, 64, 64);
		Display.update();
		IntBuffer pixels = BufferUtils.createIntBuffer(64 * 64);
		GL11.glGetTexImage(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, 32821, pixels); // GL_UNSIGNED_INT_8_8_8_8
		System.out.println(String.format("stand-in frame: %08x %08x %08x, error %d", pixels.get(32 * 64 + 8),
				pixels.get(32 * 64 + 24), pixels.get(32 * 64 + 40), GL11.glGetError()));
	}

	static void input() throws LWJGLException {
		Mouse.setCursorPosition(20, 30);
		Mouse.setGrabbed(true);
		int size = Cursor.getMinCursorSize();
		Cursor cursor = new Cursor(size, size, 0, 0, 1, BufferUtils.createIntBuffer(size * size), null);
		Cursor before = Mouse.setNativeCursor(cursor), after = Mouse.setNativeCursor(null);
		Display.update();
		System.out.println("stand-in input: mouse " + Mouse.getX() + "," + Mouse.getY() + " grabbed " + Mouse.isGrabbed()
				+ " button " + Mouse.isButtonDown(0) + ", cursor " + (before == null) + " " + (after == cursor) + ", key "
				+ Keyboard.getKeyName(Keyboard.KEY_A) + " " + Keyboard.isKeyDown(Keyboard.KEY_A) + " " + Keyboard.next());
	}

	static void sound() throws LWJGLException {
		AL.create();
		int source = AL10.alGenSources();
		AL10.alSourcei(source, AL10.AL_LOOPING, AL10.AL_TRUE);
		System.out.println("stand-in sound: looping " + AL10.alGetSourcei(source, AL10.AL_LOOPING) + ", state "
				+ AL10.alGetSourcei(source, AL10.AL_SOURCE_STATE) + ", error " + AL10.alGetError());
		AL10.alDeleteSources(source);
		AL.destroy();
	}
}
