/*
 * Remapping class visitor that wraps its method visitors in a RemappingMethodAdapter sharing the
 * same mapper.
 */
package miteren;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;

final class WrappingTransformer extends RemappingClassVisitor
{
    public WrappingTransformer(ClassVisitor target, StringMapper mapper) {
        super(target, mapper);
    }

    @Override
    public final MethodVisitor wrapMethodVisitor(MethodVisitor tree)
    {
        return new RemappingMethodAdapter(tree, mapper);
    }
}
