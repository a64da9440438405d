// Stand-in for the game's client (the real game is not part of this project): the one instance and the renderer parts
// the mod reads, the game-thread check of its GL hooks; its resources are read from the class path
// (assets/<domain>/<path>).
package net.minecraft.client;

import java.io.FileNotFoundException;
import java.io.InputStream;
import net.minecraft.client.renderer.BlockRendererDispatcher;
import net.minecraft.client.renderer.color.BlockColors;
import net.minecraft.client.renderer.color.ItemColors;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.resources.IResourceManager;

public class Minecraft {
	private static Minecraft field_71432_P;
	public final GameSettings field_71474_y = new GameSettings(); // gameSettings
	private final BlockColors field_184127_aH = new BlockColors();
	private final ItemColors itemColors = new ItemColors();
	private final BlockRendererDispatcher field_175618_aM = new BlockRendererDispatcher();
	private final Thread thread = Thread.currentThread();
	private final TextureMap field_147128_au = new TextureMap();
	private final IResourceManager field_110451_am = location -> {
		InputStream in = Minecraft.class.getClassLoader().getResourceAsStream("assets/" + location.func_110624_b() + "/" + location.func_110623_a());
		if (in == null) {
			throw new FileNotFoundException(location.toString());
		}
		return () -> in;
	};

	public Minecraft() {
		field_71432_P = this;
	}

	public static Minecraft func_71410_x() {
		return field_71432_P;
	}

	public BlockRendererDispatcher func_175602_ab() {
		return field_175618_aM;
	}

	public BlockColors func_184125_al() {
		return field_184127_aH;
	}

	public ItemColors getItemColors() {
		return itemColors;
	}

	/** Whether the caller runs on the thread that made the instance, the game's. */
	public boolean func_152345_ab() {
		return Thread.currentThread() == thread;
	}

	/** getTextureMapBlocks() */
	public TextureMap func_147117_R() {
		return field_147128_au;
	}

	/** getResourceManager() */
	public IResourceManager func_110442_L() {
		return field_110451_am;
	}
}
