package miteren;

/** Another name the files use for TextureUnitState (GlState's units). */
public class TextureUnit extends TextureUnitState {
	public TextureUnit() {
	}

	public TextureUnit(TextureUnit from, boolean copyStacks) {
		super(from, copyStacks);
	}
}
