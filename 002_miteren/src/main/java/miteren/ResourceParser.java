package miteren;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;

/** The mod's model JSON reading: a document's root object, through the game's Gson (lenient, as the game reads it). */
final class ResourceParser {
	private static final ResourcePath EMPTY = new ResourcePath(new JsonObject());

	static ResourcePath empty() {
		return EMPTY;
	}

	static ResourcePath parse(String text) throws IOException {
		try {
			return new ResourcePath(new JsonParser().parse(text).getAsJsonObject());
		} catch (RuntimeException e) { // bad JSON, or a document that is not an object
			throw new IOException("Bad model JSON: " + e.getMessage(), e);
		}
	}
}
