package miteren;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.commons.AnnotationRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * The files' name for ASM's AnnotationRemapper.
 */
public class MappedAnnotationVisitor extends AnnotationRemapper {
  public MappedAnnotationVisitor(int api, AnnotationVisitor delegate, Remapper remapper) {
    super(api, null, delegate, remapper);
  }
}
