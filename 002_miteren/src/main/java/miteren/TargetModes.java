package miteren;

/**
 * What a call the patches build passes: basic, the call's own arguments; extended, also the object the patched method
 * runs on (ConstructorInliner through AsmUtil.registerTargeted); METHOD, the patched method's arguments, the call being
 * its whole body (AsmUtil.buildInsns).
 */
public enum TargetModes {
	basic, extended, METHOD
}
