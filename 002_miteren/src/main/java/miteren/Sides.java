package miteren;

import net.minecraft.util.EnumFacing;

/** The six faces and null (what faces no side), as the models' quads are grouped. */
final class Sides
{
    static final EnumFacing[] ALL = {EnumFacing.DOWN, EnumFacing.UP, EnumFacing.NORTH, EnumFacing.SOUTH, EnumFacing.WEST, EnumFacing.EAST, null};
}
