// Stand-in for the game client's main class (the real game is not part of this project): it only shows what it was started with.
package net.minecraft.client.main;

import java.util.Arrays;

public class Main {

	public static void main(String[] args) {
		System.out.println("stand-in client args: " + Arrays.toString(args));
		System.out.println("stand-in client loader: " + Main.class.getClassLoader().getClass().getName());
	}
}
