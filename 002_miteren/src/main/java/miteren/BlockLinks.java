package miteren;

import org.objectweb.asm.tree.InsnList;

/**
 * A method's instruction list (MethodNode.code): ASM's InsnList under the files' name.
 */
public final class BlockLinks extends InsnList
{
}
