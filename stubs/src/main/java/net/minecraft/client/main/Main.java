// Stand-in for the game client's main class (the real game is not part of this project): it shows what it was started with and a
// game class it loads and uses (a block position).
package net.minecraft.client.main;

import java.util.Arrays;

import net.minecraft.util.math.BlockPos;

public class Main {

	public static void main(String[] args) {
		System.out.println("stand-in client args: " + Arrays.toString(args));
		System.out.println("stand-in client loader: " + Main.class.getClassLoader().getClass().getName());
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos().func_181079_c(1, 2, 3);
		System.out.println("stand-in client position: " + pos.getClass().getName() + " y " + pos.func_177956_o());
	}
}
