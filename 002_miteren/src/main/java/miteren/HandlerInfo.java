package miteren;

/**
 * The reader state's name for ASM's Label.
 */
public class HandlerInfo extends org.objectweb.asm.Label {
}
