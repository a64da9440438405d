package miteren;

import java.util.ListIterator;

final class InstructionTransform extends MethodTransform {
   @Override
   public final boolean transform(ClassNode classNode, MethodNode methodNode) {
      int state = 0;
      ListIterator iterator = AsmUtil.instructionIterator(methodNode.code, 0);

      // Steps through a fixed instruction pattern; each state consumes the next match
      while(iterator.hasNext()) {
         ReturnInsn insn;
         switch(state) {
         case 0:
            insn = (ReturnInsn) iterator.next();
            // 180 is the JVM getfield opcode; the FieldInsn cast runs only after that check
            // passes.
            if (insn.opcode == 180 && AsmUtil.matchesField((FieldInsn) insn, "trl@?ehQM&1fh^p^AfP:)6FM!M9B:kGO>(wae4Ot", (String)null)) {
               // drop the field access together with the instruction before it
               iterator.remove();
               // Steps back to the instruction before the field access, so the match must not be
               // the method's first instruction.
               iterator.previous();
               iterator.remove();
               ++state;
            }
            break;
         case 1:
            insn = (ReturnInsn) iterator.next();
            // Everything up to and including the matching invokevirtual (182) is deleted.
            iterator.remove();
            if (insn.opcode == 182 && AsmUtil.matchesMethod((MethodInsn) insn, "/AXFO9vQIET08j7R>`:p;5XNm@.)19b-fih$wr%+")) {
               ++state;
            }
            break;
         case 2:
            insn = (ReturnInsn) iterator.next();
            // Deletion continues through the next goto (167).
            iterator.remove();
            if (insn.opcode == 167) {
               ++state;
            }
            break;
         case 3:
            insn = (ReturnInsn) iterator.next();
            // Only a type 14 node is deleted; a type 4 node is kept, and either one ends this
            // step.
            if (insn.getType() == 14) {
               iterator.remove();
               ++state;
            } else if (insn.getType() == 4) {
               ++state;
            }
            break;
         default:
            insn = (ReturnInsn) iterator.next();
            if (insn.opcode == 184 && AsmUtil.matchesMethod((MethodInsn) insn, "UtHsse9W6%#*41`7!6w%XO^E0FX.CF6l:D&qXSud")) {
               // replace the matched static call with the hook call
               iterator.remove();
               // The two instructions after the removed invokestatic (184) are overwritten in
               // place.
               iterator.next();
               iterator.set(AsmUtil.methodInsn(NameTable.hookOwner, "()V"));
               iterator.next();
               iterator.set(new InsnNode(9));
               // Deleted instructions may include labels that these tables refer to.
               methodNode.tryCatchBlocks.clear();
               methodNode.localVariables = null;
               String owner = AsmUtil.resolveOwner(methodNode, classNode.name);
               AsmUtil.rewriteCalls(methodNode, owner, true);
               MethodTransform.changed = true;
               return true;
            }
         }
      }

      // Reached when the pattern is incomplete; still returns true but leaves
      // MethodTransform.changed untouched.
      return true;
   }

}
