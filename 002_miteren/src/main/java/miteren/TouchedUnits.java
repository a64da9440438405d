package miteren;

/** The per-texture-unit part of a list compilation's touched-state record (TouchedState.textureUnits). */
public class TouchedUnits {
	public final TouchedUnit[] units = new TouchedUnit[64];
}
