package miteren;

import static org.junit.Assert.*;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.util.TraceClassVisitor;

import miteren.launch.JarOrigin;
import miteren.launch.LaunchClassLoader;
import miteren.launch.LaunchInfo;
import miteren.launch.Launcher;
import net.minecraftforge.fml.common.asm.transformers.deobf.FMLDeobfuscatingRemapper;

/**
 * Name mapping and side-aware patching as the entry point joins them (each start in a fresh copy of the test class
 * path: its own launcher state, mod and stand-ins), and the rules they rest on. MappingIT starts the obfuscated game.
 */
public class MappingTest {
	static final Path STUBS = Paths.get(System.getProperty("stubs.dir"));

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Runs Inside.name(args) in a fresh copy of the test class path. */
	static void inside(String name, Object... args) throws Throwable {
		List<URL> urls = new ArrayList<>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
			urls.add(Paths.get(entry).toUri().toURL());
		try (URLClassLoader copy = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getSystemClassLoader().getParent())) {
			for (Method method : copy.loadClass(Inside.class.getName()).getDeclaredMethods())
				if (method.getName().equals(name))
					try {
						method.setAccessible(true);
						method.invoke(null, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
		}
	}

	/** A class of the obfuscated stand-in game jar, as the build writes it. */
	static byte[] obfuscated(String name) throws Exception {
		return Files.readAllBytes(STUBS.resolve("obf-classes/" + name + ".class"));
	}

	static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	public static class Inside {
		/** A start as the launcher makes it on a client or server jar, obfuscated or dev: FcBootstrap's loader, then fm.a. */
		static LaunchClassLoader start(boolean client, boolean devJar) throws Exception {
			LaunchClassLoader loader = new LaunchClassLoader(Collections.emptyList());
			AsmUtil.setField(Launcher.class, "loader", null, loader);
			AsmUtil.setField(Launcher.class, "clientPresent", null, client);
			AsmUtil.setField(Launcher.class, "worldPresent", null, devJar);
			loader.filter = new MiterenExclusionFilter();
			loader.addTransformer(new ClassTransformer());
			LaunchInfo info = new LaunchInfo();
			info.mainClass = "net.minecraft.client.main.Main";
			fm.a(info);
			return loader;
		}

		static void mappings() throws Exception {
			start(true, false);
			// the mod loader's remapper answers from the lazy maps
			assertEquals("func_177956_o", FMLDeobfuscatingRemapper.INSTANCE.mapMethodName("ck", "q", "()I"));
			assertEquals("func_181079_c", FMLDeobfuscatingRemapper.INSTANCE.mapMethodName("ck$a", "c", "(III)Lck$a;"));
			assertEquals("y", FMLDeobfuscatingRemapper.INSTANCE.mapFieldName("ck", "b", null));
			// both directions of the class names the loader asks for
			assertEquals("net.minecraft.util.math.BlockPos$MutableBlockPos", MiterenTransformer.INSTANCE.remapClassName("ck$a"));
			assertEquals("ck", MiterenTransformer.INSTANCE.unmapClassName("net.minecraft.util.math.BlockPos"));
			assertTrue(ClassTransformerRegistry.getTransformers().contains(MiterenTransformer.INSTANCE));
		}

		static void devJar(byte[] obfuscated) throws Exception {
			start(false, true);
			assertNull(MiterenTransformer.classMap);
			assertTrue(MiterenTransformer.methodMap.isEmpty());
			assertEquals("q", FMLDeobfuscatingRemapper.INSTANCE.mapMethodName("ck", "q", "()I"));
			ClassReader passed = new ClassReader(MiterenTransformer.INSTANCE.transform("ck$a", "ck$a", obfuscated));
			assertEquals("ck", passed.getSuperName());
			assertEquals("ck$a", passed.getClassName());
		}

		static void sides(Boolean client, Path fixtures) throws Exception {
			LaunchClassLoader loader = start(client, true);
			LaunchClassLoader.addUrlWithContext(loader, fixtures.toUri().toURL(), JarOrigin.MINECRAFT);
			Class<?> sided = Class.forName("fixture.Sided", false, loader);
			String side = client ? "client" : "server";
			assertEquals("[" + side + "Field]", names(sided.getDeclaredFields()));
			assertEquals("[both, " + side + "]", names(sided.getDeclaredMethods()));
			Method kept = sided.getDeclaredMethod(side);
			assertEquals(side, kept.invoke(null));
			assertEquals(1, kept.getDeclaredAnnotations().length);
		}

		static String names(Member[] members) {
			TreeSet<String> names = new TreeSet<>();
			for (Member member : members)
				names.add(member.getName());
			return names.toString();
		}

		static void superTypes(Path fixtures) throws Exception {
			LaunchClassLoader loader = new LaunchClassLoader(Collections.emptyList());
			LaunchClassLoader.addUrlWithContext(loader, fixtures.toUri().toURL(), JarOrigin.MINECRAFT);
			AsmUtil.setField(Launcher.class, "loader", null, loader);
			String[][] classes = { { "zb", "fixture/Base" }, { "zi", "fixture/Api" }, { "zs", "fixture/Sub" } };
			for (String[] mapping : classes) {
				MiterenTransformer.classMap.put(mapping[0], mapping[1]);
				MiterenTransformer.reverseClassMap.put(mapping[1], mapping[0]);
			}
			MiterenTransformer.fieldMap.put("zb/f", "field_base");
			MiterenTransformer.fieldMap.put("zi/f", "field_api");
			MiterenTransformer.methodMap.put("zb/m()V", "func_base");
			MiterenTransformer.methodMap.put("zi/m()V", "func_api");
			MiterenTransformer.methodMap.put("zi/n()V", "func_n");
			// fields: the interfaces first, then the super class; methods: the super class first
			assertEquals("field_api", DeobfUtil.resolveFieldName(MiterenTransformer.remapper, "zs", "f"));
			assertEquals("func_base", DeobfUtil.resolveMethodName("zs", "m", "()V"));
			assertEquals("func_n", DeobfUtil.resolveMethodName("zs", "n", "()V"));
			String missing = new String("g");
			assertSame(missing, DeobfUtil.resolveFieldName(MiterenTransformer.remapper, "zs", missing));
			assertArrayEquals(new String[] { "zb", "zi" }, DeobfUtil.getSupertypes("zs"));
			assertSame(MiterenTransformer.EMPTY_NAMES, DeobfUtil.getSupertypes("zi"));
			assertTrue(DeobfUtil.isSubtypeOf(new String[] { "zs" }, "zi"));
			// the hub's frames: common super classes of readable names, from the obfuscated class files
			assertEquals("fixture/Base", AsmUtil.getCommonSuperClass("fixture/Sub", "fixture/Base"));
			for (String name : new String[] { "zs", "zb", "zi", "fixture.Sub", "fixture.Base" })
				assertNull(name, LaunchClassLoader.findLoaded(loader, name));

			// descriptors and signatures, a nested class without its own mapping under its outer class's
			StringMapper remapper = MiterenTransformer.remapper;
			assertEquals("(Lfixture/Sub;[Lfixture/Base$x;I)Lfixture/Api;", remapper.mapMethodDesc("(Lzs;[Lzb$x;I)Lzi;"));
			assertEquals("Ljava/util/Map<Lfixture/Base;Ljava/util/List<+Lfixture/Sub$1;>;>;",
					remapper.mapSignature("Ljava/util/Map<Lzb;Ljava/util/List<+Lzs$1;>;>;", true));
			assertEquals("zb$x", DeobfUtil.mapClassName("fixture/Base$x"));
			assertEquals("unmapped/Name", remapper.map("unmapped/Name"));
		}
	}

	@Test
	public void startOnAnObfuscatedGameLoadsTheMappings() throws Throwable {
		inside("mappings");
	}

	@Test
	public void startOnADevJarLoadsNoMapsAndNamesPassThrough() throws Throwable {
		inside("devJar", (Object) obfuscated("ck$a"));
	}

	/** fixture.Sided: a field and a method (returning its side's name) marked for each side, and one for both. */
	static void writeSided(Path dir) throws Exception {
		ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
		writer.visit(Opcodes.V1_8, Opcodes.ACC_PUBLIC, "fixture/Sided", null, "java/lang/Object", null);
		for (String side : new String[] { "client", "server", "both" }) {
			MethodVisitor method = writer.visitMethod(Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC, side, "()Ljava/lang/String;", null, null);
			if (!side.equals("both")) {
				sideOnly(writer.visitField(Opcodes.ACC_PUBLIC, side + "Field", "I", null, null).visitAnnotation(SideTransformer.annotationDescriptor, true), side);
				sideOnly(method.visitAnnotation(SideTransformer.annotationDescriptor, true), side);
			}
			method.visitCode();
			method.visitLdcInsn(side);
			method.visitInsn(Opcodes.ARETURN);
			method.visitMaxs(0, 0);
			method.visitEnd();
		}
		Files.createDirectories(dir.resolve("fixture"));
		Files.write(dir.resolve("fixture/Sided.class"), writer.toByteArray());
	}

	static void sideOnly(AnnotationVisitor annotation, String side) {
		annotation.visitEnum("value", "Lnet/minecraftforge/fml/relauncher/Side;", side.toUpperCase());
		annotation.visitEnd();
	}

	@Test
	public void sideOnlyMembersStayOnTheirSideOnly() throws Throwable {
		Path fixtures = tmp.getRoot().toPath();
		writeSided(fixtures);
		inside("sides", false, fixtures);
		inside("sides", true, fixtures);
	}

	/** A kept member goes on whole: every part of every member of this class comes out of the side patch unchanged. */
	@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
	@interface Rich {
		int[] value() default { 1, 2 };

		Class<?> type() default Object.class;
	}

	@Rich(type = String.class)
	static abstract class Annotated<T extends Number> implements Comparable<T> {
		@Rich({ 3 })
		@Deprecated
		protected List<? super T> list;

		@Rich
		abstract <E extends Exception> T each(@Rich(4) Map<String, T> map, final int count) throws E;
	}

	static String dump(byte[] bytes) {
		StringWriter text = new StringWriter();
		new ClassReader(bytes).accept(new TraceClassVisitor(new PrintWriter(text)), 0);
		return text.toString();
	}

	@Test
	public void keptMembersPassOnWhole() throws Exception {
		for (Class<?> type : new Class<?>[] { Rich.class, Annotated.class }) {
			byte[] bytes = readAll(type.getResourceAsStream("/" + type.getName().replace('.', '/') + ".class"));
			assertEquals(dump(bytes), dump(new SideTransformer().transform(type.getName(), type.getName(), bytes)));
		}
	}

	@Test
	public void srgLinesFillTheMapsByObfuscatedName() throws Exception {
		String srg = "PK: . net/minecraft\nCL: ck net/minecraft/util/math/BlockPos\nCL: ck$a net/minecraft/util/math/BlockPos$MutableBlockPos\n\n"
				+ "FD: ck/a net/minecraft/util/math/BlockPos/field_177962_a\n"
				+ "MD: ck$a/c (III)Lck$a; net/minecraft/util/math/BlockPos$MutableBlockPos/func_181079_c (III)Lnet/minecraft/util/math/BlockPos$MutableBlockPos;\n";
		Map<String, String> classes = new HashMap<>(), methods = new HashMap<>(), fields = new HashMap<>();
		AsmUtil.loadMappings(new java.io.ByteArrayInputStream(srg.getBytes()), classes, methods, fields, true, true);
		assertEquals("{ck=net/minecraft/util/math/BlockPos, ck$a=net/minecraft/util/math/BlockPos$MutableBlockPos}", new java.util.TreeMap<>(classes).toString());
		assertEquals("{ck/a=field_177962_a}", fields.toString());
		assertEquals("{ck$a/c(III)Lck$a;=func_181079_c}", methods.toString());
		// a deobfuscated game has no class map: the members still load
		methods.clear();
		AsmUtil.loadMappings(new java.io.ByteArrayInputStream(srg.getBytes()), null, methods, fields, true, true);
		assertEquals(1, methods.size());
	}

	/** zb (field f, method m), interface zi (static field f, methods m and n), zs extends zb implements zi. */
	@Test
	public void memberNamesResolveThroughSuperTypesWithoutLoadingThem() throws Throwable {
		Path fixtures = tmp.getRoot().toPath();
		String[][] classes = { { "zb", "java/lang/Object", null }, { "zi", "java/lang/Object", null }, { "zs", "zb", "zi" } };
		for (String[] type : classes) {
			ClassWriter writer = new ClassWriter(0);
			writer.visit(Opcodes.V1_8, type[0].equals("zi") ? Opcodes.ACC_INTERFACE | Opcodes.ACC_ABSTRACT : 0, type[0], null, type[1],
					type[2] == null ? null : new String[] { type[2] });
			Files.write(fixtures.resolve(type[0] + ".class"), writer.toByteArray());
		}
		inside("superTypes", fixtures);
	}
}
