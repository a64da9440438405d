package miteren;

/** The per-texture-unit part of a list compilation's touched-state record (RenderFlags.textureUnits). */
public class RenderState {
	public final RenderOptions[] units = new RenderOptions[64];
}
