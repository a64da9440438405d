/*
 * Mirrors LWJGL's Display with static methods of the same names that turn calls into commands on
 * the GL context buffer from GLHelper.getState(). Each command is started with beginCommand or a
 * GLHelper send helper and given a fixed-layout payload. It is then either sent without waiting or
 * submitted and awaited for a result. Most queries read GLHelper.current().display, while
 * getDisplayMode, getDesktopMode and getDrawable still call Display directly.
 */
package miteren;

import java.nio.ByteBuffer;

import net.minecraft.client.Minecraft;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.Drawable;
import org.lwjgl.opengl.PixelFormat;

@HookMarker
public class DisplayControl
{
	static
	{
		// The GL thread owns the display and its context: the game's first Display call starts it.
		GLHelper.start();
	}

	public static void create(PixelFormat pixel_format) throws LWJGLException
	{
		GlState glState;
		GLBuffer glContext;
		ByteBuffer bb;
		
		glState = GLHelper.getState();
		glContext = glState.glContext;
		// 39 = eight ints (32) + three flag bytes (3) + 4; setDisplayMode's 21 and setIcon's
		// trailing 4 follow the same payload-plus-4 sizing. The write order below is the byte
		// layout of the command.
		bb = GLHelper.beginCommand(glContext, GLConstants.DISPLAY_CREATE, 39);
		
		bb.putInt(pixel_format.getBitsPerPixel());
		bb.putInt(pixel_format.getAlphaBits());
		bb.putInt(pixel_format.getDepthBits());
		bb.putInt(pixel_format.getStencilBits());
		bb.putInt(pixel_format.getSamples());
		bb.putInt(pixel_format.getAuxBuffers());
		bb.putInt(pixel_format.getAccumulationBitsPerPixel());
		bb.putInt(pixel_format.getAccumulationAlpha());
		bb.put((byte)(pixel_format.isStereo() ? 1 : 0));
		bb.put((byte)(pixel_format.isFloatingPoint() ? 1 : 0));
		bb.put((byte)(pixel_format.isSRGB() ? 1 : 0));

		try
		{
			// Waits for the create command's result, installs it as the capabilities, and only
			// then calls onCreated.
			GLHelper.setCapabilities((GlCapabilities)GLHelper.submit(glContext).get());
			
			GLHelper.onCreated(glState);
		} catch (Exception ex)
		{
			// An LWJGLException cause is rethrown as is, so callers keep LWJGL's checked
			// exception; anything else is wrapped in a RuntimeException.
			if (ex.getCause() instanceof LWJGLException)
			{
				throw (LWJGLException) ex.getCause();
			}
			
			throw new RuntimeException(ex);
		}
	}

	public static void destroy()
	{
		// Capabilities are cleared first; the destroy command is then sent without waiting for it.
		GLHelper.setCapabilities(null);
		GLHelper.sendCommand(GLHelper.getState().glContext, GLConstants.DISPLAY_DESTROY);
	}

	public static void setTitle(String title)
	{
		GlState glState;
		GLBuffer glContext;
		ByteBuffer bb;
		
		glState = GLHelper.getState();
		glContext = glState.glContext;
		
		// The size is a length int plus two bytes per char, so a 5-char title needs 4 + 10 = 14.
		// The buffer is flushed rather than submitted, so nothing is awaited.
		bb = GLHelper.beginCommand(glContext, GLConstants.DISPLAY_SET_TITLE, 4 + title.length() * 2);
		
		bb.putInt(title.length());
		
		for (int i = 0; i < title.length(); i++)
		{
			bb.putChar(title.charAt(i));	
		}
		
		GLBuffer.flush(glContext);
	}

	public static int setIcon(ByteBuffer[] icons)
	{
		GlState glState;
		GLBuffer glContext;
		ByteBuffer bb;
		
		int length = 0;
		
		glState = GLHelper.getState();
		glContext = glState.glContext;
		
		// The size is 4 for the count, 4 plus the remaining bytes for each icon, then 4 more;
		// icons of 1024 and 4096 bytes give 4 + 1028 + 4100 + 4 = 5136.
		length += 4; // length
		
		for (ByteBuffer bb2 : icons)
		{
			length += 4 + bb2.remaining();
		}
		
		length += 4;
		
		bb = GLHelper.beginCommand(glContext, GLConstants.DISPLAY_SET_ICON, length);
		
		bb.putInt(icons.length);
		
		for (ByteBuffer bb2 : icons)
		{
			bb.putInt(bb2.remaining());
			int pos;
			
			// bb.put(bb2) advances bb2 to its limit; putting the saved position back leaves the
			// caller's buffer as it was.
			pos = bb2.position();
			
			bb.put(bb2);
			
			bb2.position(pos); // Reset position for later.
		}
		
		return (Integer)GLHelper.await(GLHelper.submit(glContext));
	}

	public static void processMessages()
	{
		// A call from any thread for which func_152345_ab is false returns without sending
		// anything.
		if (!Minecraft.func_71410_x().func_152345_ab()) 
		{
			return;
		}
		
		GLHelper.sendCommand(GLHelper.getState().glContext, GLConstants.DISPLAY_PROCESS_MESSAGES);
	}

	public static void setDisplayMode(DisplayMode mode) throws LWJGLException
	{
		GlState glState;
		GLBuffer glContext;
		ByteBuffer bb;
		
		glState = GLHelper.getState();
		glContext = glState.glContext;
		
		bb = GLHelper.beginCommand(glContext, GLConstants.DISPLAY_SET_DISPLAY_MODE, 21);
		
		bb.putInt(mode.getWidth());
		bb.putInt(mode.getHeight());
		bb.putInt(mode.getBitsPerPixel());
		bb.putInt(mode.getFrequency());
		
		bb.put((byte)(mode.isFullscreenCapable() ? 1 : 0));
		
		try
		{
			GLHelper.submit(glContext).get();
		} catch (Exception ex)
		{
			if (ex.getCause() instanceof LWJGLException)
			{
				throw (LWJGLException)ex.getCause();
			} else
			{
				throw new RuntimeException(ex);
			}
		}
		
	}

	public static boolean isActive()
	{
		// State getters read cached fields from GLHelper.current() with no round trip. isCreated
		// treats a null current() as not created and these getters dereference it, so they need
		// create to have run first.
		return GLHelper.current().display.active;
	}

	public static boolean isVisible()
	{
		return GLHelper.current().display.visible;
	}

	public static DisplayMode getDisplayMode()
	{
		return Display.getDisplayMode();
	}

	public static int getWidth()
	{
		return GLHelper.current().display.width;
	}

	public static DisplayMode getDesktopMode()
	{
		return Display.getDesktopDisplayMode();
	}

	public static boolean isCreated()
	{
		if (GLHelper.current() != null)
		{
			return true;
		}
		
		return false;
	}

	public static void setResizable(boolean resizable)
	{
		GlState glState = GLHelper.getState();
		GLBuffer glContext = glState.glContext;
		
		GLHelper.sendBoolean(glContext, GLConstants.DISPLAY_SET_RESIZABLE, resizable);
	}

	public static boolean isSupported()
	{
		return true;
	}

	public static DisplayMode[] getAvailableDisplayModes() throws LWJGLException
	{
		GlState glState = GLHelper.getState();
		GLBuffer glContext = glState.glContext;
		
		// No payload is written; the mode array comes back as the command's result.
		GLHelper.beginCommand(glContext, GLConstants.DISPLAY_GET_AVAILABLE_DISPLAY_MODES, 4);
		
		try
		{
			return (DisplayMode[])GLHelper.submit(glContext).get();
		} catch (Exception ex)
		{
			if (ex.getCause() instanceof LWJGLException)
			{
				throw (LWJGLException)ex.getCause();
			} else
			{
				throw new RuntimeException(ex);
			}
		}
	}

	public static Drawable getDrawable()
	{
		return Display.getDrawable();
	}

	public static void setSyncRate(int value)
	{
		GlState glState;
		GLBuffer glContext;
		
		glState = GLHelper.getState();
		glContext = glState.glContext;
		GLHelper.sendInt(glContext, GLConstants.DISPLAY_SYNC, value);
	}

	public static void setVsyncEnabled(boolean enable)
	{
		GlState glState = GLHelper.getState();
		GLBuffer glContext = glState.glContext;
		
		GLHelper.sendBoolean(glContext, GLConstants.DISPLAY_SET_VSYNC_ENABLED, enable);
	}

	public static void update()
	{
		GlState glState;
		GLBuffer glContext;
		
		glState = GLHelper.getState();
		glContext = glState.glContext;
		// The first command is sent without waiting; the payload-free frame-state command after it
		// is awaited, so update returns only once that result is ready.
		GLHelper.sendCommand(glContext, GLConstants.DISPLAY_UPDATE);
		
		glState = GLHelper.getState();
		glContext = glState.glContext;
		GLHelper.beginCommand(glContext, GLConstants.DISPLAY_UPDATE_FRAMESTATE, 4);
		
		GLHelper.await(GLHelper.submit(glContext));
	}

	public static int getHeight()
	{
		return GLHelper.current().display.height;
	}

	public static void setFullscreen(boolean fullscreen)
	{
		GlState glState = GLHelper.getState();
		GLBuffer glContext = glState.glContext;
		
		GLHelper.sendBoolean(glContext, GLConstants.DISPLAY_SET_FULLSCREEN, fullscreen);
	}

	public static boolean isFullscreen()
	{
		return GLHelper.current().display.fullscreen;
	}
}
