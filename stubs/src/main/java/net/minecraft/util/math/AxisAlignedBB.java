// Stand-in for the game's AxisAlignedBB (the real game is not part of this project): a box from min to max.
package net.minecraft.util.math;

public class AxisAlignedBB {
	public final double field_72340_a, field_72338_b, field_72339_c, field_72336_d, field_72337_e, field_72334_f;

	public AxisAlignedBB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
		field_72340_a = minX;
		field_72338_b = minY;
		field_72339_c = minZ;
		field_72336_d = maxX;
		field_72337_e = maxY;
		field_72334_f = maxZ;
	}

	/** offset(pos) */
	public AxisAlignedBB func_186670_a(BlockPos pos) {
		return new AxisAlignedBB(field_72340_a + pos.x, field_72338_b + pos.y, field_72339_c + pos.z, field_72336_d + pos.x, field_72337_e + pos.y, field_72334_f + pos.z);
	}

	/** intersects(box) */
	public boolean func_72326_a(AxisAlignedBB o) {
		return func_186668_a(o.field_72340_a, o.field_72338_b, o.field_72339_c, o.field_72336_d, o.field_72337_e, o.field_72334_f);
	}

	/** intersects(minX, minY, minZ, maxX, maxY, maxZ) */
	public boolean func_186668_a(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
		return field_72340_a < maxX && field_72336_d > minX && field_72338_b < maxY && field_72337_e > minY && field_72339_c < maxZ && field_72334_f > minZ;
	}
}
