// Stand-in for the mod loader's IModel (the mod loader is not part of this project): a model before baking.
package net.minecraftforge.client.model;

import java.util.Collection;
import java.util.function.Function;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.model.IModelState;

public interface IModel {
	Collection<ResourceLocation> getDependencies();

	Collection<ResourceLocation> getTextures();

	IBakedModel bake(IModelState state, VertexFormat format, Function<ResourceLocation, TextureAtlasSprite> textureGetter);

	IModelState getDefaultState();
}
