// Stand-in for the mod loader's RenderGameOverlayEvent (the real mod loader is not part of this project): the debug
// overlay's text columns (a null line is an empty one).
package net.minecraftforge.client.event;

import java.util.ArrayList;
import net.minecraftforge.fml.common.eventhandler.Event;

public class RenderGameOverlayEvent extends Event {
	public static class Text extends RenderGameOverlayEvent {
		private final ArrayList<String> right = new ArrayList<>();

		public ArrayList<String> getRight() {
			return right;
		}
	}
}
