package miteren;

public final class RemappingFieldVisitor extends FieldVisitorBase {
  private DescriptorMapper remapper;

  @Override
  public final AnnotationVisitorBase visitField(final String name, final boolean desc) {
    // The name is remapped before the call goes on; a null result means the delegate skipped it.
    final AnnotationVisitorBase visitor = super.visitField(AsmUtil.remap(this.remapper,
        name), desc);
    if (visitor == null) {
      return null;
    }
    // Non-null results are wrapped so nested content gets the same remapper.
    return new MappedAnnotationVisitor(this.api, visitor, this.remapper);
  }

  public RemappingFieldVisitor(final int api, final FieldVisitorBase delegate,
      final DescriptorMapper remapper) {
    super(api, delegate);
    this.remapper = remapper;
  }

  @Override
  public final AnnotationVisitorBase visitMethod(final int access,
      final PathDescriptor desc, final String name, final boolean itf) {
    // Same wrapping for methods; only the name is remapped, not access, path or flag.
    final AnnotationVisitorBase visitor = super.visitMethod(access, desc, AsmUtil
        .remap(this.remapper, name), itf);
    if (visitor == null) {
      return null;
    }
    return new MappedAnnotationVisitor(this.api, visitor, this.remapper);
  }
}
