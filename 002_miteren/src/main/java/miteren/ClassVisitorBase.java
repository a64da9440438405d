package miteren;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * The files' name for ASM's ClassVisitor.
 */
public abstract class ClassVisitorBase extends ClassVisitor {
  protected ClassVisitorBase() {
    super(Opcodes.ASM9);
  }

  protected ClassVisitorBase(int api, ClassVisitor delegate) {
    super(api, delegate);
  }
}
