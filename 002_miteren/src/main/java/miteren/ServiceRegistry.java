package miteren;

/**
 * A value of the "worldrenderer updates" map (FcConfig.worldUpdates, whose first-commit value type
 * name UpdateConfig is this class), kept as its text. Its codec is binding.
 */
public final class ServiceRegistry {
	public static final ServiceBinding binding = ClassRegistry.codec(ServiceRegistry::new);

	public final String value;

	public ServiceRegistry(String value) {
		this.value = value;
	}

	public String toString() {
		return value;
	}
}
