package miteren;

/**
 * The files' name for ASM's Label.
 */
public class CodeLabel extends org.objectweb.asm.Label {
}
