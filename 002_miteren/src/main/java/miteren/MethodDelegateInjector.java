/*
 * Rewrites a method so its whole body becomes one static call into the owner class given at
 * construction, and returns that call's result. For an instance method the receiver is passed
 * first, then every argument in order. The patch is always enabled and keeps no state between
 * methods, so reset does nothing.
 */
package miteren;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.InsnList;

final class MethodDelegateInjector implements Patch {

    private String ownerName;
    public MethodDelegateInjector(String owner) {
        this.ownerName = owner;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final void reset() {
    }

    /** Replaces the method body with a static call into the owner class that forwards all arguments. */
    @Override
    public final boolean transformMethod(ClassNode clazz, MethodNode method) {
        InsnList code = method.instructions;
        
        AsmUtil.clearInsns(method.instructions);

        int localVar;
        String delegationDescriptor;
        // instance methods pass "this" as the first argument
        if((method.access&Opcodes.ACC_STATIC)==0) {
            localVar = 1;
            // Puts the declaring class in front of the argument list, so an instance method
            // "(IJ)V" in class a/B delegates with "(La/B;IJ)V".
            delegationDescriptor = "(L"+clazz.name+";"+
                method.desc.substring(1);
            AsmUtil.append(code, new VarInsn(Opcodes.ALOAD,0));
        } else {
            localVar = 0;
            delegationDescriptor = method.desc;
        }

        int opcode;
        for(String type : AsmUtil.argumentDescriptors(method.desc)) {
            opcode = AsmUtil.loadOpcode(type);
            AsmUtil.append(code, new VarInsn(opcode,localVar));
            localVar += AsmUtil.typeSize(type);
        }

        AsmUtil.append(code,AsmUtil.invokeStatic(ownerName, delegationDescriptor));

        AsmUtil.append(code, AsmUtil.returnInsn(AsmUtil.returnType(method.desc)));

        // Each local is pushed exactly once, so the argument slot count bounds both locals and
        // stack depth; the return value's size covers calls with few or no arguments.
        method.maxLocals = method.maxStack = Math.max(localVar,AsmUtil.typeSize(
                    AsmUtil.returnType(method.desc)));
        // The old debug variables and handlers refer to labels of the cleared code, so they are
        // dropped.
        method.localVariables = null;
        method.tryCatchBlocks.clear();
        return false;
    }

    @Override
    public final String toString() {
        return "sr";
    }
}
