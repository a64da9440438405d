// Stand-in for the game's RenderGlobal (the real game is not part of this project): the world it draws.
package net.minecraft.client.renderer;

import net.minecraft.world.World;

public class RenderGlobal {
	public World field_72769_h;
}
