/*
 * Field visitor that passes field annotations on with their descriptor rewritten by the context's
 * remapper against the target class's name; every other field event reaches the delegate
 * unchanged.
 */
package miteren;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Opcodes;

final class NameRemappingVisitor extends FieldVisitor {
  private RemapContext context;

  public NameRemappingVisitor(final RemapContext context,
      final FieldVisitor delegate) {
    super(Opcodes.ASM6, delegate);
    this.context = context;
  }

  @Override
  public final AnnotationVisitor visitAnnotation(final String descriptor, final boolean visible) {
    return super.visitAnnotation(AsmUtil.remapDesc(this.context.remapper,
        descriptor, this.context.target.name), visible);
  }
}
