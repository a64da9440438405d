package miteren;

import net.minecraft.world.World;

/** The loaded chunks of a world, looked up once from its chunk provider (ModUtils.valuesOf). */
public final class WorldChunks
{
    public final World world;
    public Iterable values;

    public WorldChunks(World world)
    {
        this.world = world;
    }
}
