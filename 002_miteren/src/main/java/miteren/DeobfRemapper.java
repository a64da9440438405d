/*
 * Translates class, field and method names with the tables in MiterenTransformer, and returns the
 * input name whenever no mapping applies. Class names are looked up here, while field and method
 * names are resolved by DeobfUtil, which also searches supertypes.
 */
package miteren;

/**
 * Maps names using the loaded class, field and method mappings.
 */
final class DeobfRemapper extends StringMapper {
  public DeobfRemapper() {}

  @Override
  public String map(String typeName) {
    if (MiterenTransformer.classMap == null) {
      return typeName;
    }
    String mapped = MiterenTransformer.classMap.get(typeName);
    if (mapped != null) {
      return mapped;
    }
    // For a nested name such as a$b$c, it tries a$b and then a, and keeps the suffix:
    // mapped(a$b)+$c or mapped(a)+$b$c. Because index must be above 0, a leading $ is never split
    // off.
    int index = typeName.lastIndexOf('$');
    while (index > 0) {
      String baseName = typeName.substring(0, index);
      String mappedName = MiterenTransformer.classMap.get(baseName);
      if (mappedName != null) {
        return mappedName.concat(typeName.substring(index));
      }
      index = typeName.lastIndexOf('$', index - 1);
    }
    return typeName;
  }

  @Override
  public String mapField(String type, String name) {
    // A field name is resolved only when the field table is non-empty, the owner is not under
    // java/, and the name's field_ prefix test differs from assertionsOff. So with assertionsOff
    // true, only names lacking the prefix are looked up.
    return MiterenTransformer.fieldMap.isEmpty()
            || name.startsWith("field_") == MiterenTransformer.assertionsOff
            || type.startsWith("java/")
        ? name
        : DeobfUtil.resolveFieldName(this, type, name);
  }

  @Override
  public String mapMethod(String type, String name, String signature) {
    // The same rule applies with the func_ prefix, and array owners starting with [ are also left
    // unchanged.
    return MiterenTransformer.methodMap.isEmpty()
            || name.startsWith("func_") == MiterenTransformer.assertionsOff
            || type.startsWith("java/")
            || type.startsWith("[")
        ? name
        : DeobfUtil.resolveMethodName(type, name, signature);
  }
}
