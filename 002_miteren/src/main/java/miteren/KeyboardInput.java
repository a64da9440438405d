package miteren;

import org.lwjgl.input.Keyboard;

/**
 * Static pass-throughs to the LWJGL Keyboard class, giving callers one place to reach keyboard
 * state and events.
 */
@HookMarker
public class KeyboardInput {

    public static char getEventCharacter() {
        return Keyboard.getEventCharacter();
    }

    public static int getEventKey() {
        return Keyboard.getEventKey();
    }

    /**
     * Advances to the next queued keyboard event; the getEvent methods then describe that event.
     */
    public static boolean next() {
        return Keyboard.next();
    }

    public static boolean isCreated() {
        return Keyboard.isCreated();
    }

    public static boolean isRepeatEvent() {
        return Keyboard.isRepeatEvent();
    }

    public static String getKeyName(int keyCode) {
        return Keyboard.getKeyName(keyCode);
    }

    public static boolean getEventKeyState() {
        return Keyboard.getEventKeyState();
    }

    public static void enableRepeatEvents(boolean enabled) {
        Keyboard.enableRepeatEvents(enabled);
    }

    public static boolean areRepeatEventsEnabled() {
        return Keyboard.areRepeatEventsEnabled();
    }

    public static boolean isKeyDown(int keyCode) {
        return Keyboard.isKeyDown(keyCode);
    }
}
