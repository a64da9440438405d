package miteren;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Map;

import org.junit.Test;
import org.lwjgl.opengl.GL11;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

/** LwjglHookTransformer: the redirect table, and a class's LWJGL calls rewritten into hook calls. */
public class LwjglRedirectTest {

	/** Game code drawing with GL11. */
	public static class Game {
		public static void draw() {
			GL11.glEnable(GL11.GL_CULL_FACE);
			GL11.glColor4f(0, 0, 1, 1);
			GL11.glTranslatef(1, 0, 0);
			GL11.glGenTextures();
		}

		public static void flush() {
			GL11.glFlush();
		}

		@HookMarker
		public static void own() {
			GL11.glEnable(GL11.GL_BLEND);
		}
	}

	@HookMarker
	public static class Hook {
		public static void call() {
			GL11.glEnable(GL11.GL_BLEND);
		}
	}

	/** Each redirect replaces an LWJGL method that exists, by a hook method of the same descriptor. */
	@Test
	public void everyRedirectNamesAnLwjglMethodAndItsHook() throws Exception {
		Map<String, String[]> redirects = new LwjglHookTransformer().redirects;
		assertTrue(redirects.containsKey("org/lwjgl/opengl/GL11.glGenTextures(Ljava/nio/IntBuffer;)V"));
		for (Map.Entry<String, String[]> e : redirects.entrySet()) {
			String key = e.getKey();
			int dot = key.indexOf('.'), paren = key.indexOf('(');
			assertTrue(key, has(key.substring(0, dot), key.substring(dot + 1, paren), key.substring(paren)));
			assertTrue(key, has(e.getValue()[0], e.getValue()[1], key.substring(paren)));
		}
	}

	private static boolean has(String owner, String name, String desc) throws ClassNotFoundException {
		for (Method m : Class.forName(owner.replace('/', '.'), false, LwjglRedirectTest.class.getClassLoader()).getMethods())
			if (m.getName().equals(name) && Type.getMethodDescriptor(m).equals(desc)) return true;
		return false;
	}

	private static ClassNode read(Class<?> c) throws Exception {
		ClassNode node = new ClassNode();
		try (InputStream in = c.getResourceAsStream(c.getName().substring(c.getName().lastIndexOf('.') + 1) + ".class")) {
			new ClassReader(in).accept(node, 0);
		}
		return node;
	}

	private static MethodNode method(ClassNode node, String name) {
		for (MethodNode m : node.methods)
			if (m.name.equals(name)) return m;
		throw new AssertionError(name);
	}

	private static String calls(MethodNode method) {
		StringBuilder b = new StringBuilder();
		for (AbstractInsnNode insn : method.instructions)
			if (insn instanceof MethodInsnNode) b.append(((MethodInsnNode) insn).owner).append('.').append(((MethodInsnNode) insn).name).append(' ');
		return b.toString().trim();
	}

	@Test
	public void gameCallsGoToTheHooksAndRecord() throws Exception {
		LwjglHookTransformer transformer = new LwjglHookTransformer();
		ClassNode game = read(LwjglRedirectTest.Game.class);
		assertTrue(transformer.transform(game.name, game));
		assertEquals("miteren/GlCallRecorder.enable miteren/GlCallRecorder.color4f miteren/GlCallRecorder.translate3f "
				+ "miteren/GlCallRecorder.nextRandom", calls(method(game, "draw")));
		assertEquals("org/lwjgl/opengl/GL11.glFlush", calls(method(game, "flush"))); // no hook: reported, kept
		assertEquals("org/lwjgl/opengl/GL11.glEnable", calls(method(game, "own")));
		ClassNode hook = read(LwjglRedirectTest.Hook.class);
		assertFalse(transformer.transform(hook.name, hook));
		assertEquals("org/lwjgl/opengl/GL11.glEnable", calls(method(hook, "call")));

		// the rewritten class runs on this thread: its calls are recorded, not made
		ClassWriter writer = new ClassWriter(0);
		game.accept(writer);
		final byte[] bytes = writer.toByteArray();
		Class<?> loaded = new ClassLoader(getClass().getClassLoader()) {
			{
				defineClass(null, bytes, 0, bytes.length);
			}
		}.loadClass(game.name.replace('/', '.'));
		GlState.CURRENT.remove();
		GLBuffer.handedOver.clear();
		loaded.getMethod("draw").invoke(null);
		assertTrue(AsmUtil.contains(GLHelper.currentState().capabilities, GL11.GL_CULL_FACE));
		assertArrayEquals(new int[] { GLConstants.GL11_ENABLE, GLConstants.GL11_COLOR_4F },
				GlRecordingTest.ids(GlRecordingTest.commands()));
	}
}
