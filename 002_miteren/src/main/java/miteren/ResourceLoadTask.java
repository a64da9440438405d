package miteren;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.ClassReader;

/**
 * A {@link Patch} that replaces the target class with the class read from a resource.
 */
public final class ResourceLoadTask implements Patch {
  /**
   * The resource path from which to read the class file.
   */
  public final String resourcePath;

  private boolean loaded;

  public ResourceLoadTask(String resourcePath) {
    this.resourcePath = resourcePath;
  }

  @Override
  public boolean load(ClassNode classNode, MethodNode method) {
    ClassReader reader = AsmUtil.loadClassReader(resourcePath);

    // With no class file, loaded stays false.
    if (reader == null) {
      return false;
    }

    // Reset the target before the resource class is read into it.
    classNode.superName = resourcePath;
    classNode.interfaces.clear();
    classNode.outerClass = null;
    classNode.sourceDebug = null;
    classNode.sourceFile = null;
    classNode.invisibleAnnotations = null;
    classNode.visibleAnnotations = null;
    classNode.invisibleTypeAnnotations = null;
    classNode.visibleTypeAnnotations = null;
    classNode.innerClasses.clear();
    classNode.fields.clear();
    classNode.methods.clear();

    AsmUtil.acceptClass(
        reader,
        new ResourceClassVisitor(this, classNode),
        3);
    loaded = true;

    // Success shows only through isLoaded; both paths return false.
    return false;
  }

  @Override
  public boolean isLoaded() {
    return loaded;
  }

  @Override
  public void reset() {
    // Only the flag is reset; the class node keeps what was read into it.
    loaded = false;
  }
}
