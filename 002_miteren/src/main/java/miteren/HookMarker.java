package miteren;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks the mod's LWJGL hook code (classes, methods, constructors): LwjglHookTransformer leaves its own LWJGL calls
 * alone, so a hook calls the real LWJGL method and GL-thread code makes real GL calls.
 */
@Target({ ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR })
public @interface HookMarker {
}
