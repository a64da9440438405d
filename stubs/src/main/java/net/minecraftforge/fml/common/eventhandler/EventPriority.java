// Stand-in for the mod loader's EventPriority (the real mod loader is not part of this project): listeners run first
// to last in this order.
package net.minecraftforge.fml.common.eventhandler;

public enum EventPriority {
	HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
