package miteren;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.util.CheckAnnotationAdapter;

/**
 * The files' name for ASM's CheckAnnotationAdapter.
 */
public class AnnotationChecker extends CheckAnnotationAdapter {
  public AnnotationChecker(AnnotationVisitor delegate) {
    super(delegate);
  }
}
