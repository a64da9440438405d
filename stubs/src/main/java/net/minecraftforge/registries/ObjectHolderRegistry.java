// Stand-in for the mod loader's ObjectHolderRegistry (the real mod loader is not part of this project), shaped as the mod's patch expects (the field in local 9).
package net.minecraftforge.registries;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import net.minecraftforge.fml.common.registry.GameRegistry;
import net.minecraftforge.registries.ObjectHolderRef.FinalFieldHelper;

public class ObjectHolderRegistry {
	/**
	 * Sets the object holders of clazz from objects (by name): each static field marked
	 * ObjectHolder, and every public static field when the class is marked; a final one through
	 * FinalFieldHelper.
	 */
	public static void scanClassForFields(Class<?> clazz, Map<String, Object> objects) throws ReflectiveOperationException {
		GameRegistry.ObjectHolder classHolder = clazz.getAnnotation(GameRegistry.ObjectHolder.class);
		boolean allFields = classHolder != null;
		String domain = allFields ? classHolder.value() : "minecraft";
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			int mods = field.getModifiers();
			GameRegistry.ObjectHolder holder = field.getAnnotation(GameRegistry.ObjectHolder.class);
			if (!Modifier.isStatic(mods) || holder == null && !(allFields && Modifier.isPublic(mods)))
				continue;
			boolean isFinal = Modifier.isFinal(mods);
			Object thing = objects.get(holder != null ? holder.value() : domain + ":" + field.getName().toLowerCase());
			if (isFinal)
				FinalFieldHelper.setField(FinalFieldHelper.makeWritable(field), null, thing);
			else
				field.set(null, thing);
		}
	}
}
