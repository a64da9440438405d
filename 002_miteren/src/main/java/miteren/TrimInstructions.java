package miteren;

import java.util.ListIterator;

final class TrimInstructions extends MethodTransform
{
    @Override
    public final boolean process(ClassModel classNode, MethodModel methodNode)
    {
        ListIterator listiterator = AsmUtil.listIterator(methodNode.code, 0);
        int i = 0;
        // from the instruction before the matched GETFIELD (180), remove everything up to the next ILOAD (21)
        do
        {
            if(!listiterator.hasNext())
                break;
            ReturnInsn opcodeInsnNode = (ReturnInsn)listiterator.next();
            if(i == 0)
            {
                if(opcodeInsnNode.opcode == 180 && AsmUtil.fieldMatches((miteren.FieldInstruction)opcodeInsnNode, null, "tbj-5^bT0><-G<+E+R3X?^?*YcGGc'>OM$RmF%B:"))
                {
                    // Steps back past the GETFIELD and one more instruction, so the next pass
                    // starts removing there.
                    listiterator.previous();
                    listiterator.previous();
                    i++;
                }
            } else
            if(i == 1)
                if(opcodeInsnNode.opcode == 21)
                {
                    // applied is set only when an ILOAD ends the run. If the code ends first, the
                    // removals stay but applied is not set.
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
