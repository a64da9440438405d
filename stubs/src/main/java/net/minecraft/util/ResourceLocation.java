// Stand-in for the game's ResourceLocation (the real game is not part of this project): a "domain:path" name.
package net.minecraft.util;

public class ResourceLocation {
	private final String name;

	public ResourceLocation(String name) {
		this.name = name.indexOf(':') < 0 ? "minecraft:" + name : name;
	}

	@Override
	public String toString() {
		return name;
	}
}
