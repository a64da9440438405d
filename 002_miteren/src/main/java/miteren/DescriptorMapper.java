package miteren;

import org.objectweb.asm.commons.Remapper;

/**
 * ASM's Remapper under the mod's member names, joined here to the ones ASM calls: mapMethod is mapMethodName and mapField (owner, name) is mapFieldName.
 */
public abstract class DescriptorMapper extends Remapper {
  public abstract String mapMethod(String owner, String name, String desc);

  public abstract String mapField(String owner, String name);

  @Override
  public String mapMethodName(String owner, String name, String desc) {
    return mapMethod(owner, name, desc);
  }

  @Override
  public String mapFieldName(String owner, String name, String desc) {
    return mapField(owner, name);
  }
}
