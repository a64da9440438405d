/*
 * Parse error whose message starts with a position prefix taken from the reader by
 * LaunchSupport.positionPrefix.
 */
package miteren.launch;

import java.io.IOException;

public final class JsonParseException extends IOException {
	
	public JsonParseException(JsonReader r, String message, Object... args) {
		// The message is a String.format pattern filled from args.
		super(LaunchSupport.positionPrefix(r).concat(String.format(message, args)));
	}
	
	public JsonParseException(JsonReader r, String message) {
		super(LaunchSupport.positionPrefix(r).concat(message));
	}
}
