package miteren;

import com.google.gson.JsonObject;

/** A parsed model or blockstate JSON document (ResourceParser.parse): its root object, read by ModelStore. */
final class ResourcePath {
	final JsonObject json;

	ResourcePath(JsonObject json) {
		this.json = json;
	}
}
