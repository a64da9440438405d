package miteren;

/**
 * Plain mutable state with no logic; users read and write the fields directly.
 * It records what a display list being compiled changed on one texture unit: its caps, the texture bound to each
 * target, and its current texture coordinates.
 */
public class RenderOptions
{
	public IntHashSet caps;
	
	public boolean texture3D;
	public boolean textureCube;	
	public boolean texCoord;
	public boolean texture2D;
	
	public boolean texture1D;
}
