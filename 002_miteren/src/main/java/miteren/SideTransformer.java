/*
 * Class transformer that runs each class it handles through ClassPatches. It does this both as a
 * launchwrapper IClassTransformer working on bytes and as a ClassTransformHook returning a visitor
 * chain. The static block precomputes the SideOnly annotation descriptor and the name of the side
 * this process runs as.
 */
package miteren;

import miteren.launch.JarOrigin;
import org.objectweb.asm.ClassVisitor;
import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;

public class SideTransformer implements ClassTransformHook, IClassTransformer {
  @Override
  public final ClassVisitor transformVisitor(final String name, final ClassVisitor next) {
    return ClassPatches.apply(name, next);
  }

  public static final String sideName;

  public static final String annotationDescriptor;

  static {
    annotationDescriptor = "L" + SideOnly.class.getName().replace('.',
        '/') + ";";
    // CLIENT when Launcher reports a client, otherwise SERVER.
    sideName = (miteren.launch.Launcher.isClientPresent() ? Side.CLIENT
        : Side.SERVER).name();
  }

  @Override
  public byte[] transform(final String name, final String transformedName,
      final byte[] bytes) {
    if (bytes == null) {
      // No class data comes in, so null goes back untouched.
      return null;
    }
    final ClassReader r = new ClassReader(bytes);
    // With flags 0, ASM recomputes neither max stack sizes nor frames, so the patch visitors must
    // emit valid ones themselves.
    final ClassWriter w = new ClassWriter(0);
    AsmUtil.accept(r, ClassPatches.apply(transformedName, w), 0);
    return AsmUtil.toByteArray(w);
  }

  @Override
  public final boolean shouldTransform(final String name,
      final JarOrigin phase, final boolean present) {
    // Needs both a filter match and the class's bytes.
    return ClassTransformerRegistry.shouldTransform(name, phase) && present;
  }
}
