/*
 * Rewrites a class's access flags by applying a list of flag changes in array order, so a later
 * visibility entry overrides an earlier one. The method argument is ignored, apply always returns
 * false, isValid is always true and reset does nothing.
 */
package miteren;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * Changes the access flags of a class.
 */
final class AccessModifier implements Patch {

	private AccessFlag[] flags;

	@Override
	public final boolean apply(ClassNode clazz, MethodNode method) {
		for (AccessFlag flag : flags)
			switch (flag) {
			case Public:
				// Clearing the low three bits (public 0x1, private 0x2, protected 0x4) first
				// leaves exactly one visibility bit set; for example, access 0x21 becomes 0x24 for
				// Protected.
				clazz.access = clazz.access & ~0x7 | 0x1;
				continue;
			case Protected:
				clazz.access = clazz.access & ~0x7 | 0x4;
				continue;
			case Default:
				clazz.access = clazz.access & ~0x7;
				continue;
			case Private:
				clazz.access = clazz.access & ~0x7 | 0x2;
				continue;
			case Final:
				// 0x10 is the final bit; Final and UnFinal leave the visibility bits alone.
				clazz.access = clazz.access | 0x10;
				continue;
			case UnFinal:
				clazz.access = clazz.access & ~0x10;
				continue;
			default :
				continue;
			}
		return false;
	}

	@Override
	public final boolean isValid() { return true; }

	@Override
	public final String toString() { return "chc"; }

	@Override
	public final void reset() {}

	///  constructors  /////////////////////////////////////////////////////////
	public AccessModifier(AccessFlag... access) { flags = access; }

}
