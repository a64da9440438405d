package miteren;

/** The [extra tweaks] section (FcConfig.extraTweaks). */
public class ExtraTweaks {
	/** Read by IntConstantWidener, which puts it into a sipush in place of a bipush 32. */
	@ConfigEntry(name = "chunk size")
	@RangeLimit(min = Short.MIN_VALUE, max = Short.MAX_VALUE)
	public String rawValue;
}
