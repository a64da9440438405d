// Stand-in for the game's IResource (the real game is not part of this project).
package net.minecraft.client.resources;

import java.io.InputStream;

public interface IResource {
	/** getInputStream() */
	InputStream func_110527_b();
}
