package miteren;

/**
 * Plain mutable holder with public fields that callers set directly.
 */
public class RenderFlags {
   public boolean flagA;
   public IntHashSet owner;
   public boolean flagB;
   public boolean flagC;
   public boolean flagD;
   public boolean flagE;
   public RenderState state;
}
