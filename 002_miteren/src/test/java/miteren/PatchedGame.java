package miteren;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import org.objectweb.asm.*;

/**
 * Loads the mod and the stand-in game as the patched game has them: the chunk-section BlockStateContainer implements
 * the mod's StateContainerAccess with get(index) public (the patch that does it in the game has a hidden key); given a
 * tree transformer (ModuleHook), the classes it takes are transformed by it as the hub does.
 */
final class PatchedGame extends ClassLoader {
	static final String CONTAINER = "net.minecraft.world.chunk.BlockStateContainer";
	/** The mod's tree transformer (ModuleHook) on the classes it takes, as the hub runs it; null: none. */
	private final TreeTransformer tree;

	PatchedGame(TreeTransformer tree) {
		super(PatchedGame.class.getClassLoader());
		this.tree = tree;
	}

	/** Runs a Runnable of this package inside the patched game. */
	static void run(String className) throws Exception {
		run(className, null);
	}

	static void run(String className, TreeTransformer tree) throws Exception {
		((Runnable) new PatchedGame(tree).loadClass(className).getDeclaredConstructor().newInstance()).run();
	}

	@Override
	protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		if (!(name.startsWith("miteren.") || name.startsWith("net.minecraft.")) || name.equals(PatchedGame.class.getName())) {
			return super.loadClass(name, resolve);
		}
		Class<?> c = findLoadedClass(name);
		if (c == null) {
			byte[] bytes;
			try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
				if (in == null) throw new ClassNotFoundException(name);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				for (int n; (n = in.read()) >= 0;) out.write(n);
				bytes = out.toByteArray();
			} catch (IOException e) {
				throw new ClassNotFoundException(name, e);
			}
			if (name.equals(CONTAINER)) {
				ClassWriter writer = new ClassWriter(0);
				new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9, writer) {
					public void visit(int v, int access, String n, String sig, String sup, String[] itfs) {
						super.visit(v, access, n, sig, sup, new String[] {"miteren/StateContainerAccess"});
					}

					public MethodVisitor visitMethod(int access, String n, String desc, String sig, String[] exc) {
						return super.visitMethod(n.equals("func_186015_a") ? Opcodes.ACC_PUBLIC : access, n, desc, sig, exc);
					}
				}, 0);
				bytes = writer.toByteArray();
			}
			if (tree != null && tree.canTransform(name, miteren.launch.JarOrigin.MINECRAFT, true)) {
				org.objectweb.asm.tree.ClassNode node = new org.objectweb.asm.tree.ClassNode();
				new ClassReader(bytes).accept(node, 0);
				tree.transform(name, node);
				ClassWriter writer = AsmUtil.newWriter(new ClassReader(bytes));
				node.accept(writer);
				bytes = writer.toByteArray();
			}
			c = defineClass(name, bytes, 0, bytes.length);
		}
		return c;
	}
}
