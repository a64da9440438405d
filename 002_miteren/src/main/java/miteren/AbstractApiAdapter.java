package miteren;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public abstract class AbstractApiAdapter extends ClassVisitor implements ClassAdapter {
  public AbstractApiAdapter() {
    super(Opcodes.ASM9);
  }

  public AbstractApiAdapter(final ClassVisitor delegate) {
    // Passes 393216, the same api value used by the other visitors in this program.
    super(393216, delegate);
  }
}
