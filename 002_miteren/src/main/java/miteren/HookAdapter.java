package miteren;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.Attribute;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.TypePath;
import org.objectweb.asm.tree.ParameterNode;
import org.objectweb.asm.tree.TypeAnnotationNode;

/**
 * The class adapter of DeobfUtil.createProxy: it hands the class on to classVisitor, holding each field and method
 * back (a FieldRecord, a MethodEntry) until its annotations are read, then asks the hook whether it stays. A member
 * that stays goes on through DeobfUtil.passField / passMethod (a method's code then straight to the
 * visitor they got); one that does not is dropped with its code.
 */
public final class HookAdapter extends AbstractApiAdapter {
	final String className;
	final Hook hook;
	public ClassVisitor classVisitor;

	HookAdapter(String initialName, Hook hook) {
		this.className = initialName;
		this.hook = hook;
	}

	/** Sends the class on to next; returns this. */
	public HookAdapter onto(ClassVisitor next) {
		cv = classVisitor = next;
		return this;
	}

	static <T> List<T> add(List<T> list, T item) {
		if (list == null)
			list = new ArrayList<>();
		list.add(item);
		return list;
	}

	/** Keeps an annotation on the member's list for its visibility. */
	static AnnotationVisitor hold(NameMapping member, String desc, boolean visible) {
		AnnotationEntry annotation = new AnnotationEntry(desc);
		if (visible)
			member.visibleAnnotations = add(member.visibleAnnotations, annotation);
		else
			member.invisibleAnnotations = add(member.invisibleAnnotations, annotation);
		return annotation;
	}

	static AnnotationVisitor hold(NameMapping member, int typeRef, TypePath typePath, String desc, boolean visible) {
		TypeAnnotationNode annotation = new TypeAnnotationNode(typeRef, typePath, desc);
		if (visible)
			member.visibleTypeAnnotations = add(member.visibleTypeAnnotations, annotation);
		else
			member.invisibleTypeAnnotations = add(member.invisibleTypeAnnotations, annotation);
		return annotation;
	}

	@Override
	public FieldVisitor visitField(int access, String name, String desc, String signature, Object value) {
		FieldRecord field = new FieldRecord(this, access, name, desc, signature, value);
		return new FieldVisitor(Opcodes.ASM9) {
			@Override
			public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
				return hold(field, desc, visible);
			}

			@Override
			public AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath typePath, String desc, boolean visible) {
				return hold(field, typeRef, typePath, desc, visible);
			}

			@Override
			public void visitAttribute(Attribute attribute) {
				field.attributes = add(field.attributes, attribute);
			}

			@Override
			public void visitEnd() {
				if (!hook.keep(className, field)) {
					DeobfUtil.dropFieldData(field);
					return;
				}
				DeobfUtil.passField(field);
				if (field.fieldVisitor != null)
					field.fieldVisitor.visitEnd();
			}
		};
	}

	@Override
	public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
		MethodEntry method = new MethodEntry(this, access, name, desc, signature, exceptions);
		return new MethodVisitor(Opcodes.ASM9) {
			boolean held = true;

			/** At the code or the end: the header goes on, or the method is dropped. */
			private void decide() {
				if (!held)
					return;
				held = false;
				if (hook.keep(className, method)) {
					DeobfUtil.passMethod(method);
					mv = method.methodVisitor;
				} else {
					DeobfUtil.dropMethodData(method);
				}
			}

			@Override
			public void visitParameter(String name, int access) {
				method.parameters = add(method.parameters, new ParameterNode(name, access));
			}

			@Override
			public AnnotationVisitor visitAnnotationDefault() {
				return method.annotationDefault = new AnnotationEntry(new ArrayList<>());
			}

			@Override
			public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
				return hold(method, desc, visible);
			}

			@Override
			public AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath typePath, String desc, boolean visible) {
				return hold(method, typeRef, typePath, desc, visible);
			}

			@Override
			@SuppressWarnings("unchecked")
			public AnnotationVisitor visitParameterAnnotation(int parameter, String annotationDesc, boolean visible) {
				List<AnnotationEntry>[] lists = visible ? method.visibleParameterAnnotations : method.invisibleParameterAnnotations;
				int count = Math.max(parameter + 1, Type.getArgumentCount(desc));
				lists = lists == null ? new List[count] : Arrays.copyOf(lists, Math.max(count, lists.length));
				AnnotationEntry annotation = new AnnotationEntry(annotationDesc);
				lists[parameter] = add(lists[parameter], annotation);
				if (visible)
					method.visibleParameterAnnotations = lists;
				else
					method.invisibleParameterAnnotations = lists;
				return annotation;
			}

			@Override
			public void visitAttribute(Attribute attribute) {
				if (held)
					method.attributes = add(method.attributes, attribute);
				else
					super.visitAttribute(attribute);
			}

			@Override
			public void visitCode() {
				decide();
				super.visitCode();
			}

			@Override
			public void visitEnd() {
				decide();
				super.visitEnd();
			}
		};
	}
}
