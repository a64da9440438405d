// Stand-in for the game's ItemOverrideList (the real game is not part of this project).
package net.minecraft.client.renderer.block.model;

public class ItemOverrideList {
	/** NONE */
	public static final ItemOverrideList field_188022_a = new ItemOverrideList();
}
