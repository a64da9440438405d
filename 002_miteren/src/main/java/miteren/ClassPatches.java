package miteren;

import org.objectweb.asm.ClassVisitor;

/**
 * SideTransformer's visitor patch: the fields and methods marked for one side only (its annotationDescriptor, the
 * mod loader's SideOnly) stay in a class only on that side (its sideName), as the mod loader's classes expect: a
 * member for the other side is left out, with its code.
 */
final class ClassPatches {
	/** Keeps a member unless its SideOnly names the other side. */
	static final Hook SIDE = (className, member) -> {
		if (member.visibleAnnotations != null)
			for (AnnotationEntry annotation : member.visibleAnnotations)
				// values: "value", {enum descriptor, constant name}
				if (annotation.desc.equals(SideTransformer.annotationDescriptor)
						&& !((String[]) annotation.values.get(1))[1].equals(SideTransformer.sideName))
					return false;
		return true;
	};

	/** The class on its way to next, through the side patch. */
	static ClassVisitor apply(String name, ClassVisitor next) {
		return ((HookAdapter) DeobfUtil.createProxy(name, SIDE)).onto(next);
	}
}
