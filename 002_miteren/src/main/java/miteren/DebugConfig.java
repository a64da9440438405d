package miteren;

/** The [debug] section (FcConfig.debug). */
public class DebugConfig {
	/** Read by SharedState. */
	@ConfigEntry(name = "skip checks")
	public boolean skipChecks;
}
