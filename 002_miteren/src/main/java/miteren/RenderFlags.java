package miteren;

/**
 * Plain mutable holder with public fields that callers set directly.
 * It records what a display list being compiled changed (GlState.touched): the current colour, viewport and
 * normal, the caps it enabled or disabled, and per texture unit the rest.
 */
public class RenderFlags {
   public boolean color;
   public IntHashSet caps;
   public boolean viewport;
   public boolean normal;
   public boolean flagD;
   public boolean flagE;
   public RenderState textureUnits;
}
