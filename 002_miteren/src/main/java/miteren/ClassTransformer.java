package miteren;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.ClassNode;

import miteren.launch.JarOrigin;

/**
 * The mod's transformer hub, added to the LaunchClassLoader by FcBootstrap.init. Each class that
 * takes the transforming path goes to the sub-transformers registered with AsmUtil.register that
 * take it: the tree ones (TreeTransformer) first, in registration order, on one ClassNode, then
 * the visitor ones (ClassTransformHook), chained in registration order in front of the writer,
 * which computes the frames. A class that none takes, or that none changed, comes back as the same
 * buffer.
 */
public class ClassTransformer implements miteren.launch.ClassTransformer {
	static final List<TreeTransformer> trees = new CopyOnWriteArrayList<>();
	static final List<ClassTransformHook> hooks = new CopyOnWriteArrayList<>();

	/** Names pass unchanged: name mapping is the mod loader's transformer list (ClassTransformerRegistry). */
	@Override
	public String remapClassName(String name) {
		return name;
	}

	@Override
	public String unmapClassName(String name) {
		return name;
	}

	@Override
	public ByteBuffer transform(String name, String resourceName, ByteBuffer buffer, JarOrigin origin) {
		boolean present = buffer != null;
		List<TreeTransformer> treeTakers = new ArrayList<>();
		for (TreeTransformer tree : trees)
			if (tree.canTransform(name, origin, present))
				treeTakers.add(tree);
		List<ClassTransformHook> hookTakers = new ArrayList<>();
		for (ClassTransformHook hook : hooks)
			if (hook.shouldTransform(name, origin, present))
				hookTakers.add(hook);
		if (!present || treeTakers.isEmpty() && hookTakers.isEmpty())
			return buffer;

		ClassReader reader = AsmUtil.reader(buffer);
		ClassWriter writer = AsmUtil.newWriter(reader);
		ClassVisitor chain = writer;
		for (int i = hookTakers.size() - 1; i >= 0; i--)
			chain = hookTakers.get(i).transformVisitor(name, chain);
		if (treeTakers.isEmpty()) {
			if (chain == writer)
				return buffer;
			reader.accept(chain, 0);
		} else {
			ClassNode node = new ClassNode();
			reader.accept(node, 0);
			boolean changed = false;
			for (TreeTransformer tree : treeTakers)
				changed |= tree.transform(name, node);
			if (!changed && chain == writer)
				return buffer;
			node.accept(chain);
		}
		return ByteBuffer.wrap(writer.toByteArray());
	}
}
