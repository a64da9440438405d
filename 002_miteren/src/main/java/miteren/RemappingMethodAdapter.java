package miteren;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.commons.MethodRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * The method remapper of the deobfuscating transformer (WrappingTransformer): ASM's MethodRemapper.
 */
final class RemappingMethodAdapter extends MethodRemapper {
  RemappingMethodAdapter(MethodVisitor delegate, Remapper remapper) {
    super(delegate, remapper);
  }
}
