// Stand-in for the mod loader's ObjectHolderRef (the real mod loader is not part of this project): its FinalFieldHelper, shaped as the mod's patch expects.
package net.minecraftforge.registries;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ObjectHolderRef {
	static class FinalFieldHelper {
		// the Java 8 way to write final fields, which Java 12 and later refuse
		static Field makeWritable(Field field) throws ReflectiveOperationException {
			field.setAccessible(true);
			Field modifiers = Field.class.getDeclaredField("modifiers");
			modifiers.setAccessible(true);
			modifiers.setInt(field, field.getModifiers() & ~Modifier.FINAL);
			return field;
		}

		static void setField(Field field, Object instance, Object thing) throws ReflectiveOperationException {
			field.set(instance, thing);
		}
	}
}
