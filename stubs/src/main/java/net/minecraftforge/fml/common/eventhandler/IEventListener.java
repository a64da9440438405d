// Stand-in for the mod loader's IEventListener (the real mod loader is not part of this project): one registered
// listener.
package net.minecraftforge.fml.common.eventhandler;

public interface IEventListener {
	void invoke(Event event);
}
