package miteren;

import org.objectweb.asm.ClassVisitor;

/**
 * The visitor sub-transformer kind under the name MiterenTransformer uses, wrapVisitor.
 */
public interface VisitorProvider extends ClassTransformHook {

	ClassVisitor wrapVisitor(String name, ClassVisitor next);

	@Override
	default ClassVisitor transformVisitor(String name, ClassVisitor next) {
		return wrapVisitor(name, next);
	}
}
