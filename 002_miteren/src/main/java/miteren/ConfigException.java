package miteren;

/**
 * A settings document that cannot be read or bound; the message names the file, the section and
 * the key. Unchecked, since DeferredFieldBinding binds without a throws clause.
 */
public class ConfigException extends RuntimeException {
	public ConfigException(String message) {
		super(message);
	}
}
