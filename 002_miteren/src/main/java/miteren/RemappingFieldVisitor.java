package miteren;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.TypePath;
import org.objectweb.asm.commons.AnnotationRemapper;

public final class RemappingFieldVisitor extends FieldVisitor {
  private DescriptorMapper remapper;

  @Override
  public final AnnotationVisitor visitAnnotation(final String name, final boolean desc) {
    // The name is remapped before the call goes on; a null result means the delegate skipped it.
    final AnnotationVisitor visitor = super.visitAnnotation(AsmUtil.remap(this.remapper,
        name), desc);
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
  public final AnnotationVisitor visitTypeAnnotation(final int access,
      final TypePath desc, final String name, final boolean itf) {
    // Same wrapping for type annotations; only the name is remapped, not access, path or flag.
    final AnnotationVisitor visitor = super.visitTypeAnnotation(access, desc, AsmUtil
        .remap(this.remapper, name), itf);
    if (visitor == null) {
      return null;
    }
    return new AnnotationRemapper(null, visitor, this.remapper);
  }
}
