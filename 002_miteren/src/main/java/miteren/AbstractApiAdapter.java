package miteren;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public abstract class AbstractApiAdapter extends ClassVisitor implements ClassAdapter {
  public AbstractApiAdapter() {
    super(Opcodes.ASM9);
  }

  public AbstractApiAdapter(final ClassVisitor delegate) {
    // ASM6, the api the other visitors in this program pass.
    super(Opcodes.ASM6, delegate);
  }
}
