/*
 * Passes a class through to the delegate ClassVisitor with its names rewritten by the
 * StringMapper: types via AsmUtil.mapType, descriptors, generic signatures, and field and method
 * names. visit must arrive first, because it stores the unmapped class name that visitMethod and
 * visitField give the mapper as the owner when mapping member names. Method, field, module and
 * annotation visitors returned by the delegate are wrapped so their contents are remapped too. A
 * null from the delegate is passed back as null.
 */
package miteren;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.Attribute;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.ModuleVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.TypePath;
import org.objectweb.asm.commons.MethodRemapper;

public class RemappingClassVisitor extends ClassVisitor {
   public final StringMapper mapper;
   private String currentClassName;

   public final void visitInnerClass(String name, String outerName, String innerName, int access) {
      // Only the internal names are mapped; innerName is passed as given.
      super.visitInnerClass(AsmUtil.mapType(this.mapper, name), outerName == null?null:AsmUtil.mapType(this.mapper, outerName), innerName, access);
   }

   public RemappingClassVisitor(ClassVisitor delegate, StringMapper mapper) {
      this(delegate, mapper, (byte)0);
   }

   public final void visitNestHost(String name) {
      super.visitNestHost(AsmUtil.mapType(this.mapper, name));
   }

   public final void visitOuterClass(String owner, String name, String descriptor) {
      // The method name is looked up with the unmapped owner and descriptor, before either is
      // rewritten.
      super.visitOuterClass(AsmUtil.mapType(this.mapper, owner), name == null?null:this.mapper.mapMethod(owner, name, descriptor), descriptor == null?null:AsmUtil.mapMethodDesc(this.mapper, descriptor));
   }

   private RemappingClassVisitor(ClassVisitor delegate, StringMapper mapper, byte marker) {
      super(Opcodes.ASM6, delegate);
      this.mapper = mapper;
   }

   public final void visitNestMember(String name) {
      super.visitNestMember(AsmUtil.mapType(this.mapper, name));
   }

   public final AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
      AnnotationVisitor visitor;
      return (visitor = super.visitAnnotation(AsmUtil.mapDesc(this.mapper, descriptor), visible)) == null?null:AsmUtil.wrapAnnotationVisitor(this, visitor);
   }

   public final void visitAttribute(Attribute attribute) {
      // Non-standard attributes are forwarded unchanged.
      super.visitAttribute(attribute);
   }

   public final ModuleVisitor visitModule(String name, int access, String version) {
      ModuleVisitor visitor;
      if((visitor = super.visitModule(name, access, version)) == null) {
         return null;
      } else {
         // Module contents are forwarded through RemappingModuleVisitor with the same mapper.
         return new RemappingModuleVisitor(this.api, visitor, this.mapper);
      }
   }

   /**
    * Not final, so a subclass can replace how method bodies are remapped; the MethodRemapper
    * constructor requires the mapper to be an ASM Remapper.
    */
   public MethodVisitor wrapMethodVisitor(MethodVisitor visitor) {
      return new MethodRemapper(visitor, this.mapper);
   }

   public final AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath path, String descriptor, boolean visible) {
      AnnotationVisitor visitor;
      return (visitor = super.visitTypeAnnotation(typeRef, path, AsmUtil.mapDesc(this.mapper, descriptor), visible)) == null?null:AsmUtil.wrapAnnotationVisitor(this, visitor);
   }

   public final void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
      this.currentClassName = name;
      super.visit(version, access, AsmUtil.mapType(this.mapper, name), AsmUtil.mapSignature(this.mapper, signature, false), AsmUtil.mapType(this.mapper, superName), interfaces == null?null:AsmUtil.mapTypes(this.mapper, interfaces));
   }

   public final MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
      String mappedDescriptor = AsmUtil.mapMethodDesc(this.mapper, descriptor);
      MethodVisitor visitor;
      // mapMethod receives the original descriptor, while the delegate gets the mapped one.
      return (visitor = super.visitMethod(access, this.mapper.mapMethod(this.currentClassName, name, descriptor), mappedDescriptor, AsmUtil.mapSignature(this.mapper, signature, false), exceptions == null?null:AsmUtil.mapTypes(this.mapper, exceptions))) == null?null:this.wrapMethodVisitor(visitor);
   }

   public final FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
      FieldVisitor visitor;
      // The constant value also goes through AsmUtil.mapValue, and the signature is mapped with
      // true, whereas visit and visitMethod pass false.
      if((visitor = super.visitField(access, this.mapper.mapField(this.currentClassName, name), AsmUtil.mapDesc(this.mapper, descriptor), AsmUtil.mapSignature(this.mapper, signature, true), AsmUtil.mapValue(this.mapper, value))) == null) {
         return null;
      } else {
         return new RemappingFieldVisitor(this.api, visitor, this.mapper);
      }
   }
}
