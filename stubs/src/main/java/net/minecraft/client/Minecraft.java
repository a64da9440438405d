// Stand-in for the game's Minecraft class: the instance and the game-thread check the mod's hooks call.
package net.minecraft.client;

public class Minecraft {
	private static Minecraft instance;

	private final Thread thread = Thread.currentThread();

	/** Made on the game's thread, which it then answers for. */
	public Minecraft() {
		instance = this;
	}

	public static Minecraft func_71410_x() {
		return instance;
	}

	/** Whether the caller runs on the game's thread. */
	public boolean func_152345_ab() {
		return Thread.currentThread() == thread;
	}
}
