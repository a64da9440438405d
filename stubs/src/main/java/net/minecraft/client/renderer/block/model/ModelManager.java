// Stand-in for the game's ModelManager (the real game is not part of this project): its default (missing) model.
package net.minecraft.client.renderer.block.model;

public class ModelManager {
	private IBakedModel field_174955_d;
}
