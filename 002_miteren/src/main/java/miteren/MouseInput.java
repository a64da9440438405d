package miteren;

import org.lwjgl.input.Cursor;
import org.lwjgl.input.Mouse;

@HookMarker
public class MouseInput {

	public static int getEventX() {
		return Mouse.getEventX();
	}

	public static int getX() {
		return Mouse.getX();
	}

	public static void setCursorPosition(int x, int y) {
		// Fire-and-forget: the position is queued in the context buffer with no reply.
		GLHelper.send(GLHelper.context().buffer, GLConstants.MOUSE_SET_CURSOR_POSITION, x, y);
	}

	public static boolean isCreated() {
		return Mouse.isCreated();
	}

	public static boolean getEventButtonState() {
		return Mouse.getEventButtonState();
	}

	public static int getEventY() {
		return Mouse.getEventY();
	}

	public static boolean hasWheel() {
		return Mouse.hasWheel();
	}

	public static boolean isInsideWindow() {
		return Mouse.isInsideWindow();
	}

	public static int getEventButton() {
		return Mouse.getEventButton();
	}

	public static void setGrabbed(boolean x) {
		// Also queued without a reply, so isGrabbed may not reflect this call at once.
		GLHelper.send(GLHelper.context().buffer, GLConstants.MOUSE_SET_GRABBED, x);
	}

	public static int getDWheel() {
		return Mouse.getDWheel();
	}

	public static long getEventNanoseconds() {
		return Mouse.getEventNanoseconds();
	}

	public static int getY() {
		return Mouse.getY();
	}

	public static int getDY() {
		return Mouse.getDY();
	}

	public static int getDX() {
		return Mouse.getDX();
	}

	public static boolean isButtonDown(int x) {
		return Mouse.isButtonDown(x);
	}

	public static int getEventDX() {
		return Mouse.getEventDX();
	}

	public static int getEventDWheel() {
		return Mouse.getEventDWheel();
	}

	public static boolean isGrabbed() {
		return Mouse.isGrabbed();
	}

	public static int getEventDY() {
		return Mouse.getEventDY();
	}

	public static boolean next() {
		return Mouse.next();
	}

	public static Cursor setNativeCursor(Cursor x) {
		GLBuffer buffer;
		// Reserves an 8-byte command and writes the cursor's int handle from handleOf, then
		// submits the buffer; the value that resolve returns is cast back to Cursor.
		GLHelper.beginCommand(buffer = GLHelper.context().buffer, GLConstants.MOUSE_SET_NATIVE_CURSOR, 8).putInt(GLHelper.handleOf(x));
		return (Cursor) GLHelper.resolve(GLHelper.submit(buffer));
	}
}
