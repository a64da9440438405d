package miteren;

import org.objectweb.asm.Opcodes;

public abstract class AbstractApiAdapter extends ClassVisitorBase implements ClassAdapter {
  public AbstractApiAdapter() {
  }

  public AbstractApiAdapter(final ClassVisitorBase delegate) {
    // Passes 393216, the same api value used by the other visitors in this program.
    super(Opcodes.ASM6, delegate);
  }
}
