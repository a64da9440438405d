/*
 * Returns the capabilities held by GLHelper.current(), which must already exist.
 */
package miteren;

import org.lwjgl.opengl.ContextCapabilities;

@HookMarker
public class GlCapabilityAccess
{
	public static ContextCapabilities getCapabilities()
	{
		return GLHelper.current().capabilities;
	}
}
