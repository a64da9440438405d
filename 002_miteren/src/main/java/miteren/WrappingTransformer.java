package miteren;

final class WrappingTransformer extends RemappingClassVisitor
{
    public WrappingTransformer(TargetVisitor target, StringMapper mapper) {
        super(target, mapper);
    }

    @Override
    public final MethodVisitorBase wrapMethodVisitor(MethodVisitorBase tree)
    {
        return new RemappingMethodAdapter(tree, mapper);
    }
}
