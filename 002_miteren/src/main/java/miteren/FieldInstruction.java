package miteren;

import java.util.Map;

public final class FieldInstruction extends AbstractInsn
{
	/**
	 * Constant sort tag that tells this instruction kind apart from other AbstractInsn subclasses.
	 */
	@Override
	public final int getSort()
	{
		return 4;
	}
	
	public String name;
	public String desc;
	
	public String owner;
	
	@Override
	public final AbstractInsn copy(Map labels)
	{
		// The copy keeps the opcode, names and annotations; the label map is unused because a
		// field access refers to no labels.
		return AsmUtil.cloneAnnotations(new FieldInstruction(this.opcode, name, desc, owner), this);
	}
	
	@Override
	public final void accept(MethodVisitorBase visitor)
	{
		visitor.visitFieldInsn(this.opcode, name, desc, owner);
		
		AsmUtil.acceptAnnotations(this, visitor);
	}
	
	public FieldInstruction(int opcode, String name, String desc, String owner)
	{
		super(opcode);
		
		this.name = name;
		this.desc = desc;
		this.owner = owner;
	}
}
