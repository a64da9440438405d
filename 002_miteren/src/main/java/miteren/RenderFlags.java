/*
 * Mutable record with no behaviour: five boolean flags, an owner IntHashSet and a RenderState.
 */
package miteren;

public class RenderFlags {
   public boolean locked;
   public IntHashSet owner;
   public boolean visible;
   public boolean target;
   public boolean flagD;
   public boolean flagE;
   public RenderState state;
}
