/*
 * Gives each thread its own MutableBlockPos, made on that thread's first get.
 */
package miteren;

import net.minecraft.util.math.BlockPos;

final class MutablePosCache extends ThreadLocal
{
	@Override
	public final Object initialValue()
	{
		return new BlockPos.MutableBlockPos();
	}
}
