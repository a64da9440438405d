package miteren;

/** The type whose constructions AsmUtil.registerTargeted replaces: defaultTarget, the class being patched. */
public final class ClassTargets {
	public static final String defaultTarget = null;
}
