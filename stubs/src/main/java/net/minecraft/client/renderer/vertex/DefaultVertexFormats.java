// Stand-in for the game's DefaultVertexFormats (the real game is not part of this project): the item format that baked
// block quads name.
package net.minecraft.client.renderer.vertex;

public class DefaultVertexFormats {
	/** ITEM */
	public static final VertexFormat field_176599_b = new VertexFormat();
}
