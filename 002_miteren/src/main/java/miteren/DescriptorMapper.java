package miteren;

import org.objectweb.asm.commons.Remapper;

/**
 * The files' name for ASM's Remapper. StringMapper's member names are joined here to the ones
 * ASM calls: mapThree is mapMethodName and mapTwo (owner, name) is mapFieldName.
 */
public abstract class DescriptorMapper extends Remapper {
  public abstract String mapThree(String owner, String name, String desc);

  public abstract String mapTwo(String owner, String name);

  @Override
  public String mapMethodName(String owner, String name, String desc) {
    return mapThree(owner, name, desc);
  }

  @Override
  public String mapFieldName(String owner, String name, String desc) {
    return mapTwo(owner, name);
  }
}
