// Stand-in for the game's WorldType (the real game is not part of this project).
package net.minecraft.world;

public class WorldType {
	public static final WorldType field_77137_b = new WorldType(); // DEFAULT
}
