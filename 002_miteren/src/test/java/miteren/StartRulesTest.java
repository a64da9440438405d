package miteren;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;

import miteren.launch.JarOrigin;

/** The filter's choices and the hub's order and skip rules. */
public class StartRulesTest {
	private final List<String> calls = new ArrayList<>();

	@After
	public void unregister() {
		ClassTransformer.trees.clear();
		ClassTransformer.hooks.clear();
	}

	@Test
	public void filterSendsHostClassesThroughTheTransformers() {
		MiterenExclusionFilter filter = new MiterenExclusionFilter();
		for (String host : new String[] { "net.minecraft.client.main.Main", "net.minecraftforge.fml.common.Loader",
				"net.minecraft.launchwrapper.Launch", "org.objectweb.asm.ClassWriter", "lumien.randomthings.asm.CustomClassWriter" })
			assertTrue(host, filter.shouldDelegate(host));
		for (String own : new String[] { "miteren.launch.LaunchClassLoader", "miteren.ClassTransformer", "miteren.asm.ClassReader" })
			assertFalse(own, filter.shouldDelegate(own));
	}

	static ByteBuffer fixture() {
		ClassWriter writer = new ClassWriter(0);
		writer.visit(Opcodes.V1_8, Opcodes.ACC_PUBLIC, "hub/Fixture", null, "java/lang/Object", null);
		writer.visitEnd();
		byte[] bytes = writer.toByteArray();
		// as the loader reads a class: more room in the array than bytes
		return ByteBuffer.wrap(java.util.Arrays.copyOf(bytes, bytes.length + 100), 0, bytes.length);
	}

	/** A tree transformer that takes hub/ classes and adds a field named after it when add is set. */
	TreeTransformer tree(String id, boolean add) {
		return new TreeTransformer() {
			public boolean canTransform(String name, JarOrigin origin, boolean present) {
				calls.add(id + " " + name + " " + origin + " " + present);
				return name.startsWith("hub.");
			}

			public boolean transform(String name, ClassNode node) {
				if (add)
					node.fields.add(new FieldNode(Opcodes.ACC_PUBLIC, id, "I", null, null));
				return add;
			}
		};
	}

	/** A visitor transformer that adds a field named after it at the end of the class, or passes the class on. */
	ClassTransformHook hook(String id, boolean add) {
		return new ClassTransformHook() {
			public ClassVisitor transformVisitor(String name, ClassVisitor next) {
				return !add ? next : new ClassVisitor(Opcodes.ASM9, next) {
					@Override
					public void visitEnd() {
						visitField(Opcodes.ACC_PUBLIC, id, "I", null, null);
						super.visitEnd();
					}
				};
			}

			public boolean shouldTransform(String name, JarOrigin origin, boolean present) {
				return present;
			}
		};
	}

	static List<String> fields(ByteBuffer buffer) {
		ClassNode node = new ClassNode();
		new ClassReader(buffer.array(), buffer.position(), buffer.remaining()).accept(node, 0);
		List<String> names = new ArrayList<>();
		for (FieldNode field : node.fields)
			names.add(field.name);
		return names;
	}

	@Test
	public void hubRunsTreesThenHooksInRegistrationOrder() {
		AsmUtil.register(hook("h1", true));
		AsmUtil.register(tree("t1", true));
		AsmUtil.register(hook("h2", true));
		AsmUtil.register(tree("t2", true));
		ByteBuffer out = new ClassTransformer().transform("hub.Fixture", "hub.Fixture", fixture(), JarOrigin.MINECRAFT);
		assertEquals(java.util.Arrays.asList("t1", "t2", "h1", "h2"), fields(out));
		assertEquals("[t1 hub.Fixture mc true, t2 hub.Fixture mc true]", calls.toString());
	}

	@Test
	public void unchangedClassesComeBackAsTheSameBuffer() {
		ClassTransformer hub = new ClassTransformer();
		ByteBuffer in = fixture();
		assertSame("no sub-transformer", in, hub.transform("hub.Fixture", "hub.Fixture", in, JarOrigin.FORGE));
		AsmUtil.register(tree("t", false));
		AsmUtil.register(hook("h", false));
		assertSame("taken, nothing changed", in, hub.transform("hub.Fixture", "hub.Fixture", in, JarOrigin.FORGE));
		assertSame("not taken", in, hub.transform("other.Fixture", "other.Fixture", in, JarOrigin.FORGE));
		assertNull("no bytes", hub.transform("hub.Missing", "hub.Missing", null, JarOrigin.MISSING));
		assertEquals("t hub.Missing missing false", calls.get(calls.size() - 1));
	}
}
