package miteren;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

import miteren.launch.ClassTransformer;
import miteren.launch.JarOrigin;

import net.minecraft.launchwrapper.IClassNameTransformer;
import net.minecraft.launchwrapper.IClassTransformer;

public final class ClassTransformerRegistry implements ClassTransformer {
   /**
    * Copy-on-write lists let transforms and name lookups iterate while other threads register
    * transformers or exclusions.
    */
   private static final List transformers = new CopyOnWriteArrayList();
   private static final List exclusions = new CopyOnWriteArrayList();
   private static final List nameTransformers = new CopyOnWriteArrayList();

   public static void registerTransformer(IClassTransformer transformer) {
      transformers.add(transformer);
      if(transformer instanceof IClassNameTransformer) {
         // Name transformers also stay in the main list, so they take part in both byte and name
         // transformation.
         nameTransformers.add((IClassNameTransformer)transformer);
      }

   }

   public static void registerTransformerByName(String className) {
      try {
         // Needs a public no-argument constructor. Any reflective failure is rethrown unchecked.
         registerTransformer((IClassTransformer)Class.forName(className).getConstructor().newInstance());
      } catch (ReflectiveOperationException e) {
         throw new RuntimeException(e);
      }
   }

   // True when the class has to go through the registered transformers.
   // The phases are the launcher's JarOrigin of the class (the fourth argument of transform). The
   // two that pass untouched here, PASSTHROUGH and IGNORED, are the mod's own classes (MITEREN:
   // the mod loader's transformers must not rewrite the mod) and the libraries (LIBRARY); the
   // three that ModuleHook patches, EARLY, LATE and NORMAL, are the game, the mod loader and mods
   // (MINECRAFT, FORGE, MISC); MISSING (no bytes, which a transformer of the list may supply) has
   // no name of its own and goes through, which is why transformBytes handles a null buffer.
   public static boolean shouldTransform(String className, JarOrigin phase) {
      return phase != JarOrigin.MITEREN && phase != JarOrigin.LIBRARY && !isExcluded(className);
   }

   public static List getTransformers() {
      // A read-only view, so later registrations still show through it.
      return Collections.unmodifiableList(transformers);
   }

   /**
    * Matching uses startsWith, so one prefix excludes every class name that begins with it.
    */
   public static void addExclusion(String prefix) {
      exclusions.add(prefix);
   }

   // The launcher names its two name lookups the other way round from the launcher library: its
   // unmapClassName turns a resource name into the name the class is defined under (the library's
   // remapClassName, obfuscated to readable) and its remapClassName a requested name into the
   // resource name (the library's unmapClassName), so each runs the other chain.
   public final String unmapClassName(String className) {
      if(isExcluded(className)) {
         return className;
      } else {
         IClassNameTransformer transformer;
         // Applied in registration order, each transformer receiving the previous one's result.
         for(Iterator iterator = nameTransformers.iterator(); iterator.hasNext(); className = transformer.remapClassName(className)) {
            transformer = (IClassNameTransformer)iterator.next();
         }

         return className;
      }
   }

   public final ByteBuffer transform(String transformedName, String name, ByteBuffer buffer, JarOrigin phase) {
      if(!shouldTransform(transformedName, phase)) {
         return buffer;
      } else {
         byte[] bytes;
         if(buffer == null) {
            bytes = null;
         } else {
            int start;
            // The backing array is used directly only when the data starts at array index 0 and
            // fills the whole capacity. Otherwise the readable region is copied out.
            if((start = buffer.arrayOffset() + buffer.position()) <= 0 && buffer.remaining() == buffer.capacity()) {
               bytes = buffer.array();
            } else {
               bytes = Arrays.copyOfRange(buffer.array(), start, start + buffer.remaining());
            }
         }

         IClassTransformer transformer;
         // Runs in registration order, each transformer receiving the previous output, which may
         // be null.
         for(Iterator iterator = transformers.iterator(); iterator.hasNext(); bytes = transformer.transform(name, transformedName, bytes)) {
            transformer = (IClassTransformer)iterator.next();
         }

         // Wraps a new buffer only when a transformer produced a different array. A null or
         // unchanged result returns the original buffer.
         return bytes != null && (buffer == null || bytes != buffer.array())?ByteBuffer.wrap(bytes):buffer;
      }
   }

   private static boolean isExcluded(String className) {
      Iterator iterator = exclusions.iterator();

      String prefix;
      do {
         if(!iterator.hasNext()) {
            return false;
         }

         prefix = (String)iterator.next();
      } while(!className.startsWith(prefix));

      return true;
   }

   public final String remapClassName(String className) {
      if(isExcluded(className)) {
         return className;
      } else {
         IClassNameTransformer transformer;
         // Name transformers run in reverse registration order here, undoing the chain above.
         for(ListIterator iterator = nameTransformers.listIterator(nameTransformers.size()); iterator.hasPrevious(); className = transformer.unmapClassName(className)) {
            transformer = (IClassNameTransformer)iterator.previous();
         }

         return className;
      }
   }
}
