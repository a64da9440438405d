// Stand-in for the game's GameSettings (the real game is not part of this project): whether the debug overlay is
// open.
package net.minecraft.client.settings;

public class GameSettings {
	public boolean field_74330_P; // showDebugInfo
}
