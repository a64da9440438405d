// Stand-in for the game client's main class (the real game is not part of this project): it shows what it was started
// with, makes a renderer's first GL calls and, when the mod loader is there, plays a short session that fires the
// mod loader's client events.
package net.minecraft.client.main;

import java.util.Arrays;

import net.minecraft.client.renderer.GlStateManager;

import org.lwjgl.opengl.GL11;

public class Main {

	public static void main(String[] args) throws InterruptedException {
		System.out.println("stand-in client args: " + Arrays.toString(args));
		System.out.println("stand-in client loader: " + Main.class.getClassLoader().getClass().getName());
		try {
			GlStateManager.func_179147_l();
			System.out.println("stand-in GL: blend " + GL11.glIsEnabled(GL11.GL_BLEND) + ", cached "
					+ GlStateManager.field_179157_e.field_179213_a.field_179201_b);
		} catch (Throwable t) {
			System.out.println("stand-in GL: " + t);
		}
		if (Main.class.getClassLoader().getResource("net/minecraftforge/common/MinecraftForge.class") != null) {
			Session.play();
		}
	}
}
