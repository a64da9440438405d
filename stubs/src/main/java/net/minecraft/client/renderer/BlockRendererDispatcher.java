// Stand-in for the game's BlockRendererDispatcher (the real game is not part of this project).
package net.minecraft.client.renderer;

public class BlockRendererDispatcher {
	private final BlockModelShapes field_175028_a = new BlockModelShapes();

	public BlockModelShapes func_175023_a() {
		return field_175028_a;
	}
}
