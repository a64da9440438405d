/*
 * Caches, at class initialisation, the main Forge event bus id and the listener lists of the
 * water, grass and foliage colour biome events, all read through AsmUtil field helpers.
 */
package miteren;

import net.minecraft.init.Biomes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.terraingen.BiomeEvent$GetFoliageColor;
import net.minecraftforge.event.terraingen.BiomeEvent$GetGrassColor;
import net.minecraftforge.event.terraingen.BiomeEvent$GetWaterColor;
import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.common.eventhandler.ListenerList;

public final class BiomeColorEvents {

	public static final int busId;
	public static final ListenerList waterListeners;
	public static final ListenerList grassListeners;
	public static final ListenerList foliageListeners;

	static {
		// The id comes from the busID field of the MinecraftForge.EVENT_BUS instance itself, not
		// from any other EventBus.
		busId = AsmUtil.getIntField(EventBus.class, "busID", MinecraftForge.EVENT_BUS);
		// Instantiate each event once before reading its listener list.
		new BiomeEvent$GetWaterColor(Biomes.field_76787_r, 0);
		new BiomeEvent$GetGrassColor(Biomes.field_76787_r, 0);
		new BiomeEvent$GetFoliageColor(Biomes.field_76787_r, 0);
		// These reads rely on the three constructions above having already run, so they must stay
		// after them; the biome and colour 0 are used only to build the throwaway events.
		waterListeners = (ListenerList)AsmUtil.getStaticField(BiomeEvent$GetWaterColor.class, "LISTENER_LIST");
		grassListeners = (ListenerList)AsmUtil.getStaticField(BiomeEvent$GetGrassColor.class, "LISTENER_LIST");
		foliageListeners = (ListenerList)AsmUtil.getStaticField(BiomeEvent$GetFoliageColor.class, "LISTENER_LIST");
	}
}
