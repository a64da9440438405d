package miteren;

import org.objectweb.asm.tree.ClassNode;

import miteren.launch.JarOrigin;

/**
 * A tree sub-transformer of the hub (ModuleHook): it gets the class read into one ClassNode.
 */
public interface TreeTransformer {

	/** Whether it takes the class; present is false when the class has no bytes. */
	boolean canTransform(String name, JarOrigin origin, boolean present);

	/** Changes node in place; true when it changed it. */
	boolean transform(String name, ClassNode node);
}
