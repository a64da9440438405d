/*
 * Rewrites the bytecode of specific launcher, mod-loader and ASM classes as they are loaded,
 * choosing the rewrite by binary class name; any other class's bytes are returned unchanged. Most
 * cases read the class into an ASM tree, edit instructions with a ListIterator driven by a small
 * state counter, and write the result back through AsmUtil together with the original buffer. The
 * launcher cases retarget its class loader field and method types to miteren's LaunchClassLoader.
 * Several of the later cases apply only when java9OrLater is true. Class names pass through
 * remapClassName and unmapClassName unchanged.
 */
package miteren;

import miteren.launch.ClassTransformer;
import miteren.launch.LaunchClassLoader;
import miteren.launch.JarOrigin;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

public class TransformerRegistrar implements ClassTransformer {
    /** True when the running Java version is not a 1.x version. */
    static final boolean java9OrLater;

    /** Descriptor of the annotation added to patched fields. */
    public static final String fieldMarkerDescriptor = "Lmiteren/FieldMarker;";

    /**
     * Replacing dots gives the internal form "miteren/launch/LaunchClassLoader", used in
     * descriptors and type instructions.
     */
    public static final String launchClassInternalName = LaunchClassLoader.class.getName().replace('.', '/');

    public static final String launchClassDescriptor = "L" + launchClassInternalName + ";";

    static {
        String property;
        // "1.8" has three characters and starts with "1.", so the flag is false; "9", "11" or "17"
        // fail the length or prefix test and set it true, as does a missing property.
        java9OrLater = (property = System.getProperty("java.specification.version")) == null || property.length() != 3
                || !property.startsWith("1.");
    }

    public final String remapClassName(String unmapped) {
        return unmapped;
    }

    public final String unmapClassName(String unmapped) {
        return unmapped;
    }

    public final ByteBuffer transform(String name, String mappedName, ByteBuffer original, JarOrigin phase) {
        // A null buffer yields null before any name is matched.
        if (original == null) {
            return null;
        }
        switch (name) {
        case "net.minecraft.launchwrapper.Launch": {
            final ClassNode Launch;
            MethodNode constructor = AsmUtil.findMethod(Launch = AsmUtil.readClass(original), "<init>");
            // State 0 waits for the super-constructor call, state 1 deletes everything up to the
            // class loader assignment, state 2 keeps code up to the next static assignment, and
            // state 3 deletes through the first virtual call.
            int state = 0;
            for(ListIterator<AbstractInsnNode> i = AsmUtil.listIterator(constructor.instructions,0);i.hasNext();) {
                AbstractInsnNode current = i.next();
                if(state==0) {
                    if(current.getOpcode()==Opcodes.INVOKESPECIAL)
                        state++;
                    continue;
                }
                if(state==1) {
                    // PUTSTATIC of the class loader field
                    if(current.getOpcode()==Opcodes.PUTSTATIC) {
                        ((FieldInsnNode)current).desc = launchClassDescriptor;
                        // Stepping back puts the cursor before the PUTSTATIC, so the call and cast
                        // are added ahead of it and the field is assigned the returned loader;
                        // next() then moves past the PUTSTATIC again.
                        i.previous();
                        i.add(AsmUtil.invokeStatic("miteren/p/a","()Ljava/lang/ClassLoader;"));
                        i.add(new TypeInsnNode(Opcodes.CHECKCAST,launchClassInternalName));
                        i.next();
                        state++;
                        continue;
                    }
                    // Everything between the super call and this assignment, labels included, is
                    // deleted.
                    i.remove();
                    continue;
                }
                if(state==2) {
                    if(current.getOpcode()==Opcodes.PUTSTATIC)
                        state++;
                    continue;
                }
                if(state!=3)
                    continue;
                // The INVOKEVIRTUAL itself is removed before the loop stops.
                i.remove();
                if(current.getOpcode()==Opcodes.INVOKEVIRTUAL)
                    break;
            }
            // maxLocals 1 leaves room only for this, so the kept code must not read other locals;
            // the debug table is dropped because its ranges may point at removed labels.
            constructor.localVariables = null;
            constructor.maxLocals = 1;
            // The launch method now begins with the static call built for "miteren/p/launch",
            // ahead of its own code.
            AsmUtil.insertFirst(AsmUtil.findMethod(Launch, "launch").instructions, AsmUtil.invokeStatic("miteren/p/launch","()V"));
            // The field's type must match the descriptor already given to the PUTSTATIC; otherwise
            // that instruction would name a field that does not exist.
            AsmUtil.findField(Launch, "classLoader").desc = launchClassDescriptor;
            return AsmUtil.writeClassWith(Launch, new FieldTypePatcher((byte) 0), original);
        }
        case "net.minecraft.launchwrapper.LaunchClassLoader": {
            final ClassNode LaunchClassLoader;
            MethodNode constructor = AsmUtil.findMethod(LaunchClassLoader = AsmUtil.readClass(original), "<init>");
            // new body: super(new URL[0], parent loader); return
            AsmUtil.clearInsns(constructor.instructions);
            AsmUtil.append(constructor.instructions, new VarInsn(Opcodes.ALOAD,0));
            AsmUtil.append(constructor.instructions, new InsnNode(Opcodes.ICONST_0));
            AsmUtil.append(constructor.instructions, new TypeInsnNode(Opcodes.ANEWARRAY,"java/net/URL"));
            AsmUtil.append(constructor.instructions, AsmUtil.invokeStatic("miteren/p/a","()Ljava/lang/ClassLoader;"));
            AsmUtil.append(constructor.instructions, new MethodInsnNode(Opcodes.INVOKESPECIAL,"java/net/URLClassLoader","<init>","([Ljava/net/URL;Ljava/lang/ClassLoader;)V",false));
            AsmUtil.append(constructor.instructions, new InsnNode(Opcodes.RETURN));
            constructor.maxLocals = 2;
            // At the INVOKESPECIAL the stack holds this, the empty URL array and the parent
            // loader, so the depth is 3.
            constructor.maxStack = 3;
            constructor.localVariables = null;
            // Every method except the rebuilt constructor is removed, compared by identity, so the
            // class keeps only that constructor.
            for(Iterator<MethodNode> i = LaunchClassLoader.methods.iterator();i.hasNext();) {
                if(i.next()!=constructor)
                    i.remove();
            }

            return AsmUtil.writeClass(LaunchClassLoader, original);
        }
        case "net.minecraft.launchwrapper.VanillaTweaker":
        case "net.minecraft.launchwrapper.AlphaVanillaTweaker":
        case "net.minecraft.launchwrapper.IndevVanillaTweaker":
            // These classes are only rewritten through FieldTypePatcher, with no tree edits.
            return AsmUtil.writeClassWith(AsmUtil.readClass(original), new FieldTypePatcher((byte) 0), original);
        case "net.minecraft.launchwrapper.ITweaker":
        {
            final ClassNode ITweaker;
            MethodNode injectIntoClassLoader = AsmUtil.findMethod(ITweaker = AsmUtil.readClass(original), "injectIntoClassLoader");
            // Only that parameter type is swapped; the rest of the descriptor stays as it was.
            injectIntoClassLoader.desc = injectIntoClassLoader.desc.replace("Lnet/minecraft/launchwrapper/LaunchClassLoader;", launchClassDescriptor);
            return AsmUtil.writeClass(ITweaker, original);
        }
        case "net.minecraftforge.fml.relauncher.CoreModManager":
        {
            final ClassNode CoreModManager;
            MethodNode handleCascadingTweak = AsmUtil.findMethod(CoreModManager = AsmUtil.readClass(original), "handleCascadingTweak");
            int state = 0;
            for(ListIterator<AbstractInsnNode> i = AsmUtil.listIterator(handleCascadingTweak.instructions,0);i.hasNext();) {
                AbstractInsnNode current = i.next();
                if(state==0) {
                    if(current.getOpcode()!=Opcodes.GETSTATIC)
                        continue;
                    // Instructions before the first GETSTATIC are kept. From that GETSTATIC on,
                    // each one is removed up to the Method.invoke call, which is deleted along
                    // with the instruction after it before the loop stops.
                    state = 1;
                } else {
                    MethodInsnNode methodInsn;
                    if(current.getOpcode()==Opcodes.INVOKEVIRTUAL && (methodInsn=(MethodInsnNode)current).owner.equals("java/lang/reflect/Method") && methodInsn.name.equals("invoke")) {
                        i.remove();
                        i.next();
                        i.remove();
                        break;
                    }
                }
                i.remove();
            }
            return AsmUtil.writeClass(CoreModManager, original);
        }
        case "net.minecraftforge.fml.common.asm.transformers.ModAccessTransformer":
        {
            final ClassNode ModAccessTransformer;
            MethodNode defaultConstructor = AsmUtil.findMethod(ModAccessTransformer = AsmUtil.readClass(original), "<init>");
            // Only real instructions after the super-constructor call are deleted, up to and
            // including the first PUTSTATIC; labels and line numbers stay, so existing references
            // to them remain valid.
            int state = 0;
            for(ListIterator<AbstractInsnNode> i = AsmUtil.listIterator(defaultConstructor.instructions,0);i.hasNext();) {
                AbstractInsnNode current = i.next();
                if(state==0) {
                    if(current.getOpcode()==Opcodes.INVOKESPECIAL)
                        state = 1;
                    continue;
                }
                if(current.getOpcode() >= 0) // not a label, line number or frame
                    i.remove();

                // stop after the first PUTSTATIC
                if(current.getOpcode()==Opcodes.PUTSTATIC)
                    break;
            }
            AsmUtil.applyAnalysis(defaultConstructor, AsmUtil.analyze(defaultConstructor, ModAccessTransformer.name), false);
            return AsmUtil.writeClass(ModAccessTransformer, original);
        }
        case "net.minecraftforge.fml.common.Loader":
        {
            final ClassNode Loader;
            MethodNode defaultConstructor = AsmUtil.findMethod(Loader = AsmUtil.readClass(original), "<init>");
            int state = 0;
            for(ListIterator<AbstractInsnNode> i = AsmUtil.listIterator(defaultConstructor.instructions,0);i.hasNext();) {
                AbstractInsnNode current = i.next();
                if(state==0) {
                    if(current.getOpcode()==Opcodes.INVOKEVIRTUAL && ((MethodInsnNode)current).name.equals("getClass")) {
                        state = 1;
                        i.remove();
                        // previous() backs up one step, so the next pass returns the instruction
                        // before getClass again. With state now 1, that instruction is removed
                        // too, as is everything up to the next INVOKESPECIAL.
                        i.previous();
                    }
                    continue;
                }
                if(current.getOpcode()==Opcodes.INVOKESPECIAL) {
                    // The GETSTATIC reads Launch.classLoader with the miteren loader descriptor,
                    // which matches the type given to that field in the Launch case.
                    AsmUtil.insert(defaultConstructor.instructions, current, new FieldInstruction(Opcodes.GETSTATIC,"net/minecraft/launchwrapper/Launch","classLoader",launchClassDescriptor));
                    break;
                }
                i.remove();
            }
            // The state-1 deletions also removed labels, so the debug ranges that used them are
            // dropped.
            defaultConstructor.localVariables = null;

            return AsmUtil.writeClass(Loader, original);
        }
        case "net.minecraftforge.common.util.EnumHelper":
            // Applied only when the Java version is not 1.x.
            if(java9OrLater) {
                final ClassNode EnumHelper;
                (EnumHelper = AsmUtil.readClass(original)).methods.remove(AsmUtil.findMethod(EnumHelper,"<clinit>"));
                MethodNode testEnum;
                AsmUtil.clearMethod(testEnum = AsmUtil.findMethod(EnumHelper,"testEnum"));
                AsmUtil.append(testEnum.instructions, new InsnNode(Opcodes.RETURN));
                MethodNode setSetup;
                AsmUtil.clearMethod(setSetup = AsmUtil.findMethod(EnumHelper, "setFailsafeFieldValue"));
                // Local 0 is used as the Field receiver and locals 1 and 2 as target and value, so
                // this body fits only a static method taking those three in that order.
                AsmUtil.append(setSetup.instructions, new VarInsn(Opcodes.ALOAD,0));
                AsmUtil.append(setSetup.instructions, new InsnNode(Opcodes.ICONST_1));
                AsmUtil.append(setSetup.instructions, new MethodInsnNode(Opcodes.INVOKEVIRTUAL,"java/lang/reflect/Field","setAccessible","(Z)V",false));
                AsmUtil.append(setSetup.instructions, new VarInsn(Opcodes.ALOAD,0));
                AsmUtil.append(setSetup.instructions, new VarInsn(Opcodes.ALOAD,1));
                AsmUtil.append(setSetup.instructions, new VarInsn(Opcodes.ALOAD,2));
                AsmUtil.append(setSetup.instructions, new MethodInsnNode(Opcodes.INVOKEVIRTUAL,"java/lang/reflect/Field","set","(Ljava/lang/Object;Ljava/lang/Object;)V",false));
                AsmUtil.append(setSetup.instructions, new InsnNode(Opcodes.RETURN));
                // The set call needs the field, target and value on the stack at once, so the
                // depth is 3.
                setSetup.maxStack = 3;

                // A constant value gives isSetup an initial value of 1, because the removed
                // <clinit> no longer assigns it.
                AsmUtil.findField(EnumHelper,"isSetup").value = 1;

                return AsmUtil.writeClass(EnumHelper, original);
            } else {
                return original;
            }
        case "net.minecraftforge.registries.ObjectHolderRef$FinalFieldHelper":
            if(java9OrLater) {
                final ClassNode FinalFieldHelper;
                MethodNode makeWritable;
                AsmUtil.clearMethod(makeWritable = AsmUtil.findMethod(FinalFieldHelper = AsmUtil.readClass(original),"makeWritable"));
                // makeWritable pushes only its argument, hands it to the static helper and returns
                // that helper's Field result.
                makeWritable.maxStack = 1;
                AsmUtil.append(makeWritable.instructions, new VarInsn(Opcodes.ALOAD,0));
                AsmUtil.append(makeWritable.instructions, AsmUtil.invokeStatic("miteren/p/a","(Ljava/lang/reflect/Field;)Ljava/lang/reflect/Field;"));
                AsmUtil.append(makeWritable.instructions, new InsnNode(Opcodes.ARETURN));
                MethodNode setField;
                AsmUtil.clearMethod(setField = AsmUtil.findMethod(FinalFieldHelper, "setField"));
                // setField forwards its three reference arguments to the static helper, and all
                // three are on the stack at the call.
                setField.maxStack = 3;
                AsmUtil.append(setField.instructions, new VarInsn(Opcodes.ALOAD,0));
                AsmUtil.append(setField.instructions, new VarInsn(Opcodes.ALOAD,1));
                AsmUtil.append(setField.instructions, new VarInsn(Opcodes.ALOAD,2));
                AsmUtil.append(setField.instructions,AsmUtil.invokeStatic("miteren/p/a","(Ljava/lang/reflect/Field;Ljava/lang/Object;Ljava/lang/Object;)V"));
                AsmUtil.append(setField.instructions, new InsnNode(Opcodes.RETURN));

                return AsmUtil.writeClass(FinalFieldHelper, original);
            } else {
                return original;
            }
        case "net.minecraftforge.registries.ObjectHolderRegistry":
            if(java9OrLater) {
                final ClassNode ObjectHolderRegistry;
                MethodNode scanClassForFields;
                ListIterator<AbstractInsnNode> i;
                for(i = AsmUtil.listIterator((scanClassForFields = AsmUtil.findMethod(
                                    ObjectHolderRegistry = AsmUtil.readClass(original),"scanClassForFields")).instructions, 0);
                        i.hasNext();) {
                    AbstractInsnNode current;
                    // Only the first static isFinal call in scanClassForFields is replaced,
                    // because the loop breaks after it.
                    if((current = i.next()).getOpcode()!=Opcodes.INVOKESTATIC || ((MethodInsnNode)current).name.equals("isFinal") == false) {
                        continue;
                    }
                    i.set(AsmUtil.invokeStatic("miteren/p/isFinal","(Ljava/lang/reflect/Field;)Z"));
                    // The first previous() returns the call just set and the second returns the
                    // instruction before it. That instruction is replaced by a load of local 9, so
                    // the new call receives that local as its Field.
                    i.previous();
                    i.previous();
                    i.set(new VarInsn(Opcodes.ALOAD,9));
                    break;
                }
                return AsmUtil.writeClass(ObjectHolderRegistry, original);
            } else {
                return original;
            }
        case "net.minecraftforge.fml.common.asm.transformers.BlamingTransformer$VersionVisitor":
            if(java9OrLater) {
                final ClassNode VersionVisitor;
                ListIterator<AbstractInsnNode> i;
                for(i = AsmUtil.listIterator((AsmUtil.findMethod(
                                    VersionVisitor = AsmUtil.readClass(original),"visit")).instructions, 0); i.hasNext();) {
                    AbstractInsnNode current;
                    // Unlike the isFinal case, this loop does not break, so every
                    // isJavaVersionAtLeast call in visit is replaced.
                    if((current = i.next()).getOpcode()!=Opcodes.INVOKESTATIC || ((MethodInsnNode)current).name.equals("isJavaVersionAtLeast") == false) {
                        continue;
                    }
                    i.set(AsmUtil.invokeStatic("miteren/p/a","(Lorg/apache/commons/lang3/JavaVersion;)Z"));
                }
                return AsmUtil.writeClass(VersionVisitor, original);
            } else {
                return original;
            }
        case "net.minecraft.init.Blocks":
        case "net.minecraft.init.Items":
            if(java9OrLater) {
                final ClassNode Items;
                boolean change;
                // In Forge mode, public unmarked fields get final
                // removed and receive the fieldMarkerDescriptor annotation; otherwise only fields
                // already marked lose final.
                boolean isForge = AsmUtil.isMarked((Items = AsmUtil.readClass(original)).visibleAnnotations);
                change = false;

                for(Iterator<FieldNode> i = Items.fields.iterator(); i.hasNext();) {
                    FieldNode current;
                    // only static final fields
                    if(((current = i.next()).access & (Opcodes.ACC_STATIC | Opcodes.ACC_FINAL)) != (Opcodes.ACC_STATIC | Opcodes.ACC_FINAL))
                        continue;
                    boolean markIt = isForge?(current.access&Opcodes.ACC_PUBLIC)!=0
                        && !AsmUtil.isMarked(current.visibleAnnotations):AsmUtil.isMarked(current.visibleAnnotations);
                    if(!markIt)
                        continue;
                    change = true;
                    current.access&=~Opcodes.ACC_FINAL;
                    if(isForge) {
                        // The annotation list is created on demand, since it is null for fields
                        // with no visible annotations.
                        if(current.visibleAnnotations==null)
                            current.visibleAnnotations = new ArrayList<>(1);
                        current.visibleAnnotations.add(new AnnotationNode(fieldMarkerDescriptor));
                    }
                }
                // When no field changed, the original buffer is returned as is and the class is
                // not rewritten.
                if(change)
                    return AsmUtil.writeClass(Items, original);
                else
                    return original;
            } else {
                return original;
            }
        case "org.objectweb.asm.ClassWriter":
            // The class is handed to AsmUtil.patchMethods with getCommonSuperClass as the only
            // method named.
            return AsmUtil.patchMethods(original, new String[]{"getCommonSuperClass"});
        default:
            return original;
        }
    }

}
