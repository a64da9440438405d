package miteren;

import org.objectweb.asm.MethodVisitor;

/**
 * The files' name for ASM's MethodVisitor.
 */
public abstract class MethodVisitorBase extends MethodVisitor {
  protected MethodVisitorBase(int api) {
    super(api);
  }

  protected MethodVisitorBase(int api, MethodVisitor delegate) {
    super(api, delegate);
  }
}
