/*
 * Returns field_147484_a when field_147481_N is set on the world, otherwise field_175730_i.
 */
package miteren;

import java.util.List;

import net.minecraft.world.World;

public final class WorldEntities
{
    public static List getLoadedEntities(World world)
    {
        if(world.field_147481_N)
            return world.field_147484_a;
        else
            return world.field_175730_i;
    }
}
