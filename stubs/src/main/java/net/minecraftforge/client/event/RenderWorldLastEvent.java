// Stand-in for the mod loader's RenderWorldLastEvent (the real mod loader is not part of this project): the world of
// a frame is drawn.
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

public class RenderWorldLastEvent extends Event {
}
