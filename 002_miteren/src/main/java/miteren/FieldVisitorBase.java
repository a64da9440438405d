package miteren;

import org.objectweb.asm.FieldVisitor;

/**
 * The files' name for ASM's FieldVisitor.
 */
public abstract class FieldVisitorBase extends FieldVisitor {
  protected FieldVisitorBase(int api, FieldVisitor delegate) {
    super(api, delegate);
  }
}
