package miteren;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.TypePath;
import org.objectweb.asm.commons.AnnotationRemapper;

public final class RemappingFieldVisitor extends FieldVisitor {
  private DescriptorMapper remapper;

  @Override
  public final AnnotationVisitor visitAnnotation(final String descriptor, final boolean visible) {
    // The descriptor is remapped before the call goes on; a null result means the delegate skipped it.
    final AnnotationVisitor visitor = super.visitAnnotation(AsmUtil.remap(this.remapper,
        descriptor), visible);
    if (visitor == null) {
      return null;
    }
    // Non-null results are wrapped so nested content gets the same remapper.
    return new AnnotationRemapper(null, visitor, this.remapper);
  }

  public RemappingFieldVisitor(final int api, final FieldVisitor delegate,
      final DescriptorMapper remapper) {
    super(api, delegate);
    this.remapper = remapper;
  }

  @Override
  public final AnnotationVisitor visitTypeAnnotation(final int typeRef,
      final TypePath typePath, final String descriptor, final boolean visible) {
    // Same wrapping for type annotations; only the descriptor is remapped, not the type reference, path or visibility.
    final AnnotationVisitor visitor = super.visitTypeAnnotation(typeRef, typePath, AsmUtil
        .remap(this.remapper, descriptor), visible);
    if (visitor == null) {
      return null;
    }
    return new AnnotationRemapper(null, visitor, this.remapper);
  }
}
