package miteren;

import java.util.Map;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.commons.Remapper;
import org.objectweb.asm.tree.ClassNode;

/**
 * DeferredTask's copy of a template class of the mod into the target class: the template's own name becomes the
 * target's, the names in the task's options become their values, other class names stay; members keep their names.
 */
final class ScriptVisitor extends RemapContext {
	/** The class names of signatures, which RemapContext's visitors do not see. */
	private final Remapper names = new Remapper() {
		@Override
		public String map(String internalName) {
			return AsmUtil.remapType(remapper, internalName, target.name);
		}
	};

	ScriptVisitor(DeferredTask task, ClassNode target, ClassVisitor delegate) {
		super(new NameMapper() {
			@Override
			public String map(String name) {
				return name.equals(task.scriptName) ? target.name : ((Map<String, String>) task.options).getOrDefault(name, name);
			}

			@Override
			public String map(String owner, String name) {
				return name;
			}

			@Override
			public String map(String owner, String name, String descriptor) {
				return name;
			}
		}, target, delegate);
	}

	@Override
	public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
		super.visit(version, access, target.name, names.mapSignature(signature, false), names.mapType(superName), names.mapTypes(interfaces));
	}

	@Override
	public void visitOuterClass(String owner, String name, String descriptor) {
		super.visitOuterClass(names.mapType(owner), name, descriptor == null ? null : names.mapMethodDesc(descriptor));
	}

	@Override
	public void visitInnerClass(String name, String outerName, String innerName, int access) {
		super.visitInnerClass(names.mapType(name), outerName == null ? null : names.mapType(outerName), innerName, access);
	}

	@Override
	public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
		return super.visitAnnotation(names.mapDesc(descriptor), visible);
	}

	@Override
	public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
		FieldVisitor field = super.visitField(access, name, names.mapDesc(descriptor), names.mapSignature(signature, true), value);
		return field == null ? null : new NameRemappingVisitor(this, field);
	}

	@Override
	public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
		MethodVisitor method = super.visitMethod(access, name, names.mapMethodDesc(descriptor), names.mapSignature(signature, false),
				exceptions == null ? null : names.mapTypes(exceptions));
		return method == null ? null : new RemappingAnnotationVisitor(this, method);
	}
}
