package miteren;

import org.objectweb.asm.ClassVisitor;

import miteren.launch.JarOrigin;

/**
 * A visitor sub-transformer of the hub (such as SideTransformer): the class goes through its visitor on
 * the way to the writer.
 */
public interface ClassTransformHook {

	/** The visitor in front of next (the writer or the next hook's visitor); next itself when there is nothing to do. */
	ClassVisitor transformVisitor(String name, ClassVisitor next);

	/** Whether it takes the class; present is false when the class has no bytes. */
	boolean shouldTransform(String name, JarOrigin origin, boolean present);
}
