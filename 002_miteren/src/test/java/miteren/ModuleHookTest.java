package miteren;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.util.Printer;

import miteren.bootstrap.FcBootstrap;
import miteren.launch.JarOrigin;

import static org.objectweb.asm.Opcodes.*;

/**
 * The patch registry and each patch kind: registered through AsmUtil's register functions under plain class names,
 * applied by ModuleHook in the hub (as FcBootstrap.init registers it), the class then loaded and run.
 */
public class ModuleHookTest {
	static final String F = "miteren/PatchFixtures$", CCW = "lumien/randomthings/asm/CustomClassWriter";
	static ModuleHook hook;
	final List<String> registered = new ArrayList<>();

	@BeforeClass
	public static void register() {
		AsmUtil.register(hook = new ModuleHook());
	}

	@AfterClass
	public static void unregister() {
		ClassTransformer.trees.remove(hook);
	}

	@After
	public void forget() {
		for (String cls : registered)
			AsmUtil.registries.remove(cls);
	}

	static byte[] resource(String name) throws Exception {
		try (InputStream in = ModuleHookTest.class.getClassLoader().getResourceAsStream(name + ".class")) {
			return ConfigJobTest.readAll(in);
		}
	}

	/** The class through the hub, as the game's loader gets it. */
	static byte[] patched(String name, byte[] bytes) {
		ByteBuffer out = new ClassTransformer().transform(name.replace('/', '.'), name.replace('/', '.'), ByteBuffer.wrap(bytes), JarOrigin.MINECRAFT);
		byte[] copy = new byte[out.remaining()];
		out.duplicate().get(copy);
		return copy;
	}

	/** The class in a loader of its own, with PatchFixtures, whose hooks take the patched classes. */
	static Class<?> define(String name, byte[] bytes) {
		return new ClassLoader(ModuleHookTest.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String dotted, boolean resolve) throws ClassNotFoundException {
				if (!dotted.equals(PatchFixtures.class.getName()))
					return super.loadClass(dotted, resolve);
				Class<?> c = findLoadedClass(dotted);
				try {
					return c != null ? c : defineClass(dotted, resource("miteren/PatchFixtures"), 0, resource("miteren/PatchFixtures").length);
				} catch (Exception e) {
					throw new ClassNotFoundException(dotted, e);
				}
			}

			Class<?> define() {
				return defineClass(name.replace('/', '.'), bytes, 0, bytes.length);
			}
		}.define();
	}

	/** The fixture, patched, in a loader of its own. */
	static Class<?> load(String name) throws Exception {
		return define(name, patched(name, resource(name)));
	}

	static Object call(Object target, String method, Object... args) throws Exception {
		for (java.lang.reflect.Method m : target.getClass().getMethods())
			if (m.getName().equals(method))
				return m.invoke(target, args);
		throw new NoSuchMethodException(method);
	}

	String cls(String name) {
		registered.add(name);
		return name;
	}

	static ClassNode tree(String name) throws Exception {
		ClassNode node = new ClassNode();
		new ClassReader(name.startsWith("t/") ? classWith(name, null) : resource(name)).accept(node, 0);
		return node;
	}

	/** A public class with a public no-argument constructor and, when body is given, "protected String getCommonSuperClass(String, String)". */
	static byte[] classWith(String name, String result) {
		ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
		writer.visit(V1_8, ACC_PUBLIC, name, null, "java/lang/Object", null);
		MethodVisitor init = writer.visitMethod(ACC_PUBLIC, "<init>", "()V", null, null);
		init.visitVarInsn(ALOAD, 0);
		init.visitMethodInsn(INVOKESPECIAL, "java/lang/Object", "<init>", "()V", false);
		init.visitInsn(RETURN);
		init.visitMaxs(0, 0);
		if (result != null) {
			MethodVisitor m = writer.visitMethod(ACC_PROTECTED, "getCommonSuperClass", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", null, null);
			m.visitLdcInsn(result);
			m.visitInsn(ARETURN);
			m.visitMaxs(0, 0);
		}
		return writer.toByteArray();
	}

	@Test
	public void gameClassesPassUnchangedIgnoredClassesAreEmptiedFailuresStopTheClassUnlessPermissive() throws Exception {
		// the hidden keys meet no real class: the game's classes come back as the same buffer
		for (String game : new String[] { "net/minecraft/block/state/BlockStateContainer", "net/minecraft/world/World" }) {
			ByteBuffer in = ByteBuffer.wrap(resource(game));
			assertSame(in, new ClassTransformer().transform(game.replace('/', '.'), game, in, JarOrigin.MINECRAFT));
		}
		ModuleHook.ignoredClasses.add(F + "Calls");
		try {
			ClassNode emptied = new ClassNode();
			new ClassReader(patched(F + "Calls", resource(F + "Calls"))).accept(emptied, 0);
			assertTrue(emptied.methods.isEmpty() && emptied.fields.isEmpty());
		} finally {
			ModuleHook.ignoredClasses.remove(F + "Calls");
		}

		AsmUtil.markMember(cls(F + "Calls"), "missing");
		try {
			load(F + "Calls");
			fail("a patch that did not apply");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("asm error miteren.PatchFixtures$Calls ") && e.getMessage().endsWith(" rm"));
		}
		Field permissive = ModuleHook.class.getDeclaredField("permissive");
		permissive.setAccessible(true);
		permissive.set(null, true);
		try {
			assertNotNull(load(F + "Calls").getMethod("go", Runnable.class));
		} finally {
			permissive.set(null, false);
		}
	}

	@Test
	public void anotherModsClassWriterAsksTheModUnlessTheQuirkIsDisabled() throws Exception {
		// ModuleHook's own registration under the plain name (registerExternal)
		Object writer = define(CCW, patched(CCW, classWith(CCW, "wrong"))).newInstance();
		assertEquals("java/lang/Number", call(writer, "getCommonSuperClass", "java/lang/Integer", "java/lang/Long"));
		AsmUtil.register("randomthings:cwCommonSuper"); // a disabledQuirks entry of the config
		try {
			ClassNode kept = new ClassNode();
			new ClassReader(patched(CCW, classWith(CCW, "wrong"))).accept(kept, 0);
			assertEquals(ACC_PROTECTED, AsmUtil.findMethod(kept, "getCommonSuperClass").access);
		} finally {
			AsmUtil.disabledQuirks.remove("randomthings:cwCommonSuper");
		}
		// a wrapped patch that did not apply fails the class, unless its quirk is disabled
		AsmUtil.registerPatch(cls(F + "Calls"), AsmUtil.CLASS_PATCHES, new ConditionalDelegate("q", new MethodRemover("missing")));
		try {
			load(F + "Calls");
			fail("a patch that did not apply");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("asm error miteren.PatchFixtures$Calls "));
		}
		AsmUtil.register("q");
		try {
			assertNotNull(load(F + "Calls").getMethod("go", Runnable.class));
		} finally {
			AsmUtil.disabledQuirks.remove("q");
		}
	}

	@Test
	public void classPatches() throws Exception {
		AsmUtil.setAccess(cls(F + "Access"), "run", ModuleHook.publicFlags);
		ClassNode access = new ClassNode();
		new ClassReader(patched(F + "Access", resource(F + "Access"))).accept(access, 0);
		assertEquals(ACC_PUBLIC | ACC_SUPER, access.access);
		assertEquals("Lmiteren/RuntimeMarker;", access.visibleAnnotations.get(0).desc); // the global patch of ModuleHook

		AsmUtil.registerPatch(cls(F + "Stripped"), AsmUtil.CLASS_PATCHES, new BodyStripper(false));
		Class<?> stripped = load(F + "Stripped");
		assertTrue(Modifier.isAbstract(stripped.getModifiers()) && Modifier.isAbstract(stripped.getMethod("run").getModifiers()));
		assertEquals(0, stripped.getInterfaces().length + stripped.getDeclaredFields().length);
		assertEquals(1, stripped.getDeclaredMethods().length);
		assertEquals(1, stripped.getConstructors().length);

		AsmUtil.registerPatch(cls(F + "Resourced"), AsmUtil.CLASS_PATCHES, new ResourceLoadTask(F + "Base"));
		Class<?> resourced = load(F + "Resourced");
		assertSame(PatchFixtures.Base.class, resourced.getSuperclass());
		assertEquals(40, ((PatchFixtures.Base) resourced.getConstructor(int.class).newInstance(4)).value());
	}

	@Test
	public void memberPatches() throws Exception {
		String members = cls(F + "Members");
		AsmUtil.markField(members, "count", "I");
		AsmUtil.markMember(members, "gone");
		AsmUtil.registerStub(members, "doubled(I)I", "miteren/PatchFixtures/twice");
		AsmUtil.registerStub(members, "twice(I)I", "miteren/PatchFixtures/twice");
		AsmUtil.registerAlias(members, "size", "miteren/PatchFixtures/size");
		AsmUtil.registerPatch(members, "reset", new FlagResetStep());
		AsmUtil.registerTargeted(members, "make", "java/lang/StringBuilder", "miteren/PatchFixtures/made", TargetModes.extended);
		AsmUtil.registerPatch(members, "<init>", new FieldRef("kept", new FieldInstruction(PUTFIELD, members, "names", null), "Ljava/util/List;"));
		AsmUtil.registerPatch(members, "chunk", new IntConstantWidener());
		Field config = FcBootstrap.class.getDeclaredField("config");
		config.setAccessible(true);
		Object saved = config.get(null);
		FcConfig chunk = new FcConfig();
		chunk.extraTweaks.rawValue = "48";
		config.set(null, chunk);
		Class<?> patched;
		try {
			patched = load(members);
		} finally {
			config.set(null, saved);
		}
		Object o = patched.newInstance();
		assertTrue(Modifier.isProtected(patched.getDeclaredField("count").getModifiers()));
		assertEquals(8, call(o, "doubled", 4));
		assertEquals(10, call(o, "twice", 5));
		assertEquals(5, call(o, "size", 5)); // the hook, given the object: 0 names + 5
		assertEquals(0L, call(o, "reset", 1, 2L));
		assertEquals("made x by Members", call(o, "make").toString());
		assertSame(patched.getField("names").get(o), patched.getField("kept").get(o));
		assertEquals(48, call(o, "chunk"));
		try {
			patched.getMethod("gone");
			fail();
		} catch (NoSuchMethodException expected) {
		}
	}

	@Test
	public void callPatches() throws Exception {
		AsmUtil.registerPatch(cls(F + "Calls"), "go", new VirtualCallRedirect("java/lang/Runnable", "redirected"));
		Object calls = load(F + "Calls").newInstance();
		call(calls, "go", (Runnable) () -> fail("not redirected"));
		assertEquals(1, calls.getClass().getField("seen").get(calls));

		String links = cls(F + "Links");
		AsmUtil.registerMember(links, "a", "one", "miteren/PatchFixtures/seven", 1); // to a static hook
		AsmUtil.linkMembers(links, "b", "one", "two"); // to another member
		AsmUtil.registerMemberWithDesc(links, "c", "one", null, "()I", 0); // removed
		AsmUtil.registerName(links, "three", "third", true); // renamed, public, the class's calls follow
		Object o = load(links).newInstance();
		assertEquals(7, call(o, "a"));
		assertEquals(2, call(o, "b"));
		assertEquals(0, call(o, "c"));
		assertEquals(3, call(o, "d"));
		assertEquals(3, call(o, "third"));
	}

	static String ops(MethodNode method) {
		StringBuilder ops = new StringBuilder();
		for (AbstractInsnNode insn : method.instructions)
			if (insn.getOpcode() >= 0)
				ops.append(ops.length() == 0 ? "" : " ").append(Printer.OPCODES[insn.getOpcode()]);
		return ops.toString();
	}

	/** The rewriters, whose keys are ModuleHook's hidden names: the test's class uses them as they are. */
	@Test
	public void rewriters() throws Exception {
		String t = cls("t/Rewritten"), owner = "tbj-5^bT0><-G<+E+R3X?^?*YcGGc'>OM$RmF%B:";
		ClassNode node = tree(t);
		MethodVisitor trim = node.visitMethod(ACC_PUBLIC, "trim", "(I)I", null, null);
		trim.visitVarInsn(ALOAD, 0);
		trim.visitFieldInsn(GETFIELD, owner, "f", "I");
		trim.visitInsn(ICONST_2);
		trim.visitInsn(IMUL);
		trim.visitVarInsn(ILOAD, 1);
		trim.visitInsn(IRETURN);
		MethodVisitor call = node.visitMethod(ACC_PUBLIC | ACC_STATIC, "call", "(Ljava/lang/String;)V", null, null);
		call.visitVarInsn(ALOAD, 0);
		call.visitInsn(ICONST_5);
		call.visitMethodInsn(INVOKEVIRTUAL, owner, "call", "(Ljava/lang/String;I)V", false);
		call.visitInsn(RETURN);
		MethodVisitor cut = node.visitMethod(ACC_PUBLIC, "cut", "()J", null, null);
		cut.visitVarInsn(ALOAD, 0);
		cut.visitFieldInsn(GETFIELD, t, "trl@?ehQM&1fh^p^AfP:)6FM!M9B:kGO>(wae4Ot", "I");
		cut.visitMethodInsn(INVOKEVIRTUAL, t, "/AXFO9vQIET08j7R>`:p;5XNm@.)19b-fih$wr%+", "(I)V", false);
		Label label = new Label();
		cut.visitJumpInsn(GOTO, label);
		cut.visitLabel(label);
		cut.visitFrame(F_SAME, 0, null, 0, null);
		cut.visitMethodInsn(INVOKESTATIC, t, "UtHsse9W6%#*41`7!6w%XO^E0FX.CF6l:D&qXSud", "()J", false);
		cut.visitVarInsn(LSTORE, 1);
		cut.visitVarInsn(LLOAD, 1);
		cut.visitInsn(LRETURN);
		cut.visitMaxs(3, 3);
		MethodVisitor floats = node.visitMethod(ACC_PUBLIC, "floats", "(F)V", null, null);
		for (String field : new String[] { "1n%_>dG7Xm?/NU#!2t<Ct3>)MJO=_]&QIh,^2n=C", "#=F>ATN'WE6/S(+1>eBst3>5EfNl,5EJjG/tbFuP",
				"'WQ'.MR3>Z>&Rv$=PwBYQ7c(W>5H=ri+?7&0CMq'", ";Hq*qN)va-?HH>5e9^H'+6(t47sw+6RAHEU>6]&%" }) {
			floats.visitVarInsn(ALOAD, 0);
			floats.visitVarInsn(FLOAD, 1);
			floats.visitFieldInsn(PUTFIELD, t, field, "F");
		}
		floats.visitInsn(RETURN);
		AsmUtil.registerPatch(t, "trim", new TrimInstructions());
		AsmUtil.registerPatch(t, "call", new StaticCallRewriter());
		AsmUtil.registerPatch(t, "cut", new InstructionTransform());
		AsmUtil.registerPatch(t, "floats", new FloatInstructionRewriter());
		assertTrue(hook.transform("t.Rewritten", node)); // each patch succeeded

		assertEquals("ILOAD IRETURN", ops(AsmUtil.findMethod(node, "trim")));
		MethodNode rewritten = AsmUtil.findMethod(node, "call");
		assertEquals("ALOAD INVOKESTATIC RETURN", ops(rewritten));
		MethodInsnNode qualified = (MethodInsnNode) rewritten.instructions.get(1);
		assertEquals("miteren/p.qualified(Ljava/lang/String;)V", qualified.owner + "." + qualified.name + qualified.desc);
		rewritten = AsmUtil.findMethod(node, "cut");
		assertEquals("INVOKESTATIC LCONST_0 LRETURN", ops(rewritten));
		assertEquals("hook", ((MethodInsnNode) rewritten.instructions.getFirst().getNext()).name);
		assertEquals("ALOAD FLOAD LDC FSUB PUTFIELD ALOAD FLOAD LDC FSUB PUTFIELD ALOAD FLOAD LDC FADD PUTFIELD ALOAD FLOAD LDC FADD PUTFIELD RETURN",
				ops(AsmUtil.findMethod(node, "floats")));
	}

	@Test
	public void leakCheckReportsALeakedInstance() throws Exception {
		AsmUtil.registerPatch(cls("miteren/LeakJob$Tracked"), AsmUtil.METHOD_PATCHES, new LeakCheckPatch());
		System.setProperty("ic.debug.resleakcheck", "");
		try {
			PatchedGame.run("miteren.LeakJob", hook); // a loader with ResLeakCheck of its own, started with the property
		} finally {
			System.clearProperty("ic.debug.resleakcheck");
		}
	}
}
