// Stand-in for the game server's main class (the real game is not part of this project): it only shows what it was started with.
package net.minecraft.server;

import java.util.Arrays;

public class MinecraftServer {
	private final Thread field_175590_aa = Thread.currentThread(); // serverThread

	/** isCallingFromMinecraftThread() */
	public boolean func_152345_ab() {
		return Thread.currentThread() == field_175590_aa;
	}

	public static void main(String[] args) {
		System.out.println("stand-in server args: " + Arrays.toString(args));
		System.out.println("stand-in server loader: " + MinecraftServer.class.getClassLoader().getClass().getName());
	}
}
