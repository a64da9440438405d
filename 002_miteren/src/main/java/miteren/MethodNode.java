/*
 * Records one method as ASM tree nodes while a reader visits it: each instruction call wraps its
 * operands in a node and appends it to code through AsmUtil.addInsn, so code keeps the reader's
 * order. Method, parameter, instruction, try-catch and local variable annotations go into lists
 * created on first use. Two calls depend on earlier ones: visitInsnAnnotation attaches to an
 * instruction already in code, and visitTryCatchAnnotation looks up a block already in
 * tryCatchBlocks by index. Labels pass through AsmUtil.labelNode or AsmUtil.labelNodes, and frame
 * entries through AsmUtil.frameLabelNodes.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.Attribute;
import org.objectweb.asm.Handle;
import org.objectweb.asm.Label;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.TypePath;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.IincInsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.LineNumberNode;
import org.objectweb.asm.tree.LocalVariableNode;
import org.objectweb.asm.tree.LookupSwitchInsnNode;
import org.objectweb.asm.tree.MultiANewArrayInsnNode;
import org.objectweb.asm.tree.ParameterNode;
import org.objectweb.asm.tree.TableSwitchInsnNode;
import org.objectweb.asm.tree.InvokeDynamicInsnNode;
import org.objectweb.asm.tree.TypeAnnotationNode;
import org.objectweb.asm.tree.LocalVariableAnnotationNode;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.tree.InsnList;

public class MethodNode extends MethodVisitor
{
	public int access;
	public String name;
	public String descriptor;
	public String signature;
	/**
	 * Built by AsmUtil.toList from the exceptions array given to the constructor.
	 */
	public List exceptions;
	public List parameters;
	public List visibleAnnotations;
	public List invisibleAnnotations;
	/**
	 * Null until the first parameter annotation of that visibility; each slot stays null until
	 * that parameter gets one.
	 */
	public List[] visibleParameterAnnotations;
	public List[] invisibleParameterAnnotations;
	public int visibleAnnotableParameterCount;
	public int invisibleAnnotableParameterCount;
	public List visibleTypeAnnotations;
	public List invisibleTypeAnnotations;
	public List attributes;
	public Object defaultValue;
	public boolean deprecated;
	public InsnList code;
	public int maxStack , maxLocals;
	/**
	 * Left null for abstract methods, so visitLocalVariable must only be called on a node whose
	 * access lacks ACC_ABSTRACT.
	 */
	public List localVariables;
	public List visibleLocalVarTypeAnnotations;
	public List invisibleLocalVarTypeAnnotations;
	/**
	 * Holds MemberSignature entries in visit order; visitTryCatchAnnotation relies on that order
	 * to find a block by its index.
	 */
	public List tryCatchBlocks;
	
	/**
	 * Fixes the api at ASM6 and rejects subclasses: a subclass built through this constructor
	 * throws IllegalStateException after the fields are set, so subclasses must use the
	 * six-argument constructor.
	 */
	public MethodNode( int access , String name , String descriptor , String signature , String[] exceptions )
	{
		this( Opcodes.ASM6 , access , name , descriptor , signature , exceptions );
		
		if ( this.getClass() != MethodNode.class )
		{
			throw new IllegalStateException();
		}
	}
	
	public MethodNode( int api , int access , String name , String descriptor , String signature , String[] exceptions )
	{
		super( api );
		
		this.access = access;
		this.name = name;
		this.descriptor = descriptor;
		this.signature = signature;
		this.exceptions = AsmUtil.toList( exceptions );
		
		// Abstract methods carry no code, so no local variable list is made for them, while code
		// and tryCatchBlocks are still created for every method.
		if ( (access & Opcodes.ACC_ABSTRACT) == 0 )
		{
			this.localVariables = new ArrayList( 5 );
		}
		
		this.tryCatchBlocks = new ArrayList();
		this.code = new InsnList();
	}
	
	@Override
	public final void visitParameter( String name , int access )
	{
		if ( this.parameters == null )
		{
			this.parameters = new ArrayList( 5 );
		}
		
		this.parameters.add( new ParameterNode( name , access ) );
	}
	
	@Override
	public final AnnotationVisitor visitAnnotationDefault()
	{
		// Nothing is stored in this node directly; the returned visitor is built on a
		// DefaultValueList that is given this node.
		return new AnnotationEntry( new DefaultValueList( this ) );
	}
	
	@Override
	public final AnnotationVisitor visitAnnotation( String desc , boolean visible )
	{
		AnnotationEntry annotation = new AnnotationEntry( desc );
		
		if ( visible )
		{
			if ( this.visibleAnnotations == null )
			{
				this.visibleAnnotations = new ArrayList( 1 );
			}
			
			this.visibleAnnotations.add( annotation );
		}
		else
		{
			if ( this.invisibleAnnotations == null )
			{
				this.invisibleAnnotations = new ArrayList( 1 );
			}
			
			this.invisibleAnnotations.add( annotation );
		}
		
		return annotation;
	}
	
	@Override
	public final AnnotationVisitor visitTypeAnnotation( int typeRef , TypePath typePath , String desc , boolean visible )
	{
		TypeAnnotationNode annotation = new TypeAnnotationNode( typeRef , typePath , desc );
		
		if ( visible )
		{
			if ( visibleTypeAnnotations == null )
			{
				this.visibleTypeAnnotations = new ArrayList( 1 );
			}
			
			this.visibleTypeAnnotations.add( annotation );
		}
		else
		{
			if ( invisibleTypeAnnotations == null )
			{
				this.invisibleTypeAnnotations = new ArrayList( 1 );
			}
			
			this.invisibleTypeAnnotations.add( annotation );
		}
		
		return annotation;
	}
	
	@Override
	public final void visitAttribute( Attribute attribute )
	{
		if ( this.attributes == null )
		{
			this.attributes = new ArrayList( 1 );
		}
		
		this.attributes.add( attribute );
	}
	
	/**
	 * Empty because code already exists from the constructor.
	 */
	@Override
	public final void visitCode()
	{
	}

	@Override
	public final void visitFrame( int type , int nLocal , Object[] local , int nStack , Object[] stack )
	{
		// Null local or stack arrays are passed on as null; non-null ones go through
		// AsmUtil.frameLabelNodes before the FrameNode is built.
		AsmUtil.addInsn(
				this.code,
				new org.objectweb.asm.tree.FrameNode(
						type,
						nLocal,
						local == null ? null : AsmUtil.frameLabelNodes(local),
						nStack,
						stack == null ? null : AsmUtil.frameLabelNodes(stack)
				)
		);
	}

	/**
	 * Every opcode passed here is stored as an InsnNode.
	 */
	@Override
	public final void visitInsn( int opcode )
	{
		AsmUtil.addInsn(
				this.code,
				new InsnNode( opcode )
		);
	}

	@Override
	public final void visitIntInsn( int opcode , int operand )
	{
		AsmUtil.addInsn(
				this.code,
				new IntInsnNode( opcode , operand )
		);
	}

	/**
	 * Stores a MultiANewArrayInsnNode: type is the array descriptor and opcode the dimension count.
	 */
	@Override
	public final void visitMultiANewArrayInsn( String type , int opcode )
	{
		AsmUtil.addInsn(
				this.code,
				new MultiANewArrayInsnNode( type , opcode )
		);
	}

	@Override
	public final void visitTypeInsn( int opcode , String type )
	{
		AsmUtil.addInsn(
				this.code,
				new TypeInsnNode( opcode , type )
		);
	}

	@Override
	public final void visitFieldInsn( int opcode , String owner , String name , String descriptor )
	{
		AsmUtil.addInsn(
				this.code,
				new FieldInsnNode( opcode , owner , name , descriptor )
		);
	}

	/**
	 * From api 327680 up, this call goes to the superclass and is not recorded here.
	 * visitMethodInsn with five arguments records in that range, so the api value decides which of the two
	 * stores a MethodInsn.
	 */
	@Override
	public final void visitMethodInsn( int opcode , String owner , String name , String descriptor )
	{
		if ( this.api >= Opcodes.ASM5 )
		{
			super.visitMethodInsn( opcode , owner , name , descriptor );
			return;
		}

		AsmUtil.addInsn(
				this.code,
				new MethodInsnNode( opcode , owner , name , descriptor )
		);
	}

	@Override
	public final void visitMethodInsn( int opcode , String owner , String name , String descriptor , boolean isInterface )
	{
		// Mirror of the four-argument form: below ASM5 the call goes to the superclass. A node
		// made with the five-argument constructor has api ASM6, so its calls here always reach the
		// addInsn below.
		if ( this.api < Opcodes.ASM5 )
		{
			super.visitMethodInsn( opcode , owner , name , descriptor , isInterface );
			return;
		}

		AsmUtil.addInsn(
				this.code,
				new MethodInsnNode( opcode , owner , name , descriptor , isInterface )
		);
	}

	@Override
	public final void visitInvokeDynamicInsn( String name , String descriptor , Handle bsm , Object ... bsmArgs )
	{
		AsmUtil.addInsn(
				this.code,
				new InvokeDynamicInsnNode( name , descriptor , bsm , bsmArgs )
		);
	}

	@Override
	public final void visitJumpInsn( int opcode , Label label )
	{
		// The target label is converted with AsmUtil.labelNode, the same helper used by
		// visitLabel, line numbers, try-catch blocks and local variables.
		AsmUtil.addInsn(
				this.code,
				new JumpInsnNode( opcode , AsmUtil.labelNode(label) )
		);
	}

	@Override
	public final void visitLabel( Label label )
	{
		AsmUtil.addInsn(
				this.code,
				AsmUtil.labelNode( label )
		);
	}

	@Override
	public final void visitLdcInsn( Object cst )
	{
		AsmUtil.addInsn(
				this.code,
				new LdcInsnNode( cst )
		);
	}

	@Override
	public final void visitIincInsn( int var , int increment )
	{
		AsmUtil.addInsn(
				this.code,
				new IincInsnNode( var , increment )
		);
	}

	@Override
	public final void visitTableSwitchInsn( int min , int max , Label dflt , Label ... labels )
	{
		// The default label and the case labels are converted separately; case labels keep their
		// order, so label i still belongs to key min+i.
		AsmUtil.addInsn(
				this.code,
				new TableSwitchInsnNode( min , max , AsmUtil.labelNode(dflt) , AsmUtil.labelNodes(labels) )
		);
	}

	@Override
	public final void visitLookupSwitchInsn( Label dflt , int[] keys , Label[] labels )
	{
		// keys and labels are paired by position, so both arrays must have the same length.
		AsmUtil.addInsn(
				this.code,
				new LookupSwitchInsnNode( AsmUtil.labelNode(dflt) , keys , AsmUtil.labelNodes(labels) )
		);
	}

	/**
	 * Stores a VarInsn built from both arguments.
	 */
	@Override
	public final void visitVarInsn( int var , int index )
	{
		AsmUtil.addInsn(
				this.code,
				new VarInsn( var , index )
		);
	}

	@Override
	public final AnnotationVisitor visitInsnAnnotation( int typeRef , TypePath typePath , String desc , boolean visible )
	{
		// Must follow the instruction it annotates: if code is empty, or holds only entries with
		// opcode -1 such as labels, line numbers and frames, the walk reaches null and fails.
		AbstractInsnNode current = this.code.getLast();

		// skip entries without an opcode to reach the last real instruction
		while ( current.getOpcode() == -1 )
		{
			current = current.getPrevious();
		}

		// The annotation goes onto that instruction node, not into the method's own lists.
		TypeAnnotationNode annotation = new TypeAnnotationNode( typeRef , typePath , desc );

		if ( visible )
		{
			if ( current.visibleTypeAnnotations == null )
			{
				current.visibleTypeAnnotations = new ArrayList( 1 );
			}

			current.visibleTypeAnnotations.add( annotation );
		}
		else
		{
			if ( current.invisibleTypeAnnotations == null )
			{
				current.invisibleTypeAnnotations = new ArrayList( 1 );
			}

			current.invisibleTypeAnnotations.add( annotation );
		}

		return annotation;
	}

	@Override
	public final void visitTryCatchBlock( Label start , Label end , Label handler , String type )
	{
		this.tryCatchBlocks.add(
				new MemberSignature(
						AsmUtil.labelNode( start ),
						AsmUtil.labelNode( end ),
						AsmUtil.labelNode( handler ),
						type
				)
		);
	}

	/**
	 * Example: typeRef 0x42000300 masks to 0x000300 and shifts to index 3, the fourth recorded
	 * try-catch block, which must already be in tryCatchBlocks. Visible annotations go to that
	 * entry's upstreamRefs and invisible ones to its downstreamRefs.
	 */
	@Override
	public final AnnotationVisitor visitTryCatchAnnotation( int typeRef , TypePath typePath , String desc , boolean visible )
	{
		// the try-catch block index sits in bits 8..23 of the type reference
		MemberSignature handlerInfo = (MemberSignature)this.tryCatchBlocks.get(
				( typeRef & 0xFFFF00 ) >> 8
		);

		TypeAnnotationNode annotation = new TypeAnnotationNode( typeRef , typePath , desc );

		if ( visible )
		{
			if ( handlerInfo.upstreamRefs == null )
			{
				handlerInfo.upstreamRefs = new ArrayList( 1 );
			}

			handlerInfo.upstreamRefs.add( annotation );
		}
		else
		{
			if ( handlerInfo.downstreamRefs == null )
			{
				handlerInfo.downstreamRefs = new ArrayList( 1 );
			}

			handlerInfo.downstreamRefs.add( annotation );
		}

		return annotation;
	}

	@Override
	public final void visitLocalVariable( String name , String descriptor , String signature , Label start , Label end , int index )
	{
		this.localVariables.add(
				new LocalVariableNode( name , descriptor , signature , AsmUtil.labelNode( start ) , AsmUtil.labelNode( end ) , index )
		);
	}

	@Override
	public final AnnotationVisitor visitLocalVariableAnnotation( int typeRef , TypePath typePath , Label[] start , Label[] end , int[] index , String desc , boolean visible )
	{
		// The label arrays are converted with AsmUtil.labelNodes; these annotations go to
		// method-level lists, not onto instructions.
		LocalVariableAnnotationNode annotation = new LocalVariableAnnotationNode(
				typeRef,
				typePath,
				AsmUtil.labelNodes( start ),
				AsmUtil.labelNodes( end ),
				index,
				desc
		);

		if ( visible )
		{
			if ( this.visibleLocalVarTypeAnnotations == null )
			{
				this.visibleLocalVarTypeAnnotations = new ArrayList( 1 );
			}

			this.visibleLocalVarTypeAnnotations.add( annotation );
		}
		else
		{
			if ( this.invisibleLocalVarTypeAnnotations == null )
			{
				this.invisibleLocalVarTypeAnnotations = new ArrayList( 1 );
			}

			this.invisibleLocalVarTypeAnnotations.add( annotation );
		}

		return annotation;
	}

	@Override
	public final void visitLineNumber( int line , Label start )
	{
		AsmUtil.addInsn(
				this.code,
				new LineNumberNode( line , AsmUtil.labelNode(start) )
		);
	}
	
	@Override
	public final void visitMaxs( int maxStack , int maxLocals )
	{
		// Stored as given; nothing here recomputes them if code is changed later.
		this.maxStack = maxStack;
		this.maxLocals = maxLocals;
	}
	
	/**
	 * Not final, unlike the other visit methods, so a subclass made through the six-argument
	 * constructor can act when the method ends.
	 */
	@Override
	public void visitEnd()
	{
	}

	@Override
	public final void visitAnnotableParameterCount( int parameterCount , boolean visible )
	{
		// Only stored; the parameter annotation arrays below are sized from the descriptor, not
		// from this count.
		if ( visible )
		{
			this.visibleAnnotableParameterCount = parameterCount;
		}
		else
		{
			this.invisibleAnnotableParameterCount = parameterCount;
		}
	}

	@Override
	public final AnnotationVisitor visitParameterAnnotation( int parameter , String desc , boolean visible )
	{
		AnnotationEntry annotation = new AnnotationEntry( desc );
		
		if ( visible )
		{
			if ( this.visibleParameterAnnotations == null )
			{
				// Created on the first visible parameter annotation with one slot per entry of
				// AsmUtil.argumentTypes for the descriptor, so parameter must be a valid index
				// into it.
				this.visibleParameterAnnotations = new List[ AsmUtil.argumentTypes( this.descriptor ).length ];
			}
			
			if ( this.visibleParameterAnnotations[ parameter ] == null )
			{
				this.visibleParameterAnnotations[ parameter ] = new ArrayList( 1 );
			}
			
			this.visibleParameterAnnotations[ parameter ].add( annotation );
		}
		else
		{
			if ( this.invisibleParameterAnnotations == null )
			{
				this.invisibleParameterAnnotations = new List[ AsmUtil.argumentTypes( this.descriptor ).length ];
			}
			
			if ( this.invisibleParameterAnnotations[ parameter ] == null )
			{
				this.invisibleParameterAnnotations[ parameter ] = new ArrayList( 1 );
			}
			
			this.invisibleParameterAnnotations[ parameter ].add( annotation );
		}

		return annotation;
	}
}
