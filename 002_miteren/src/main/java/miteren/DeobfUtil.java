package miteren;

import LZMA.LzmaInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import miteren.launch.LaunchClassLoader;
import miteren.launch.Launcher;
import lombok.SneakyThrows;
import org.objectweb.asm.Attribute;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import net.minecraftforge.fml.common.asm.transformers.deobf.FMLDeobfuscatingRemapper;
import net.minecraftforge.fml.common.patcher.ClassPatchManager;
import org.objectweb.asm.tree.ParameterNode;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.TypeAnnotationNode;

/**
 * AsmUtil for mapping class, field and method names and for walking class hierarchies.
 */
public final class DeobfUtil {

  /**
   * Loads the name mappings, either from the file named by the ForgeGradle srg-mcp property or from
   * the bundled LZMA resource, and installs the mapping tables into Forge's remapper.
   */
  @SneakyThrows
  public static void loadMappingData() {
    // On a read failure all three tables are cleared, so later lookups see empty tables rather
    // than partly filled ones.
    try {
      // When set, this file takes the place of the bundled LZMA resource.
      String path = System.getProperty("net.minecraftforge.gradle.GradleStart.srg.srg-mcp");
      if (path != null) {
        File file = new File(path);
        try (InputStream stream = new FileInputStream(file)) {
          AsmUtil.loadMappings(stream, MiterenTransformer.classMap, MiterenTransformer.methodMap, MiterenTransformer.fieldMap, true, true);
        }
      } else {
        try (InputStream stream =
            MiterenTransformer.class.getClassLoader().getResourceAsStream("deobfuscation_data-1.12.2.lzma")) {
          // Without the resource this returns early, so the class maps and Forge's remapper fields
          // below are left untouched.
          if (stream == null) {
            return;
          }

          AsmUtil.loadMappings(
              new LzmaInputStream(stream),
              MiterenTransformer.classMap,
              MiterenTransformer.methodMap,
              MiterenTransformer.fieldMap,
              true,
              true);
        }
      }
    } catch (IOException exn) {
      exn.printStackTrace();
      // The class table may be null, unlike the override and hook maps.
      if (MiterenTransformer.classMap != null) {
        MiterenTransformer.classMap.clear();
      }
      MiterenTransformer.methodMap.clear();
      MiterenTransformer.fieldMap.clear();
    }

    // Reverse class mappings.
    if (MiterenTransformer.classMap != null) {
      // The reverse class map takes each mapped class name back to its source name.
      for (Map.Entry<String, String> entry : MiterenTransformer.classMap.entrySet()) {
        MiterenTransformer.reverseClassMap.put(entry.getValue(), entry.getKey());
      }
    }

    // These fields are replaced even after a read failure, as long as the method did not return
    // early.
    AsmUtil.setField(
        FMLDeobfuscatingRemapper.class,
        "rawMethodMaps",
        FMLDeobfuscatingRemapper.INSTANCE,
        new MappingGrouper());
    AsmUtil.setField(
        FMLDeobfuscatingRemapper.class,
        "rawFieldMaps",
        FMLDeobfuscatingRemapper.INSTANCE,
        new ResourceIndex());
  }

  /**
   * Returns the mapped super class name (at index 0, or {@code null}) followed by the mapped
   * interface names of the given class, leaving out {@code java} types.
   */
  private static String[] findSuperTypes(String internalName) {
    String mappedName = MiterenTransformer.remapper.map(internalName);
    String className = mappedName.replace('/', '.');
    Class<?> element;
    try {
      // A null element after both loaders means the class is not available as a Class, so its
      // header is read from the patched bytes below.
      element = ClassLoader.getSystemClassLoader().loadClass(className);
    } catch (ClassNotFoundException exn) {
      element = LaunchClassLoader.findLoaded(Launcher.getLoader(), className);
    }

    // Slot 0 is kept for the super class, so interface names start at index 1.
    int count = 1;
    String[] result;
    if (element == null) {
      // The class is not loaded yet, so read its header from the patched class bytes.
      try {
        byte[] classFileBuffer = ClassPatchManager.INSTANCE.applyPatch(
            internalName, mappedName, ClassSource.getClassBytes(internalName));
        if (classFileBuffer == null) {
          return MiterenTransformer.EMPTY_NAMES;
        }

        ClassReader reader = new ClassReader(classFileBuffer);
        // The header offset points at the access flags: the super class index is at +4, the
        // interface count at +6, and each interface index takes 2 more bytes.
        int offset = reader.header + 6;
        int interfaceCount = AsmUtil.readUnsignedShort(reader, offset);
        String[] interfaces = new String[interfaceCount];
        if (interfaceCount > 0) {
          // One char buffer, sized to the longest constant-pool string, is reused for every name.
          char[] c = new char[reader.getMaxStringLength()];
          for (int i = 0; i < interfaceCount; i++) {
            offset += 2;
            interfaces[i] = AsmUtil.readClass(reader, offset, c);
          }
        }

        String superName = AsmUtil.readClass(reader, reader.header + 4, new char[reader.getMaxStringLength()]);
        String mappedSuperName;
        // A super class under java/, or none, is stored as null; only non-java names are mapped.
        if (superName != null && !superName.startsWith("java/")) {
          mappedSuperName = mapClassName(superName);
        } else {
          if (interfaces.length == 0) {
            return MiterenTransformer.EMPTY_NAMES;
          }
          mappedSuperName = null;
        }

        // The array has room for every interface. Skipped java/ interfaces leave unused slots that
        // are trimmed at the end.
        result = new String[1 + interfaces.length];
        result[0] = mappedSuperName;
        for (int i = 0; i < interfaces.length; i++) {
          String interfaceName = interfaces[i];
          if (!interfaceName.startsWith("java/")) {
            result[count++] = mapClassName(interfaceName);
          }
        }
      } catch (IOException exn) {
        exn.printStackTrace();
        return MiterenTransformer.EMPTY_NAMES;
      }
    } else {
      Class<?>[] interfaces = element.getInterfaces();
      Class<?> superclass = element.getSuperclass();
      String superName;
      String superRef;
      // Object, a null superclass (as for interfaces) and java.* classes are all treated as having
      // no super class.
      if (superclass != Object.class && superclass != null
          && !(superRef = superclass.getName()).startsWith("java.")) {
        superName = mapClassName(superRef.replace('.', '/'));
      } else {
        if (interfaces.length == 0) {
          return MiterenTransformer.EMPTY_NAMES;
        }
        superName = null;
      }

      result = new String[1 + interfaces.length];
      result[0] = superName;
      for (int i = 0; i < interfaces.length; i++) {
        String interfaceName = interfaces[i].getName();
        if (!interfaceName.startsWith("java.")) {
          result[count++] = mapClassName(interfaceName.replace('.', '/'));
        }
      }
    }

    // Example: super a/X with interfaces java/io/Serializable and a/B gives a length of 3 and a
    // count of 2, so the result is trimmed to [a/X, a/B]. The shared EMPTY_NAMES is returned
    // instead of an empty array because callers test for it by identity.
    if (count == 1 && result[0] == null) {
      return MiterenTransformer.EMPTY_NAMES;
    } else if (count == result.length) {
      return result;
    } else {
      return Arrays.copyOf(result, count);
    }
  }

  /** Returns the cached result of {@link #findSuperTypes}, computing it on first use. */
  static public String[] getSupertypes(String internalName) {
    String[] names = MiterenTransformer.supertypeCache.get(internalName);
    if (names != null) {
      return names;
    } else {
      String[] newNames = findSuperTypes(internalName);
      // Two threads may both compute a result. putIfAbsent keeps the first one, so every caller
      // gets the same array.
      names = MiterenTransformer.supertypeCache.putIfAbsent(internalName, newNames);
      return names != null ? names : newNames;
    }
  }

  /** Creates an adapter for the given name and hook. */
  static public AbstractApiAdapter createProxy(String initialName, Hook hook) {
    return new HookAdapter(initialName, hook);
  }

  /**
   * Maps a class name through {@link MiterenTransformer#reverseClassMap}. For a nested class without
   * its own mapping, the mapping of the nearest enclosing class is used and the nested suffix kept.
   */
  static public String mapClassName(String name) {
    // Names are in internal form, with '/' as the separator.
    assert name.indexOf('.') == -1;
    if (MiterenTransformer.reverseClassMap == null) {
      return name;
    }
    String mapped = MiterenTransformer.reverseClassMap.get(name);
    if (mapped != null) {
      return mapped;
    }
    // Example: for a/B$C$D, a/B$C is tried and then a/B. If a/B maps to x/Y, the result is
    // x/Y$C$D. A leading '$' is never split off.
    int index = name.lastIndexOf('$');
    while (index > 0) {
      String baseName = name.substring(0, index);
      String mappedName = MiterenTransformer.reverseClassMap.get(baseName);
      if (mappedName != null) {
        return mappedName.concat(name.substring(index));
      }
      index = name.lastIndexOf('$', index - 1);
    }
    return name;
  }

  /** Maps the given field name according to {@link MiterenTransformer#remapper}. */
  static public String mapFieldName(String owner, String name) {
    assert owner.indexOf('.') == -1;
    return MiterenTransformer.remapper.mapField(owner, name);
  }

  /**
   * Returns the mapped name of a field of the given class, as found in
   * {@link MiterenTransformer#fieldMap} for the class or one of its super types.
   */
  static public String resolveFieldName(DeobfRemapper remapping, String owner, String name) {
    // Hook keys have the form owner/name.
    String mapped = MiterenTransformer.fieldMap.get(owner + '/' + name);
    if (mapped != null) {
      return mapped;
    }

    String[] supertypes = getSupertypes(owner);
    if (supertypes == MiterenTransformer.EMPTY_NAMES) {
      return name;
    }

    // supertypes contains interfaces after the first element, i.e. the super class.
    for (int i = 1, len = supertypes.length; i < len; i += 1) {
      String superName = supertypes[i];
      String superResult;
      // Every miss returns the name argument itself, so an identity comparison is enough to detect
      // a hit.
      if ((superResult = resolveFieldName(remapping, superName, name)) != name) {
        return superResult;
      }
    }

    // The super class is tried only after all interfaces.
    return supertypes[0] != null ? resolveFieldName(remapping, supertypes[0], name) : name;
  }

  /** Maps the given method name according to {@link MiterenTransformer#remapper}. */
  static public String mapMethodName(String owner, String name, String descriptor) {
    assert owner.indexOf('.') == -1;
    return MiterenTransformer.remapper.mapMethod(owner, name, descriptor);
  }

  /** Maps the given class name according to {@link MiterenTransformer#remapper}. */
  static public String mapSimpleName(String name) {
    assert name.indexOf('.') == -1;
    return MiterenTransformer.remapper.map(name);
  }

  /**
   * Returns true if a super type (direct or indirect) of the types {@code supertypes} is equal to
   * {@code name}.
   */
  static public boolean isSubtypeOf(String[] supertypes, String name) {
    if (supertypes.length == 0) {
      return false;
    }

    // The queue makes this a breadth-first walk. The visited set keeps interfaces reached along
    // several paths from being expanded twice.
    Queue<String> stack = new ArrayDeque<>();
    Set<String> visited = new ObjectHashSet();

    for (String type : supertypes) {
      if (type != null) {
        stack.add(type);
        // The given types themselves are never compared with name; only their super types are.
        visited.add(type);
      }
    }

    for (String type; (type = stack.poll()) != null; ) {
      for (String superType : getSupertypes(type)) {
        if (superType != null && visited.add(superType)) {
          if (superType.equals(name)) {
            return true;
          } else {
            stack.add(superType);
          }
        }
      }
    }

    return false;
  }

  /**
   * Returns the mapped name of a method of the given class, as found in
   * {@link MiterenTransformer#methodMap} for the class or one of its super types.
   */
  static public String resolveMethodName(String owner, String name, String descriptor) {
    // Override keys join the owner, name and descriptor, e.g. a/B/foo(I)V.
    String mapped = MiterenTransformer.methodMap.get(owner + '/' + name + descriptor);
    if (mapped != null) {
      return mapped;
    }

    String[] supertypes = getSupertypes(owner);
    if (supertypes == MiterenTransformer.EMPTY_NAMES) {
      return name;
    }

    // Unlike field lookup, the super class at index 0 is tried first, then the interfaces. A miss
    // returns the identical name object.
    for (String superName : supertypes) {
      String superResult;
      if (superName != null && (superResult = resolveMethodName(superName, name, descriptor)) != name) {
        return superResult;
      }
    }

    return name;
  }

  static public void setNameAndFlag(
      NameMapping mappable, String mapped, boolean isRemapped) {
    mappable.name = (mapped);
    mappable.remapped = isRemapped;
  }

  /** Passes the field to its owner's visitor once, then drops the passed data. */
  static public void passField(FieldRecord member) {
    // The visited flag makes this a one-shot call; the data is cleared afterwards, so it could not
    // be sent again.
    if (member.visited) {
      return;
    }
    member.visited = true;

    FieldVisitor fieldVisitor = member.owner.classVisitor.visitField(
        member.access, member.name, member.desc, member.signature, member.value);
    member.fieldVisitor = fieldVisitor;
    // A null visitor means the owner takes no field. The data is dropped all the same.
    if (fieldVisitor == null) {
      dropFieldData(member);
      return;
    }

    if (member.visibleAnnotations != null) {
      for (AnnotationEntry node : member.visibleAnnotations) {
        AsmUtil.acceptAnnotation(node, fieldVisitor.visitAnnotation(node.desc, true));
      }
    }

    if (member.invisibleAnnotations != null) {
      for (AnnotationEntry node : member.invisibleAnnotations) {
        AsmUtil.acceptAnnotation(node, fieldVisitor.visitAnnotation(node.desc, false));
      }
    }

    if (member.visibleTypeAnnotations != null) {
      for (TypeAnnotationNode node : member.visibleTypeAnnotations) {
        AsmUtil.acceptTypeAnnotation(node, fieldVisitor.visitTypeAnnotation(node.typeRef, node.typePath, node.desc, true));
      }
    }

    if (member.invisibleTypeAnnotations != null) {
      for (TypeAnnotationNode node : member.invisibleTypeAnnotations) {
        AsmUtil.acceptTypeAnnotation(node, fieldVisitor.visitTypeAnnotation(node.typeRef, node.typePath, node.desc, false));
      }
    }

    if (member.attributes != null) {
      for (Attribute attribute : member.attributes) {
        fieldVisitor.visitAttribute(attribute);
      }
    }

    dropFieldData(member);
  }

  /** Passes the method header to its owner's visitor once, then drops the passed data. */
  static public void passMethod(
      MethodEntry member) {
    if (member.visited) {
      return;
    }
    member.visited = true;

    // The header is passed before it is cleared below, and the visitor returned is kept on the
    // entry.
    MethodVisitor methodVisitor = member.owner.classVisitor.visitMethod(
        member.access, member.name, member.desc, member.signature, member.exceptions);
    member.methodVisitor = methodVisitor;
    if (methodVisitor == null) {
      dropMethodData(member);
      return;
    }

    if (member.parameters != null) {
      for (ParameterNode parameter : member.parameters) {
        AsmUtil.acceptParameter(parameter, methodVisitor);
      }
    }

    if (member.annotationDefault != null) {
      AsmUtil.acceptAnnotationDefault(member.annotationDefault, methodVisitor.visitAnnotationDefault());
    }

    if (member.visibleAnnotations != null) {
      for (AnnotationEntry annotation : member.visibleAnnotations) {
        AsmUtil.acceptAnnotation(annotation, methodVisitor.visitAnnotation(annotation.desc, true));
      }
    }

    if (member.invisibleAnnotations != null) {
      for (AnnotationEntry annotation : member.invisibleAnnotations) {
        AsmUtil.acceptAnnotation(annotation, methodVisitor.visitAnnotation(annotation.desc, false));
      }
    }

    if (member.visibleParameterAnnotations != null) {
      // Arrays are indexed by parameter; a null list means that parameter has no annotations.
      for (int var = 0; var < member.visibleParameterAnnotations.length; var++) {
        List<AnnotationEntry> varAnnotations = member.visibleParameterAnnotations[var];
        if (varAnnotations == null) {
          continue;
        }
        for (AnnotationEntry annotation : varAnnotations) {
          AsmUtil.acceptAnnotation(annotation, methodVisitor.visitParameterAnnotation(var, annotation.desc, true));
        }
      }
    }

    if (member.invisibleParameterAnnotations != null) {
      for (int var = 0; var < member.invisibleParameterAnnotations.length; var++) {
        List<AnnotationEntry> varAnnotations = member.invisibleParameterAnnotations[var];
        if (varAnnotations == null) {
          continue;
        }
        for (AnnotationEntry annotation : varAnnotations) {
          AsmUtil.acceptAnnotation(annotation, methodVisitor.visitParameterAnnotation(var, annotation.desc, false));
        }
      }
    }

    if (member.visibleTypeAnnotations != null) {
      for (TypeAnnotationNode node : member.visibleTypeAnnotations) {
        AsmUtil.acceptTypeAnnotation(node, methodVisitor.visitTypeAnnotation(node.typeRef, node.typePath, node.desc, true));
      }
    }

    if (member.invisibleTypeAnnotations != null) {
      for (TypeAnnotationNode node : member.invisibleTypeAnnotations) {
        AsmUtil.acceptTypeAnnotation(node, methodVisitor.visitTypeAnnotation(node.typeRef, node.typePath, node.desc, false));
      }
    }

    if (member.attributes != null) {
      for (Attribute attribute : member.attributes) {
        methodVisitor.visitAttribute(attribute);
      }
    }

    dropMethodData(member);
  }

  /** Drops the header data of a method. */
  static public void dropMethodData(MethodEntry mappable) {
    // Only passed data is cleared; visited, owner and the stored visitor are kept.
    mappable.name = null;
    mappable.desc = null;
    mappable.signature = null;
    mappable.exceptions = null;
    mappable.parameters = null;
    mappable.annotationDefault = null;
    mappable.visibleAnnotations = null;
    mappable.invisibleAnnotations = null;
    mappable.visibleParameterAnnotations = null;
    mappable.invisibleParameterAnnotations = null;
    mappable.visibleTypeAnnotations = null;
    mappable.invisibleTypeAnnotations = null;
    mappable.attributes = null;
  }

  /** Drops the data of a field. */
  static public void dropFieldData(FieldRecord mappable) {
    // Only passed data is cleared; visited, owner and the stored visitor are kept.
    mappable.name = null;
    mappable.desc = null;
    mappable.signature = null;
    mappable.value = null;
    mappable.visibleAnnotations = null;
    mappable.invisibleAnnotations = null;
    mappable.visibleTypeAnnotations = null;
    mappable.invisibleTypeAnnotations = null;
    mappable.attributes = null;
  }

}
