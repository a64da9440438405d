// Stand-in for the mod loader's EnumHelper (the real mod loader is not part of this project), shaped as the mod's patch expects.
package net.minecraftforge.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class EnumHelper {
	private static Field modifiersField;
	private static boolean isSetup;

	// the Java 8 way to write final fields, which Java 12 and later refuse
	static {
		try {
			modifiersField = Field.class.getDeclaredField("modifiers");
			modifiersField.setAccessible(true);
			isSetup = true;
		} catch (NoSuchFieldException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public static void testEnum() {
		if (!isSetup)
			throw new IllegalStateException("enum helper not set up");
	}

	public static void setFailsafeFieldValue(Field field, Object target, Object value) throws Exception {
		field.setAccessible(true);
		modifiersField.setInt(field, field.getModifiers() & ~Modifier.FINAL);
		field.set(target, value);
	}
}
