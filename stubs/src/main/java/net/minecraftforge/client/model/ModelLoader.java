// Stand-in for the mod loader's ModelLoader (the mod loader is not part of this project): its default texture getter,
// the game's block texture map.
package net.minecraftforge.client.model;

import java.util.function.Function;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.ResourceLocation;

public class ModelLoader {
	private static final Function<ResourceLocation, TextureAtlasSprite> DEFAULT_GETTER = location -> Minecraft.func_71410_x().func_147117_R().func_110572_b(location.toString());

	public static Function<ResourceLocation, TextureAtlasSprite> defaultTextureGetter() {
		return DEFAULT_GETTER;
	}
}
