// Stand-in for the game's Entity (the real game is not part of this project): a bounding box, what it rides and its
// team; the collision hooks return what the game's base Entity returns.
package net.minecraft.entity;

import net.minecraft.scoreboard.Team;
import net.minecraft.util.math.AxisAlignedBB;

public class Entity {
	private AxisAlignedBB field_70121_D; // boundingBox
	public Entity field_184239_as; // ridingEntity
	public Team team;

	public AxisAlignedBB func_174813_aQ() {
		return field_70121_D;
	}

	public void func_174826_a(AxisAlignedBB box) {
		field_70121_D = box;
	}

	/** getLowestRidingEntity() */
	public Entity func_184208_bv() {
		Entity e = this;
		while (e.field_184239_as != null) {
			e = e.field_184239_as;
		}
		return e;
	}

	/** isRidingSameEntity(other) */
	public boolean func_184223_x(Entity other) {
		return func_184208_bv() == other.func_184208_bv();
	}

	/** getCollisionBoundingBox(): what others collide with; none for a plain entity. */
	public AxisAlignedBB func_70046_E() {
		return null;
	}

	/** getCollisionBox(other): the box this entity collides with when touching other; none for a plain entity. */
	public AxisAlignedBB func_70114_g(Entity other) {
		return null;
	}

	/** getParts() */
	public Entity[] func_70021_al() {
		return null;
	}

	/** canBePushed() */
	public boolean func_70104_M() {
		return false;
	}

	/** getTeam() */
	public Team func_96124_cp() {
		return team;
	}
}
