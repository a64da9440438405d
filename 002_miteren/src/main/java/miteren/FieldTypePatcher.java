package miteren;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.MethodRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Writes a class of the launcher library (Launch, the vanilla tweakers) for the launcher's loader
 * (AsmUtil.writeClassWith): the library's LaunchClassLoader type becomes miteren.launch's, and the
 * calls of the library loader's transformer-list methods, which the launcher's loader has not, go to
 * the ClassTransformerRegistry statics that stand for them.
 */
final class FieldTypePatcher extends Remapper {
	static final String LIBRARY_LOADER = "net/minecraft/launchwrapper/LaunchClassLoader";
	static final String REGISTRY = ClassTransformerRegistry.class.getName().replace('.', '/');

	FieldTypePatcher(byte unused) {
	}

	@Override
	public String map(String internalName) {
		return LIBRARY_LOADER.equals(internalName) ? TransformerRegistrar.launchClassInternalName : internalName;
	}

	/** The registry static for a library loader method (name + descriptor), or null. */
	static String registryMethod(String nameAndDesc) {
		switch (nameAndDesc) {
		case "registerTransformer(Ljava/lang/String;)V":
			return "registerTransformerByName";
		case "addTransformerExclusion(Ljava/lang/String;)V":
			return "addExclusion";
		case "getTransformers()Ljava/util/List;":
			return "getTransformers";
		default:
			return null;
		}
	}

	/** The visitor that writes a class through this patcher into next. */
	ClassVisitor visitor(ClassVisitor next) {
		return new ClassRemapper(next, this) {
			@Override
			protected MethodVisitor createMethodRemapper(MethodVisitor methodVisitor) {
				return new MethodRemapper(api, methodVisitor, remapper) {
					@Override
					public void visitMethodInsn(int opcode, String owner, String name, String desc, boolean itf) {
						String target = owner.equals(LIBRARY_LOADER) ? registryMethod(name + desc) : null;
						if (target == null) {
							super.visitMethodInsn(opcode, owner, name, desc, itf);
							return;
						}
						// the loader the call was made on is dropped: alone, or under the String argument
						if (!desc.startsWith("()"))
							mv.visitInsn(Opcodes.SWAP);
						mv.visitInsn(Opcodes.POP);
						mv.visitMethodInsn(Opcodes.INVOKESTATIC, REGISTRY, target, desc, false);
					}
				};
			}
		};
	}
}
