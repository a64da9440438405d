// Stand-in for the mod loader's Event (the real mod loader is not part of this project): an event that a listener
// may cancel.
package net.minecraftforge.fml.common.eventhandler;

public class Event {
	private boolean canceled;

	public boolean isCanceled() {
		return canceled;
	}

	public void setCanceled(boolean cancel) {
		canceled = cancel;
	}
}
