// Stand-in for the game client's main class (the real game is not part of this project): it shows what it was started
// with and, when the mod loader is there, plays a short session that fires the mod loader's client events.
package net.minecraft.client.main;

import java.util.Arrays;

public class Main {

	public static void main(String[] args) throws InterruptedException {
		System.out.println("stand-in client args: " + Arrays.toString(args));
		System.out.println("stand-in client loader: " + Main.class.getClassLoader().getClass().getName());
		if (Main.class.getClassLoader().getResource("net/minecraftforge/common/MinecraftForge.class") != null) {
			Session.play();
		}
	}
}
