// Stand-in for the game's ModelResourceLocation (the real game is not part of this project): "domain:path#variant".
package net.minecraft.client.renderer.block.model;

import net.minecraft.util.ResourceLocation;

public class ModelResourceLocation extends ResourceLocation {
	private final String field_177519_c;

	public ModelResourceLocation(String location) {
		this(location.substring(0, location.indexOf('#') < 0 ? location.length() : location.indexOf('#')),
				location.indexOf('#') < 0 ? "normal" : location.substring(location.indexOf('#') + 1));
	}

	public ModelResourceLocation(String location, String variant) {
		super(location);
		field_177519_c = variant;
	}

	public ModelResourceLocation(ResourceLocation location, String variant) {
		this(location.toString(), variant);
	}

	/** getVariant() */
	public String func_177518_c() {
		return field_177519_c;
	}

	@Override
	public String toString() {
		return super.toString() + '#' + field_177519_c;
	}
}
