package miteren;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * One patch of ModuleHook's registry (AsmUtil.registerPatch and the register* functions). apply runs it on a class,
 * with the method null for the whole class or once per method; succeeded, read after each class, tells whether it did
 * its work there (the class fails when not, unless -Dmiteren.asm.permissive); reset clears that for the next class;
 * toString names it in the error. The patch files name these three each in their own way, so each is a ring of
 * default methods that leads every name to the one a patch declares: a patch declares one name of each ring.
 */
public interface Patch {

	default boolean apply(ClassNode node, MethodNode method) { return process(node, method); }

	default boolean process(ClassNode node, MethodNode method) { return transformMethod(node, method); }

	default boolean transformMethod(ClassNode node, MethodNode method) { return load(node, method); }

	default boolean load(ClassNode node, MethodNode method) { return rewrite(node, method); }

	default boolean rewrite(ClassNode node, MethodNode method) { return transform(node, method); }

	default boolean transform(ClassNode node, MethodNode method) { return apply(node, method); }

	default boolean succeeded() { return isValid(); }

	default boolean isValid() { return shouldProcess(); }

	default boolean shouldProcess() { return isDone(); }

	default boolean isDone() { return isApplied(); }

	default boolean isApplied() { return isEnabled(); }

	default boolean isEnabled() { return isLoaded(); }

	default boolean isLoaded() { return isActive(); }

	default boolean isActive() { return succeeded(); }

	default void reset() { begin(); }

	default void begin() { reset(); }
}
