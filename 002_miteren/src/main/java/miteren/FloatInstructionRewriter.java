package miteren;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LdcInsnNode;

import java.util.ListIterator;

final class FloatInstructionRewriter extends MethodPatch {
    public FloatInstructionRewriter() {
    }

    // Offsets each matched field store by a small float epsilon, once per field.
    @Override
    public final boolean apply(ClassNode cls, MethodNode m) {
        boolean firstFound = false;
        boolean secondFound = false;
        boolean thirdFound = false;
        boolean fourthFound = false;

        // Walks instructions looking only for opcode 181, which is PUTFIELD.
        ListIterator li = AsmUtil.listIterator(m.instructions, 0);
        while (li.hasNext()) {
            AbstractInsnNode insn = (AbstractInsnNode)li.next();

            if (insn.getOpcode() != Opcodes.PUTFIELD) {
                continue;
            }

            FieldInsnNode putfield = (FieldInsnNode)insn;

            // Each field is patched at most once; its flag blocks later stores to the same field.
            if (!firstFound && AsmUtil.matchesField(putfield, "1n%_>dG7Xm?/NU#!2t<Ct3>)MJO=_]&QIh,^2n=C", null)) {
                // Stepping back places the new instructions before the PUTFIELD, so they act on
                // the value about to be stored.
                li.previous();
                // 1.1920929E-7F is 2^-23, the float machine epsilon.
                li.add(new LdcInsnNode(1.1920929E-7F));
                // Opcode 102 is FSUB, so the stored value becomes value minus epsilon.
                li.add(new InsnNode(Opcodes.FSUB));
                li.next();

                firstFound = true;
                continue;
            }
            else if (!secondFound && AsmUtil.matchesField(putfield, "#=F>ATN'WE6/S(+1>eBst3>5EfNl,5EJjG/tbFuP", null)) {
                li.previous();
                li.add(new LdcInsnNode(1.1920929E-7F));
                li.add(new InsnNode(Opcodes.FSUB));
                li.next();

                secondFound = true;
                continue;
            }
            else if (!thirdFound && AsmUtil.matchesField(putfield, "'WQ'.MR3>Z>&Rv$=PwBYQ7c(W>5H=ri+?7&0CMq'", null)) {
                li.previous();
                li.add(new LdcInsnNode(1.1920929E-7F));
                // Opcode 98 is FADD, so this store gets value plus epsilon.
                li.add(new InsnNode(Opcodes.FADD));
                li.next();

                thirdFound = true;
                continue;
            }
            else if (!fourthFound && AsmUtil.matchesField(putfield, ";Hq*qN)va-?HH>5e9^H'+6(t47sw+6RAHEU>6]&%", null)) {
                li.previous();
                li.add(new LdcInsnNode(1.1920929E-7F));
                li.add(new InsnNode(Opcodes.FADD));
                li.next();

                fourthFound = true;
                continue;
            }
        }

        // Reports patched only when all four fields were found; the return value stays false
        // either way.
        patched = firstFound && secondFound && thirdFound && fourthFound;
        return false;
    }
}
