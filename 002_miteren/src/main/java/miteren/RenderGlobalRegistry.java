/*
 * Tracks which RenderGlobal objects belong to each World without keeping either alive: both static
 * maps are WeakHashMaps, and each entry holds its RenderGlobal only through a WeakReference.
 * register files a RenderGlobal under its current world, reusing one entry object per
 * RenderGlobal. getGlobalsForWorld returns the live ones and prunes entries whose RenderGlobal was
 * collected or now points at another world.
 */
package miteren;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.world.World;

final class RenderGlobalRegistry
{
    private WeakReference globalRef;
    private static Map worldToGlobals = new WeakHashMap();
    private static Map globalToRegistry = new WeakHashMap();

    public static List getGlobalsForWorld(World w)
    {
        List entries = (List) worldToGlobals.get(w);
        if(entries == null || entries.isEmpty())
        {
            AsmUtil.log(Logging.generalLog, "rg lookup failed");
            // A missing or empty list is logged and yields the immutable empty list.
            return Collections.emptyList();
        } else
        {
            List result = new ArrayList(entries.size());
            for(Iterator it = entries.iterator(); it.hasNext();)
            {
                RenderGlobalRegistry entry = (RenderGlobalRegistry)it.next();
                RenderGlobal rg = (RenderGlobal)entry.globalRef.get();
                // Pruning removes from the stored list itself, so a RenderGlobal that moved to
                // another world drops out of this world's list for good.
                if(rg == null || rg.field_72769_h != w)
                {
                    it.remove();
                    continue;
                }
                result.add(rg);
            }

            return result;
        }
    }

    public static void register(RenderGlobal rg)
    {
        World w = rg.field_72769_h;
        if(w == null)
            throw new IllegalArgumentException();
        // There is one entry object per RenderGlobal, so registering it under a second world
        // shares that entry between both worlds' lists.
        RenderGlobalRegistry entry = (RenderGlobalRegistry)globalToRegistry.get(rg);
        if(entry == null)
        {
            entry = new RenderGlobalRegistry(rg);
            globalToRegistry.put(rg, entry);
        } else
        if(entry.globalRef.get() != rg)
            throw new IllegalStateException();
        List entries = (List)worldToGlobals.get(w);
        if(entries == null)
        {
            List created = new ArrayList(1);
            created.add(entry);
            worldToGlobals.put(w, created);
        } else
        {
            // drop entries whose RenderGlobal has been collected
            for(Iterator it = entries.iterator(); it.hasNext();)
            {
                RenderGlobalRegistry other = (RenderGlobalRegistry)it.next();
                if(other.globalRef.get() == null)
                    it.remove();
            }
            // No duplicate check is made: registering the same RenderGlobal twice for one world
            // adds its entry twice, and getGlobalsForWorld then returns it twice.
            entries.add(entry);
        }
    }

    private RenderGlobalRegistry(RenderGlobal rg)
    {
        globalRef = new WeakReference(rg);
    }
}
