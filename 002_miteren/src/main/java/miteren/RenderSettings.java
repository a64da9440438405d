/*
 * Plain mutable bundle of render parameters: colour and scale floats, face and quad arrays with
 * int arrays alongside them, sizes, an index, a mode, flag bits and three state flags.
 */
package miteren;

public class RenderSettings
{
	/**
	 * One shared instance with mutable fields, so a change to it is seen by every user.
	 */
	public static final RenderSettings DEFAULT = new RenderSettings();
	public static final FaceData[] EMPTY_FACES = new FaceData[0];
	public static final GlStateFlags[] EMPTY_QUADS = new GlStateFlags[0];
	
	public float speed;
	public float alpha;
	public float depth;
	public float green;
	public float offset;
	public float red;
	public float scale;
	
	public FaceData[] faces;
	public int[] indices;
	
	public GlStateFlags[] quads;
	public int[] colors;
	
	public int count;
	public int width;
	public int height;
	public int index;
	public int mode;
	public byte flags;
	
	public boolean enabled;
	public boolean visible;	
	public boolean dirty;
}
