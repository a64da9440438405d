package miteren;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.apache.commons.lang3.JavaVersion;

import miteren.launch.Launcher;

/**
 * The hooks that TransformerRegistrar's patches call (miteren/p) from the launcher library's and
 * the mod loader's classes. Java cannot declare two methods that differ only in their return
 * type, so the Launch.launch prologue and the isFinal replacement have names of their own.
 */
public final class p {
	/** The class loader of Launch and of the launcher library's LaunchClassLoader: the launcher's. */
	public static ClassLoader a() {
		return Launcher.getLoader();
	}

	/**
	 * First in Launch.launch: the game starts with the launcher's loader as the thread's context
	 * loader, as Launch's constructor set its own (the patch cuts that statement).
	 */
	public static void launch() {
		Thread.currentThread().setContextClassLoader(Launcher.getLoader());
	}

	/** FinalFieldHelper.makeWritable on Java 9+: the field made accessible (the setter below writes past final). */
	public static Field a(Field field) {
		field.setAccessible(true);
		return field;
	}

	/** FinalFieldHelper.setField on Java 9+: sets the field, a static final one too, which reflection refuses. */
	public static void a(Field field, Object target, Object value) throws ReflectiveOperationException {
		if (Modifier.isStatic(field.getModifiers()) && Modifier.isFinal(field.getModifiers())) {
			// sun.misc.Unsafe (jdk.unsupported), reached by reflection: it is not in Java 8's API
			Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
			Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
			theUnsafe.setAccessible(true);
			Object unsafe = theUnsafe.get(null);
			Object base = unsafeClass.getMethod("staticFieldBase", Field.class).invoke(unsafe, field);
			Object offset = unsafeClass.getMethod("staticFieldOffset", Field.class).invoke(unsafe, field);
			unsafeClass.getMethod("putObjectVolatile", Object.class, long.class, Object.class).invoke(unsafe, base, offset, value);
		} else {
			field.setAccessible(true);
			field.set(target, value);
		}
	}

	/** Modifier.isFinal in ObjectHolderRegistry on Java 9+: a field Blocks or Items lost final for keeps it. */
	public static boolean isFinal(Field field) {
		return Modifier.isFinal(field.getModifiers()) || field.isAnnotationPresent(FieldMarker.class);
	}

	/** SystemUtils.isJavaVersionAtLeast in the mod loader, which older commons-lang3 gets wrong past Java 8. */
	public static boolean a(JavaVersion version) {
		return feature(System.getProperty("java.specification.version")) >= feature(version.toString());
	}

	/** 8 for "1.8", 17 for "17". */
	private static float feature(String version) {
		return Float.parseFloat(version.startsWith("1.") ? version.substring(2) : version);
	}
}
