package miteren;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.FieldVisitor;

final class NameRemappingVisitor extends FieldVisitor {
  private RemapContext context;

  public NameRemappingVisitor(final RemapContext context,
      final FieldVisitor delegate) {
    super(393216, delegate);
    this.context = context;
  }

  @Override
  public final AnnotationVisitor visitAnnotation(final String name, final boolean desc) {
    // Descriptors are remapped against the target class name before reaching the delegate.
    return super.visitAnnotation(AsmUtil.remapDesc(this.context.remapper,
        name, this.context.target.name), desc);
  }
}
