package miteren;

/** The [transparent tweaks] section (FcConfig.transparentTweaks). */
public class TransparentTweaks {
	/** Seconds, read by TimingConfig, which turns it into nanoseconds: the bound keeps that in a long. */
	@ConfigEntry(name = "timeout")
	@NumericRange(max = Long.MAX_VALUE / 1000000000L)
	public long timeout;
}
