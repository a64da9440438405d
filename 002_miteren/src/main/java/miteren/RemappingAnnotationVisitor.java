/*
 * Method visitor that rewrites class names inside a method body as it passes to the delegate,
 * using the context's remapper with the target class's name on every call. It remaps method and
 * field owners, type instructions, catch types, LDC class constants, frame entries, and
 * local-variable, multi-array and type-annotation descriptors. Member names, opcodes and
 * local-variable signatures pass unchanged.
 */
package miteren;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.TypePath;

final class RemappingAnnotationVisitor extends MethodVisitor {
  private RemapContext context;

  public RemappingAnnotationVisitor(final RemapContext context,
      final MethodVisitor delegate) {
    super(Opcodes.ASM6, delegate);
    this.context = context;
  }

  @Override
  public final void visitLocalVariable(final String name, final String desc,
      final String signature, final Label start, final Label end, final int index) {
    super.visitLocalVariable(name, AsmUtil.remapDesc(this.context.remapper, desc,
        this.context.target.name), signature, start, end, index);
  }

  @Override
  public final void visitMethodInsn(final int opcode,
      final String owner, final String name, final String desc, final boolean itf) {
    // The owner is an internal name, so it goes through remapType, while the descriptor goes
    // through remapDesc.
    super.visitMethodInsn(opcode, AsmUtil.remapType(
        this.context.remapper, owner, this.context.target.name), name,
        AsmUtil.remapDesc(this.context.remapper, desc,
            this.context.target.name), itf);
  }

  @Override
  public final void visitLdcInsn(Object cst) {
    if (cst instanceof Type) {
      final NameMapper mapper = this.context.remapper;
      final Type type = (Type) cst;
      final String owner = this.context.target.name;
      // only object and array types are remapped
      if (AsmUtil.sortOf(type) != 10 && AsmUtil.sortOf(type) != 9) {
        // Sorts 10 and 9 are ASM's Type.OBJECT and Type.ARRAY; any other sort, such as a method
        // type, ends here.
        throw new UnsupportedOperationException("not implemented");
      }
      final String desc = AsmUtil.descriptorOf(type);
      final String mapped = AsmUtil.remapDesc(mapper, desc, owner);
      // If the remapper hands back the same string instance, nothing changed and the original Type
      // is reused; otherwise a new Type is built from the mapped descriptor.
      cst = mapped == desc ? type : AsmUtil.typeFromDescriptor(mapped);
    }
    super.visitLdcInsn(cst);
  }

  @Override
  public final AnnotationVisitor visitTypeAnnotation(final int typeRef,
      final TypePath typePath, final String descriptor, final boolean visible) {
    return super.visitTypeAnnotation(typeRef, typePath, AsmUtil
        .remapDesc(this.context.remapper, descriptor,
            this.context.target.name), visible);
  }

  @Override
  public final void visitFrame(final int type, final int nLocal,
      final Object[] local, final int nStack, final Object[] stack) {
    // Locals and stack are remapped as separate arrays while nLocal and nStack pass unchanged, so
    // each remapped array must keep its length.
    super.visitFrame(type, nLocal, AsmUtil.remapFrame(
        this.context.remapper, local, this.context.target.name), nStack, AsmUtil.remapFrame(
        this.context.remapper, stack, this.context.target.name));
  }

  @Override
  public final void visitMultiANewArrayInsn(final String name, final int value) {
    // The whole array descriptor is remapped; the dimension count is unchanged.
    super.visitMultiANewArrayInsn(AsmUtil.remapDesc(this.context.remapper,
        name, this.context.target.name), value);
  }

  @Override
  public final void visitTypeInsn(final int opcode,
      final String type) {
    super.visitTypeInsn(opcode, AsmUtil.remapType(this.context.remapper,
        type, this.context.target.name));
  }

  @Override
  public final void visitFieldInsn(final int opcode,
      final String owner, final String name, final String desc) {
    super.visitFieldInsn(opcode, AsmUtil.remapType(this.context.remapper,
        owner, this.context.target.name), name, AsmUtil.remapDesc(
        this.context.remapper, desc, this.context.target.name));
  }

  @Override
  public final void visitTryCatchBlock(final Label start, final Label end,
      final Label handler, final String type) {
    // A null type marks a catch-all handler, such as a finally block, and stays null.
    super.visitTryCatchBlock(start, end, handler, (type != null) ? AsmUtil
        .remapType(this.context.remapper, type, this.context.target.name)
        : null);
  }
}
