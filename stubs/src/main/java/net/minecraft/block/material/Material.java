// Stand-in for the game's Material (the real game is not part of this project).
package net.minecraft.block.material;

public class Material {
	public static final Material field_151579_a = new Material(); // AIR
	public static final Material field_151576_e = new Material(); // ROCK
	public static final Material field_151586_h = new Material(); // WATER
	public static final Material field_151587_i = new Material(); // LAVA
}
