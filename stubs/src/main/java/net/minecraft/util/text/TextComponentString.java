// Stand-in for the game's TextComponentString (the real game is not part of this project).
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.List;

public class TextComponentString implements ITextComponent {
	private final String text;
	private final Style style = new Style();
	public final List<ITextComponent> siblings = new ArrayList<>();

	public TextComponentString(String text) {
		this.text = text;
	}

	public ITextComponent func_150257_a(ITextComponent component) {
		siblings.add(component);
		return this;
	}

	public Style func_150256_b() {
		return style;
	}

	public String func_150260_c() {
		StringBuilder b = new StringBuilder(text);
		for (ITextComponent sibling : siblings) {
			b.append(sibling.func_150260_c());
		}
		return b.toString();
	}
}
