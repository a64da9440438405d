package miteren;

final class NameRemappingVisitor extends FieldVisitorBase {
  private RemapContext context;

  public NameRemappingVisitor(final RemapContext context,
      final FieldVisitorBase delegate) {
    super(393216, delegate);
    this.context = context;
  }

  @Override
  public final AnnotationVisitorBase visitField(final String name, final boolean desc) {
    // Descriptors are remapped against the target class name before reaching the delegate.
    return super.visitField(AsmUtil.remapDesc(this.context.remapper,
        name, this.context.target.name), desc);
  }
}
