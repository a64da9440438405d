/*
 * Cuts one stretch of bytecode out of a method. It sets the inherited applied flag only when the
 * stretch ends at an ILOAD, and process itself always returns false.
 */
package miteren;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.FieldInsnNode;

import java.util.ListIterator;

final class TrimInstructions extends MethodTransform
{
    @Override
    public final boolean process(ClassNode classNode, MethodNode methodNode)
    {
        ListIterator listiterator = AsmUtil.listIterator(methodNode.instructions, 0);
        int i = 0;
        // from the instruction before the matched GETFIELD (180), remove everything up to the next ILOAD (21)
        do
        {
            if(!listiterator.hasNext())
                break;
            AbstractInsnNode opcodeInsnNode = (AbstractInsnNode)listiterator.next();
            if(i == 0)
            {
                if(opcodeInsnNode.getOpcode() == Opcodes.GETFIELD && AsmUtil.fieldMatches((FieldInsnNode)opcodeInsnNode, null, "tbj-5^bT0><-G<+E+R3X?^?*YcGGc'>OM$RmF%B:"))
                {
                    // The two previous() calls move the cursor back past the GETFIELD to the
                    // instruction before it, so the next next() returns that instruction and
                    // removes it first. The GETFIELD must not be the method's first instruction,
                    // or the second previous() throws NoSuchElementException.
                    listiterator.previous();
                    listiterator.previous();
                    i++;
                }
            } else
            if(i == 1)
                if(opcodeInsnNode.getOpcode() == Opcodes.ILOAD)
                {
                    // The ILOAD itself stays. If no ILOAD follows, removal runs to the end of the
                    // list and applied stays unset.
                    applied = true;
                    break;
                } else
                {
                    listiterator.remove();
                }
        } while(true);
        return false;
    }

    public TrimInstructions()
    {
    }
}
