package miteren;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

final class FlagResetStep implements Patch {
    private boolean active;

    public FlagResetStep() {
    }

    @Override
    public final String toString() {
        return "cm";
    }

    @Override
    public final boolean apply(ClassNode cls, MethodNode m) {
        // Static methods have no receiver slot.
        boolean isStatic = (m.access & Opcodes.ACC_STATIC) != 0;

        // Replaces the body with a bare return of the default value, so handlers and local tables
        // must go too.
        AsmUtil.clear(m.instructions);

        m.tryCatchBlocks.clear();
        m.localVariables = null;
        m.visibleLocalVariableAnnotations = null;
        m.invisibleLocalVariableAnnotations = null;

        // Local slots: the receiver (if any) plus the size of every argument.
        int arity = 0;
        if (!isStatic) {
            arity++;
        }
        for (String argType : AsmUtil.argumentDescriptors(m.desc)) {
            // Long and double arguments take two slots each.
            arity += AsmUtil.typeSize(argType);
        }
        m.maxLocals = arity;
        m.maxStack = 0;

        String retType = AsmUtil.returnType(m.desc);
        if (!retType.equals("V")) {
            // Pushes the default value for the return type; a two-slot type needs maxStack of 2.
            AsmUtil.add(m.instructions, AsmUtil.defaultValueInsn(retType));
            m.maxStack += AsmUtil.typeSize(retType);
        }

        AsmUtil.add(m.instructions, AsmUtil.returnInsn(retType));

        // Marks the step as run until reset clears it.
        active = true;
        return false;
    }

    @Override
    public final boolean isActive() {
        return active;
    }

    @Override
    public final void reset() {
        active = false;
    }
}
