package miteren;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;

/**
 * ResourceLoadTask's reading of the mod's class into the target, which the task has made its subclass: the target
 * keeps its name and access and gets one constructor per non-private constructor of the mod's class, passing its
 * arguments on to it; everything else it inherits. The class is read without code.
 */
final class ResourceClassVisitor extends ClassVisitor {
	private final ResourceLoadTask task;
	private final ClassNode target;

	ResourceClassVisitor(ResourceLoadTask task, ClassNode target) {
		super(Opcodes.ASM9, target);
		this.task = task;
		this.target = target;
	}

	@Override
	public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
		super.visit(version, target.access & ~Opcodes.ACC_ABSTRACT, target.name, null, task.resourcePath, null);
	}

	@Override
	public void visitSource(String source, String debug) {
	}

	@Override
	public void visitOuterClass(String owner, String name, String descriptor) {
	}

	@Override
	public void visitInnerClass(String name, String outerName, String innerName, int access) {
	}

	@Override
	public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
		return null;
	}

	@Override
	public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
		return null;
	}

	@Override
	public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
		if (!name.equals("<init>") || (access & Opcodes.ACC_PRIVATE) != 0)
			return null;
		MethodVisitor constructor = super.visitMethod(access, name, descriptor, signature, exceptions);
		constructor.visitCode();
		constructor.visitVarInsn(Opcodes.ALOAD, 0);
		int slot = 1;
		for (Type argument : Type.getArgumentTypes(descriptor)) {
			constructor.visitVarInsn(argument.getOpcode(Opcodes.ILOAD), slot);
			slot += argument.getSize();
		}
		constructor.visitMethodInsn(Opcodes.INVOKESPECIAL, task.resourcePath, "<init>", descriptor, false);
		constructor.visitInsn(Opcodes.RETURN);
		constructor.visitMaxs(slot, slot);
		constructor.visitEnd();
		return null;
	}
}
