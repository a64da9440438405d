/*
 * Rewrites one method's bytecode in ordered steps. It finds a given field read and deletes it
 * along with the instruction before it. It then deletes everything through a given virtual call
 * and through the next GOTO, and removes one frame node. It then looks for a given static call,
 * removes it and overwrites the two instructions after it with a hook call and LCONST_0, after
 * which frames are recomputed. Once the search for the static call begins, instructions that don't
 * match are kept.
 */
package miteren;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.analysis.Frame;

import java.util.ListIterator;

final class InstructionTransform extends MethodTransform {
   @Override
   public final boolean transform(ClassNode classNode, MethodNode methodNode) {
      // Counts the steps matched so far; cases 0 to 3 each raise it by one.
      int state = 0;
      ListIterator iterator = AsmUtil.instructionIterator(methodNode.instructions, 0);

      // Steps through a fixed instruction pattern; each state consumes the next match
      while(iterator.hasNext()) {
         AbstractInsnNode insn;
         switch(state) {
         case 0:
            // Instructions before the field read are kept.
            insn = (AbstractInsnNode) iterator.next();
            if (insn.getOpcode() == Opcodes.GETFIELD && AsmUtil.matchesField((FieldInsnNode) insn, "trl@?ehQM&1fh^p^AfP:)6FM!M9B:kGO>(wae4Ot", null)) {
               // drop the field access together with the instruction before it
               iterator.remove();
               // previous() returns the instruction before the one just removed, so the next
               // remove deletes it.
               iterator.previous();
               iterator.remove();
               ++state;
            }
            break;
         case 1:
            insn = (AbstractInsnNode) iterator.next();
            // Every instruction reached here is deleted, including the matching call itself.
            iterator.remove();
            if (insn.getOpcode() == Opcodes.INVOKEVIRTUAL && AsmUtil.matchesMethod((MethodInsnNode) insn, "/AXFO9vQIET08j7R>`:p;5XNm@.)19b-fih$wr%+")) {
               ++state;
            }
            break;
         case 2:
            insn = (AbstractInsnNode) iterator.next();
            // Deleted likewise, up to and including the GOTO.
            iterator.remove();
            if (insn.getOpcode() == Opcodes.GOTO) {
               ++state;
            }
            break;
         case 3:
            insn = (AbstractInsnNode) iterator.next();
            // A frame node is removed. A field instruction ends this state but stays in place, and
            // anything else is kept and skipped.
            if (insn.getType() == AbstractInsnNode.FRAME) {
               iterator.remove();
               ++state;
            } else if (insn.getType() == AbstractInsnNode.FIELD_INSN) {
               ++state;
            }
            break;
         default:
            insn = (AbstractInsnNode) iterator.next();
            if (insn.getOpcode() == Opcodes.INVOKESTATIC && AsmUtil.matchesMethod((MethodInsnNode) insn, "UtHsse9W6%#*41`7!6w%XO^E0FX.CF6l:D&qXSud")) {
               // replace the matched static call with the hook call
               iterator.remove();
               // After the call is removed, the two instructions that follow are overwritten in
               // place with set.
               iterator.next();
               iterator.set(AsmUtil.methodInsn(NameTable.hookOwner, "()V"));
               iterator.next();
               iterator.set(new InsnNode(Opcodes.LCONST_0));
               // Try-catch blocks and local variable entries are dropped before AsmUtil.analyze
               // rebuilds frames for the changed code and applyAnalysis writes them back.
               methodNode.tryCatchBlocks.clear();
               methodNode.localVariables = null;
               Frame<?>[] frames = AsmUtil.analyze(methodNode, classNode.name);
               AsmUtil.applyAnalysis(methodNode, frames, true);
               // changed is the inherited flag. The method returns at the first rewrite, so at
               // most one call site is replaced.
               changed = true;
               return true;
            }
         }
      }

      return true;
   }

}
