/*
 * Records one member's constant-pool entries and collects the records built for it. The
 * constructor interns the name, the descriptor and, when given, the signature and constant value,
 * and keeps their indexes. visitMethod and visitField each encode a small byte log and push a new
 * AnnotationRecord onto one of four singly linked lists. addClassVisitor pushes AttributeNodes
 * onto a fifth list.
 */
package miteren;

import org.objectweb.asm.FieldVisitor;

final class RemappingMethodVisitor extends FieldVisitor {
  public AnnotationRecord methodVisitorHead;

  public AnnotationRecord lastMethodVisitor;

  public AnnotationRecord fieldVisitorHead;

  public AnnotationRecord lastFieldVisitor;

  public AttributeNode classVisitorHead;

  @Override
  public final AnnotationVisitorBase visitMethod(final int access, final PathDescriptor desc,
      final String name, final boolean itf) {
    final ByteBuilder targetLog = new ByteBuilder();
    AsmUtil.writeTarget(access, targetLog);
    AsmUtil.writePath(desc, targetLog);
    // After the target and path bytes come the name's pool index and a zero, each written as a
    // 2-byte short.
    AsmUtil.putShort(
        AsmUtil.putShort(targetLog, AsmUtil.addUtf8(this.remapper, name)),
        0);
    // itf picks the list; each new record links to the previous head, so both lists run newest
    // first.
    if (itf) {
      return this.lastMethodVisitor = new AnnotationRecord(this.remapper, targetLog,
          this.lastMethodVisitor);
    }
    return this.methodVisitorHead = new AnnotationRecord(this.remapper, targetLog,
        this.methodVisitorHead);
  }

  @Override
  public final void visitEnd() {
  }

  public final ConstantPool remapper;

  public RemappingMethodVisitor(ConstantPool remapper, final int access,
      final String name, final String desc, final String signature, final Object value) {
    this.remapper = remapper;
    this.access = access;
    this.nameIndex = AsmUtil.addUtf8(remapper, name);
    this.descIndex = AsmUtil.addUtf8(remapper, desc);
    if (signature != null) {
      this.signatureIndex = AsmUtil.addUtf8(remapper, signature);
    }
    if (value != null) {
      // The constant's pool index is kept in maxStack; signatureIndex and maxStack stay 0 when
      // signature or value is null.
      this.maxStack = AsmUtil.addConstant(remapper, value).index;
    }
  }

  public final int access;

  public final int nameIndex;

  public final int descIndex;

  public int signatureIndex;

  public int maxStack;

  @Override
  public final void addClassVisitor(final AttributeNode visitor) {
    // Prepends, so classVisitorHead is always the node added last.
    visitor.next = this.classVisitorHead;
    this.classVisitorHead = visitor;
  }

  @Override
  public final AnnotationVisitorBase visitField(final String name, final boolean itf) {
    final ByteBuilder targetLog = new ByteBuilder();
    // Same log as visitMethod but without the target and path bytes.
    AsmUtil.putShort(AsmUtil.putShort(
        targetLog, AsmUtil.addUtf8(this.remapper, name)), 0);
    if (itf) {
      return this.lastFieldVisitor = new AnnotationRecord(this.remapper, targetLog,
          this.lastFieldVisitor);
    }
    return this.fieldVisitorHead = new AnnotationRecord(this.remapper, targetLog,
        this.fieldVisitorHead);
  }
}
