// Stand-in for the game's ITextComponent (the real game is not part of this project): a chat text with its style and
// appended siblings.
package net.minecraft.util.text;

public interface ITextComponent {
	/** appendSibling(component) */
	ITextComponent func_150257_a(ITextComponent component);

	/** getStyle() */
	Style func_150256_b();

	/** getUnformattedText(): this text followed by the siblings' */
	String func_150260_c();
}
