package miteren;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/** The chunks loaded now (ClientEventHandler's chunk events), and the frames begun with their partial tick (its render tick hook). */
final class ChunkTracker
{
    static final Set<Chunk> loaded = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Chunk, Boolean>()));
    static volatile long frames;
    static volatile float partialTicks;

    static void onChunkLoad(Chunk chunk)
    {
        loaded.add(chunk);
    }

    static void onChunkUnload(Chunk chunk)
    {
        loaded.remove(chunk);
    }

    static void onRenderTick(TickEvent.RenderTickEvent event)
    {
        if (event.phase == TickEvent.Phase.START)
        {
            frames++;
            partialTicks = event.renderTickTime;
        }
    }
}
