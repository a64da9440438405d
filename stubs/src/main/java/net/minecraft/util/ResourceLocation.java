// Stand-in for the game's ResourceLocation (the real game is not part of this project): a "domain:path" name.
package net.minecraft.util;

public class ResourceLocation {
	private final String name;

	public ResourceLocation(String name) {
		this.name = name.indexOf(':') < 0 ? "minecraft:" + name : name;
	}

	public ResourceLocation(String domain, String path) {
		this(domain + ':' + path);
	}

	/** getResourceDomain() */
	public String func_110624_b() {
		return name.substring(0, name.indexOf(':'));
	}

	/** getResourcePath() */
	public String func_110623_a() {
		return name.substring(name.indexOf(':') + 1);
	}

	@Override
	public boolean equals(Object other) {
		return other != null && other.getClass() == getClass() && other.toString().equals(toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
