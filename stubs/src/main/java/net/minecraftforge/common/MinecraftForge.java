// Stand-in for the mod loader's MinecraftForge (the real mod loader is not part of this project): its main event bus.
package net.minecraftforge.common;

import net.minecraftforge.fml.common.eventhandler.EventBus;

public class MinecraftForge {
	public static final EventBus EVENT_BUS = new EventBus();
}
