package miteren;

/**
 * The module remapper's name for ASM's Remapper (see DescriptorMapper).
 */
public abstract class TypeRemapper extends DescriptorMapper {
}
