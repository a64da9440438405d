/*
 * Mutable holder with no logic: float color and normal parts, viewport ints, capsOn and capsOff
 * arrays, faces and units, plus flags saying whether color, viewport and normal were set. DEFAULT
 * and the empty arrays are shared instances.
 */
package miteren;

public class RenderSettings
{
	public static final RenderSettings DEFAULT = new RenderSettings();
	public static final FaceData[] EMPTY_FACES = new FaceData[0];
	public static final GlStateFlags[] EMPTY_UNITS = new GlStateFlags[0];
	
	public float normalX;
	public float alpha;
	public float blue;
	public float green;
	public float normalY;
	public float red;
	public float normalZ;
	
	public FaceData[] faces;
	public int[] capsOn;
	
	public GlStateFlags[] units;
	public int[] capsOff;
	
	public int viewportY;
	public int width;
	public int height;
	public int viewportX;
	public int mode;
	public byte flags;
	
	public boolean colorSet;
	public boolean viewportSet;	
	public boolean normalSet;
}
