// Stand-in for the mod loader's BiomeEvent.GetWaterColor (the real mod loader is not part of this project): asks the
// listeners for a biome's water colour. A top-level class under the nested class's binary name, as the mod's files
// name it.
package net.minecraftforge.event.terraingen;

import net.minecraft.world.biome.Biome;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.eventhandler.ListenerList;

public class BiomeEvent$GetWaterColor extends Event {
	private static final ListenerList LISTENER_LIST = ListenerList.of(BiomeEvent$GetWaterColor.class);

	public BiomeEvent$GetWaterColor(Biome biome, int original) {
	}
}
