package miteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.objectweb.asm.Opcodes.*;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.ModuleVisitor;
import org.objectweb.asm.TypeReference;
import org.objectweb.asm.signature.SignatureReader;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.ModuleNode;
import org.objectweb.asm.tree.TypeAnnotationNode;
import org.objectweb.asm.util.CheckClassAdapter;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.FieldNode;

/**
 * The mod's bytecode library on ASM: its reader and writer names, the instruction nodes the
 * patches build, the remapping visitors and the class-copy visitors.
 */
public class BytecodeLibraryTest {

  static byte[] bytesOf(Class<?> c) throws Exception {
    try (InputStream in = c.getResourceAsStream(c.getSimpleName() + ".class")) {
      return new ClassReader(in).b;
    }
  }

  static Class<?> define(String name, byte[] bytes) {
    return new ClassLoader(BytecodeLibraryTest.class.getClassLoader()) {
      Class<?> load() {
        return defineClass(name, bytes, 0, bytes.length);
      }
    }.load();
  }

  static ClassNode read(byte[] bytes) {
    ClassNode node = new ClassNode();
    AsmUtil.accept(new ClassReader(bytes), node, 0);
    return node;
  }

  static byte[] write(ClassNode node, int flags) {
    ClassWriter writer = new ClassWriter(flags);
    node.accept(writer);
    byte[] bytes = AsmUtil.toByteArray(writer);
    StringWriter errors = new StringWriter();
    CheckClassAdapter.verify(new ClassReader(bytes), false, new PrintWriter(errors));
    assertEquals("", errors.toString());
    return bytes;
  }

  static MethodNode method(ClassNode node, String name) {
    for (MethodNode m : node.methods)
      if (m.name.equals(name))
        return m;
    throw new AssertionError(name);
  }

  @Test
  public void classReadIntoTreePatchedAndWrittenBackRuns() throws Exception {
    ClassNode node = read(bytesOf(CounterFixture.class));
    InsnList count = new InsnList();
    count.add(new VarInsn(ALOAD, 0));
    count.add(new InsnNode(DUP));
    count.add(new FieldInstruction(GETFIELD, "miteren/CounterFixture", "value", "I"));
    count.add(new InsnNode(ICONST_1));
    count.add(new InsnNode(IADD));
    count.add(new FieldInstruction(PUTFIELD, "miteren/CounterFixture", "value", "I"));
    method(node, "next").instructions.insert(count);

    Class<?> c = define("miteren.CounterFixture", write(node, ClassWriter.COMPUTE_MAXS));
    Object counter = c.getConstructor().newInstance();
    Method next = c.getMethod("next");
    assertEquals(1, next.invoke(counter));
    assertEquals(2, next.invoke(counter));
  }

  /** pick(i): 10 for 0 (counting hits), 3 for 1 (new int[2][3][1].length), else -1. */
  static MethodNode buildPick(ClassNode owner) {
    MethodNode m = new MethodNode(ACC_PUBLIC | ACC_STATIC, "pick", "(I)I", null, null);
    LabelNode zero = new LabelNode(), one = new LabelNode(), other = new LabelNode(), end = new LabelNode();
    InsnList code = m.instructions;
    VarInsn load = new VarInsn(ILOAD, 0);
    load.invisibleTypeAnnotations = new ArrayList<>();
    load.invisibleTypeAnnotations.add(new TypeAnnotationNode(
        TypeReference.newTypeArgumentReference(TypeReference.CAST, 0).getValue(), null, "Lmiteren/MarkFixture;"));
    code.add(load);
    code.add(new TableSwitchNode(0, 1, other, zero, one));
    code.add(zero);
    code.add(new FrameNode(F_SAME, 0, null, 0, null));
    code.add(new FieldInstruction(GETSTATIC, owner.name, "hits", "I"));
    code.add(new InsnNode(ICONST_1));
    code.add(new InsnNode(IADD));
    code.add(new FieldInstruction(PUTSTATIC, owner.name, "hits", "I"));
    code.add(new LdcInsnNode(10));
    code.add(new JumpInsnNode(GOTO, end));
    code.add(one);
    code.add(new FrameNode(F_SAME, 0, null, 0, null));
    code.add(new IntInsnNode(BIPUSH, 2));
    code.add(new IntInsnNode(BIPUSH, 3));
    code.add(new StringIntInstruction("[[I", 2));
    code.add(new InsnNode(ICONST_1));
    code.add(new InsnNode(AALOAD));
    code.add(new InsnNode(ARRAYLENGTH));
    code.add(new JumpInsnNode(GOTO, end));
    code.add(other);
    code.add(new FrameNode(F_SAME, 0, null, 0, null));
    code.add(new InsnNode(ICONST_M1));
    code.add(end);
    code.add(new FrameNode(F_SAME1, 0, null, 1, new Object[] {INTEGER}));
    code.add(new InsnNode(IRETURN));
    m.maxStack = 2;
    m.maxLocals = 1;
    return m;
  }

  @Test
  public void nodesThePatchesBuildAndTheirClonesSurviveAWriteAndVerify() throws Exception {
    ClassNode node = new ClassNode();
    node.visit(V1_8, ACC_PUBLIC, "built/Nodes", null, "java/lang/Object", null);
    node.fields.add(new FieldNode(ACC_PUBLIC | ACC_STATIC, "hits", "I", null, null));
    MethodNode pick = buildPick(node);
    MethodNode copy = new MethodNode(ACC_PUBLIC | ACC_STATIC, "pick2", "(I)I", null, null);
    Map<LabelNode, LabelNode> labels = new HashMap<>();
    for (AbstractInsnNode insn : pick.instructions)
      if (insn instanceof LabelNode)
        labels.put((LabelNode) insn, new LabelNode());
    for (AbstractInsnNode insn : pick.instructions)
      copy.instructions.add(insn.clone(labels));
    copy.maxStack = 2;
    copy.maxLocals = 1;
    node.methods.add(pick);
    node.methods.add(copy);

    byte[] bytes = write(node, 0);
    Class<?> c = define("built.Nodes", bytes);
    for (String name : new String[] {"pick", "pick2"}) {
      Method m = c.getMethod(name, int.class);
      assertEquals(10, m.invoke(null, 0));
      assertEquals(3, m.invoke(null, 1));
      assertEquals(-1, m.invoke(null, 7));
    }
    assertEquals(2, c.getField("hits").get(null));
    // The clone kept the instruction's type annotation, and the write emitted it.
    AbstractInsnNode first = method(read(bytes), "pick2").instructions.getFirst();
    while (first.getOpcode() < 0)
      first = first.getNext();
    assertEquals("Lmiteren/MarkFixture;", first.invisibleTypeAnnotations.get(0).desc);
  }

  static final StringMapper RENAMES = new StringMapper() {
    @Override
    public String map(String name) {
      return name.startsWith("miteren/RemapFixture") ? "renamed/Fixture" : name.startsWith("a/") ? "b/" + name.substring(2) : name;
    }

    @Override
    public String mapField(String owner, String name) {
      return owner.equals("miteren/RemapFixture") && name.equals("count") ? "total" : name;
    }

    @Override
    public String mapMethod(String owner, String name, String desc) {
      return owner.equals("miteren/RemapFixture") && name.equals("twice") ? "doubled" : name;
    }
  };

  @Test
  public void remappingRenamesClassMembersDescriptorsSignaturesAndAnnotations() throws Exception {
    byte[] original = bytesOf(RemapFixture.class);
    ClassWriter plain = new ClassWriter(0);
    AsmUtil.accept(new ClassReader(original), new RemappingClassVisitor(plain, RENAMES), 0);
    // The deobfuscating transformer's visitor: the same pass with its own method remapper.
    ClassWriter deobf = new ClassWriter(0);
    AsmUtil.acceptClass(new ClassReader(original), new WrappingTransformer(deobf, RENAMES), 0);

    for (ClassWriter writer : new ClassWriter[] {plain, deobf}) {
      Class<?> c = define("renamed.Fixture", AsmUtil.toByteArray(writer));
      assertSame(c, c.getAnnotation(MarkFixture.class).value());
      assertSame(c, c.getField("total").getAnnotation(MarkFixture.class).value());
      Object fixture = c.getConstructor().newInstance();
      assertEquals(42, c.getMethod("doubled", int.class).invoke(fixture, 21));
      assertEquals(2, c.getMethod("run").invoke(fixture));
      assertEquals(6, c.getMethod("run").invoke(fixture));
      assertSame(c, c.getMethod("self").getReturnType());
      assertEquals("java.util.List<renamed.Fixture>", c.getMethod("all").getGenericReturnType().getTypeName());
    }
  }

  @Test
  public void moduleRemappingMapsClassNamesAndKeepsPackages() {
    ClassWriter module = new ClassWriter(0);
    module.visit(V9, ACC_MODULE, "module-info", null, null, null);
    ModuleVisitor mv = module.visitModule("m", 0, null);
    mv.visitMainClass("a/Main");
    mv.visitPackage("a");
    mv.visitRequire("java.base", ACC_MANDATED, null);
    mv.visitExport("a", 0);
    mv.visitOpen("a", 0, "other");
    mv.visitUse("a/Service");
    mv.visitProvide("a/Service", "a/Impl");
    mv.visitEnd();
    module.visitEnd();
    ClassNode remapped = new ClassNode();
    AsmUtil.accept(new ClassReader(module.toByteArray()), new RemappingClassVisitor(remapped, RENAMES), 0);

    ModuleNode m = remapped.module;
    assertEquals("b/Main", m.mainClass);
    assertEquals("[a]", m.packages.toString());
    assertEquals("java.base", m.requires.get(0).module);
    assertEquals("a", m.exports.get(0).packaze);
    assertEquals("[other]", m.opens.get(0).modules.toString());
    assertEquals("[b/Service]", m.uses.toString());
    assertEquals("b/Service", m.provides.get(0).service);
    assertEquals("[b/Impl]", m.provides.get(0).providers.toString());
  }

  /** Copies a class of the mod into target, as the template patches do. */
  static final class Copier extends RemapContext {
    Copier(NameMapper mapper, ClassNode target) {
      super(mapper, target, target);
    }

    @Override
    public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
      super.visit(version, access, target.name, signature, superName, interfaces);
    }

    @Override
    public FieldVisitor visitField(int access, String name, String desc, String signature, Object value) {
      String mapped = AsmUtil.remapDesc(remapper, desc, target.name);
      return new NameRemappingVisitor(this, super.visitField(access, name, mapped, signature, value));
    }

    @Override
    public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
      String mapped = AsmUtil.remapDesc(remapper, desc, target.name);
      return new RemappingAnnotationVisitor(this, super.visitMethod(access, name, mapped, signature, exceptions));
    }
  }

  @Test
  public void classCopyMovesTheTemplatesSelfReferencesToTheTarget() throws Exception {
    NameMapper mapper = new NameMapper() {
      @Override
      public String map(String name) {
        return name.equals("miteren/CopyFixture") ? "copied/Target" : name;
      }

      @Override
      public String map(String owner, String name) {
        return name;
      }

      @Override
      public String map(String owner, String name, String desc) {
        return name;
      }
    };
    ClassNode target = new ClassNode();
    target.name = "copied/Target";
    AsmUtil.acceptVisitor(new ClassReader(bytesOf(CopyFixture.class)), new Copier(mapper, target), 0);

    Class<?> c = define("copied.Target", write(target, ClassWriter.COMPUTE_MAXS));
    assertEquals(6, c.getMethod("plus", int.class).invoke(null, 1));
    c.getMethod("plus", int.class).invoke(null, -1); // its frame names the target: the JVM verifies it
    assertSame(c, c.getMethod("make").invoke(null).getClass());
    assertSame(c, c.getMethod("type").invoke(null));
    assertNotNull(c.getField("base").getAnnotation(MarkFixture.class));
  }

  @Test
  public void signatureBuilderWritesBackWhatItIsVisited() {
    String[] signatures = {
        "<T::Ljava/lang/Comparable<-TT;>;>(Ljava/util/List<+TT;>;[ILjava/util/Map<Ljava/lang/String;*>.Entry<TT;>;)TT;^Ljava/io/IOException;",
        "<E:Ljava/lang/Object;>Ljava/lang/Object;Ljava/lang/Comparable<TE;>;"};
    for (String signature : signatures) {
      SignatureBuilder builder = new SignatureBuilder();
      new SignatureReader(signature).accept(builder);
      assertEquals(signature, builder.toString());
    }
  }
}
