// Stand-in for the game's EntityLivingBase (the real game is not part of this project): living entities can be pushed.
package net.minecraft.entity;

public class EntityLivingBase extends Entity {
	@Override
	public boolean func_70104_M() {
		return true;
	}
}
