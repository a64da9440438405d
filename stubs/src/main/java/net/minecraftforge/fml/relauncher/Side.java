// Stand-in for the mod loader's Side (the real mod loader is not part of this project).
package net.minecraftforge.fml.relauncher;

public enum Side {
	CLIENT, SERVER
}
