// Stand-in for the mod loader's InvalidVersionSpecificationException (the real mod loader is not part of this project).
package net.minecraftforge.fml.common.versioning;

public class InvalidVersionSpecificationException extends Exception {
	public InvalidVersionSpecificationException(String message) {
		super(message);
	}
}
