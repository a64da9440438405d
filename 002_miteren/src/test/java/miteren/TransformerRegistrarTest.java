package miteren;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipFile;

import org.junit.BeforeClass;
import org.junit.Test;

import miteren.launch.JarOrigin;
import miteren.launch.LaunchClassLoader;

/**
 * Each TransformerRegistrar case on its stand-in class, loaded through a LaunchClassLoader set up
 * as FcBootstrap.init sets it (the stand-ins are not on the test class path).
 */
public class TransformerRegistrarTest {
	static LaunchClassLoader loader;

	@BeforeClass
	public static void loader() throws Exception {
		Path stubs = Paths.get(System.getProperty("stubs.dir"));
		loader = new LaunchClassLoader(Collections.emptyList());
		LaunchClassLoader.addUrlWithContext(loader, stubs.resolve("stubs-1.0-forge.jar").toUri().toURL(), JarOrigin.FORGE);
		LaunchClassLoader.addUrlWithContext(loader, stubs.resolve("stubs-1.0-launchwrapper.jar").toUri().toURL(), JarOrigin.LIBRARY);
		LaunchClassLoader.addUrlWithContext(loader, stubs.resolve("stubs-1.0.jar").toUri().toURL(), JarOrigin.MINECRAFT);
		loader.filter = new MiterenExclusionFilter();
		loader.addTransformer(new ClassTransformer());
		loader.addTransformer(new TransformerRegistrar());
	}

	static Class<?> load(String name) throws ClassNotFoundException {
		return Class.forName(name, true, loader);
	}

	/** Calls the static or instance method of that name. */
	static Object call(Class<?> owner, Object target, String name, Object... args) throws Exception {
		for (Method method : owner.getDeclaredMethods())
			if (method.getName().equals(name)) {
				method.setAccessible(true);
				return method.invoke(target, args);
			}
		throw new NoSuchMethodException(name);
	}

	static Object get(Class<?> owner, Object target, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	@Test
	public void launcherLibraryAndModLoaderRunOnTheLaunchersLoader() throws Exception {
		Class<?> libraryLoader = load("net.minecraft.launchwrapper.LaunchClassLoader");
		assertEquals(0, libraryLoader.getDeclaredMethods().length);
		URLClassLoader shell = (URLClassLoader) libraryLoader.getConstructor(URL[].class).newInstance((Object) new URL[] { new URL("file:/x.jar") });
		assertEquals(0, shell.getURLs().length);
		assertSame(p.a(), shell.getParent());

		Class<?> launch = load("net.minecraft.launchwrapper.Launch");
		assertEquals(LaunchClassLoader.class, launch.getField("classLoader").getType());
		launch.getField("classLoader").set(null, loader);
		// (Launch.launch and the tweakers run in StartIT's client start)

		Object modLoader = load("net.minecraftforge.fml.common.Loader").newInstance();
		assertSame(loader, ((ClassLoader) get(modLoader.getClass(), modLoader, "modClassLoader")).getParent());

		Class<?> coreMods = load("net.minecraftforge.fml.relauncher.CoreModManager");
		call(coreMods, null, "handleCascadingTweak", "some.Tweaker");
		assertEquals(Collections.singletonList("some.Tweaker"), get(coreMods, null, "cascadedTweaks"));

		Object accessTransformer = load("net.minecraftforge.fml.common.asm.transformers.ModAccessTransformer").newInstance();
		assertEquals("ready", get(accessTransformer.getClass(), accessTransformer, "state"));
	}

	static class Holder {
		final Object value = "old";
	}

	@Test
	public void modLoaderWritesFinalFieldsOnThisJava() throws Exception {
		Class<?> enumHelper = load("net.minecraftforge.common.util.EnumHelper");
		call(enumHelper, null, "testEnum");
		Holder holder = new Holder();
		call(enumHelper, null, "setFailsafeFieldValue", Holder.class.getDeclaredField("value"), holder, "new");
		assertEquals("new", get(Holder.class, holder, "value"));

		Class<?> blocks = load("net.minecraft.init.Blocks"), items = load("net.minecraft.init.Items");
		Field stone = blocks.getField("STONE"), dirt = blocks.getField("DIRT"), apple = items.getField("APPLE");
		assertFalse(Modifier.isFinal(stone.getModifiers()));
		assertTrue(stone.isAnnotationPresent(FieldMarker.class));
		assertTrue(Modifier.isFinal(dirt.getModifiers()));
		assertFalse(Modifier.isFinal(apple.getModifiers()));
		assertTrue(Modifier.isFinal(items.getField("BREAD").getModifiers()));

		Map<String, Object> objects = new HashMap<>();
		for (String name : new String[] { "minecraft:stone", "minecraft:dirt", "minecraft:apple" })
			objects.put(name, name);
		Class<?> registry = load("net.minecraftforge.registries.ObjectHolderRegistry");
		call(registry, null, "scanClassForFields", blocks, objects);
		call(registry, null, "scanClassForFields", items, objects);
		assertEquals("minecraft:stone", stone.get(null));
		assertEquals("minecraft:dirt", dirt.get(null)); // static final: the setter of miteren.p
		assertEquals("minecraft:apple", apple.get(null));

		Object versionVisitor = load("net.minecraftforge.fml.common.asm.transformers.BlamingTransformer$VersionVisitor").newInstance();
		assertEquals(true, call(versionVisitor.getClass(), versionVisitor, "visit", 53));
	}

	@Test
	public void modLoadersAsmFindsCommonSuperClassesWithoutLoadingThem() throws Exception {
		byte[] original;
		try (ZipFile asm = new ZipFile(System.getProperty("loader.asm"));
				InputStream in = asm.getInputStream(asm.getEntry("org/objectweb/asm/ClassWriter.class"))) {
			original = ConfigJobTest.readAll(in);
		}
		ByteBuffer patched = new TransformerRegistrar().transform("org.objectweb.asm.ClassWriter", "org.objectweb.asm.ClassWriter",
				ByteBuffer.wrap(original), JarOrigin.LIBRARY);
		// the mod loader's ASM on its own, with only the mod's classes from outside: it could load no junit class
		URLClassLoader asm5 = new URLClassLoader(new URL[] { Paths.get(System.getProperty("loader.asm")).toUri().toURL() }, null) {
			@Override
			protected Class<?> findClass(String name) throws ClassNotFoundException {
				if (name.equals("org.objectweb.asm.ClassWriter"))
					return defineClass(name, patched, (java.security.CodeSource) null);
				return name.startsWith("miteren.") ? TransformerRegistrarTest.class.getClassLoader().loadClass(name) : super.findClass(name);
			}
		};
		Object writer = asm5.loadClass("org.objectweb.asm.ClassWriter").getConstructor(int.class).newInstance(0);
		assertEquals("org/junit/internal/AssumptionViolatedException", call(writer.getClass(), writer, "getCommonSuperClass",
				"org/junit/AssumptionViolatedException", "org/junit/internal/AssumptionViolatedException"));
	}
}
