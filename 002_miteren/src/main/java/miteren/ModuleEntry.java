package miteren;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ModuleNode;

/**
 * The files' name for ASM's ModuleNode.
 */
public class ModuleEntry extends ModuleNode {
  public ModuleEntry(String name, int access, String version) {
    super(Opcodes.ASM9, name, access, version, null, null, null, null, null);
  }
}
