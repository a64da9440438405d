// Stand-in for the game's ClickEvent (the real game is not part of this project).
package net.minecraft.util.text.event;

public class ClickEvent {
	public final Action action;
	public final String value;

	public ClickEvent(Action action, String value) {
		this.action = action;
		this.value = value;
	}

	public enum Action {
		OPEN_URL, OPEN_FILE, RUN_COMMAND, SUGGEST_COMMAND, CHANGE_PAGE
	}
}
