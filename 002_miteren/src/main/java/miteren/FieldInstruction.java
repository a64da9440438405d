/*
 * ASM instruction node for a field access carrying owner, name and descriptor. accept replays it
 * as visitFieldInsn and then hands its annotations to the visitor through AsmUtil. clone builds a
 * node with the same opcode and operands and copies the annotations.
 */
package miteren;

import java.util.Map;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.tree.AbstractInsnNode;

public final class FieldInstruction extends AbstractInsnNode
{
	@Override
	public final int getType()
	{
		// 4 is ASM's FIELD_INSN instruction type.
		return 4;
	}
	
	public String name;
	public String desc;
	
	public String owner;
	
	@Override
	public final AbstractInsnNode clone(Map labels)
	{
		// The label map is not needed, since a field instruction refers to no labels.
		return AsmUtil.cloneAnnotations(new FieldInstruction(this.opcode, owner, name, desc), this);
	}
	
	@Override
	public final void accept(MethodVisitor visitor)
	{
		visitor.visitFieldInsn(this.opcode, owner, name, desc);
		
		AsmUtil.acceptAnnotations(this, visitor);
	}
	
	public FieldInstruction(int opcode, String owner, String name, String desc)
	{
		super(opcode);
		
		this.name = name;
		this.desc = desc;
		this.owner = owner;
	}
}
