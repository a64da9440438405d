package miteren;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;

/**
 * A class visitor that copies a class of the mod into target: the names in the copied members go
 * through remapper (NameRemappingVisitor, RemappingAnnotationVisitor, AsmUtil.remapType).
 */
public abstract class RemapContext extends ClassVisitor {
  public final NameMapper remapper;
  public final ClassNode target;

  protected RemapContext(NameMapper remapper, ClassNode target, ClassVisitor delegate) {
    super(Opcodes.ASM9, delegate);
    this.remapper = remapper;
    this.target = target;
  }
}
