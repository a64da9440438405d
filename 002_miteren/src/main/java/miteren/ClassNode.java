/*
 * Collects a class's structure into public fields by acting as an ASM ClassVisitor: a reader calls
 * visit first and then the other visit methods, and each call stores its arguments or appends a
 * new node to a list. Methods that return a visitor hand back the same node they just stored, so
 * the reader's later calls for annotations, fields, methods or the module fill in those nodes in
 * place. Optional lists stay null until their first entry arrives, while fields, methods,
 * interfaces and innerClasses start as empty lists. Only ClassNode itself can be built, because
 * the public constructor rejects subclasses.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.Attribute;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.ModuleVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.TypePath;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.ModuleNode;
import org.objectweb.asm.tree.TypeAnnotationNode;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.ClassVisitor;

public class ClassNode extends ClassVisitor
{
	public int version;
	public int access;
	public String name;
	public String signature;
	public String superName;
	/**
	 * Starts as an empty list and is replaced in visit by AsmUtil.toList of the interfaces array,
	 * so it holds whatever the last visit call passed.
	 */
	public List interfaces = new ArrayList();
	public String sourceFile;
	public String sourceDebug;
	public String outerClass;
	public String outerMethod;
	public String outerMethodDesc;
	public String nestHost;
	public ModuleNode module;
	/**
	 * Null until the first visible class annotation arrives, like the other annotation, attribute
	 * and nestMembers lists below, so code reading them must check for null.
	 */
	public List visibleAnnotations;
	public List invisibleAnnotations;
	public List visibleTypeAnnotations;
	public List invisibleTypeAnnotations;
	public List attributes;
	public List nestMembers;
	/**
	 * Created eagerly, unlike the lists above, so visitInnerClass can append without a null check.
	 */
	public List innerClasses = new ArrayList();
	public List fields;
	public List methods;
	
	/**
	 * Sets the ASM9 api and creates the fields and methods lists, which visitField and visitMethod
	 * append to without checks.
	 */
	private ClassNode()
	{
		super( Opcodes.ASM9 );
		this.fields = new ArrayList();
		this.methods = new ArrayList();
	}
	
	/**
	 * The byte argument is never read; it only gives this public constructor a signature different
	 * from the private one. Because of the class check, constructing any subclass through it
	 * throws IllegalStateException.
	 */
	public ClassNode( byte marker )
	{
		this();
		
		if ( this.getClass() != ClassNode.class )
		{
			throw new IllegalStateException();
		}
	}
	
	@Override
	public final void visit( int version , int access , String name , String signature , String superName , String[] interfaces )
	{
		this.version = version;
		this.access = access;
		this.name = name;
		this.signature = signature;
		this.superName = superName;
		this.interfaces = AsmUtil.toList( interfaces );
	}
	
	/**
	 * Stores the source file and debug text.
	 */
	@Override
	public final void visitSource( String source , String debug )
	{
		this.sourceFile = source;
		this.sourceDebug = debug;
	}
	
	@Override
	public final void visitOuterClass( String outerClass , String name , String descriptor )
	{
		this.outerClass = outerClass;
		this.outerMethod = name;
		this.outerMethodDesc = descriptor;
	}
	
	@Override
	public final AnnotationVisitor visitAnnotation( String desc , boolean visible )
	{
		// The entry is stored before it is returned, so the annotation values the reader visits
		// next land in the object already held in the list.
		AnnotationEntry n = new AnnotationEntry( desc );
		
		if ( visible )
		{
			if ( this.visibleAnnotations == null )
			{
				this.visibleAnnotations = new ArrayList( 1 );
			}
			
			this.visibleAnnotations.add( n );
		}
		else
		{
			if ( this.invisibleAnnotations == null )
			{
				this.invisibleAnnotations = new ArrayList( 1 );
			}
			
			this.invisibleAnnotations.add( n );
		}
		
		return n;
	}
	
	@Override
	public final AnnotationVisitor visitTypeAnnotation( int typeRef , TypePath typePath , String desc , boolean visible )
	{
		TypeAnnotationNode n = new TypeAnnotationNode( typeRef , typePath , desc );
		
		if ( visible )
		{
			if ( this.visibleTypeAnnotations == null )
			{
				this.visibleTypeAnnotations = new ArrayList( 1 );
			}
			
			this.visibleTypeAnnotations.add( n );
		}
		else
		{
			if ( this.invisibleTypeAnnotations == null )
			{
				this.invisibleTypeAnnotations = new ArrayList( 1 );
			}
			
			this.invisibleTypeAnnotations.add( n );
		}
		
		return n;
	}
	
	@Override
	public final void visitAttribute( Attribute attr )
	{
		if ( this.attributes == null )
		{
			this.attributes = new ArrayList( 1 );
		}
		
		this.attributes.add( attr );
	}
	
	@Override
	public final void visitNestHost( String nestHost )
	{
		this.nestHost = nestHost;
	}
	
	/**
	 * A second call replaces the earlier module node rather than adding to it.
	 */
	@Override
	public final ModuleVisitor visitModule( String name , int access , String version )
	{
		this.module = new ModuleNode( name , access , version );
		
		return this.module;
	}
	
	@Override
	public final void visitNestMember( String nestMember )
	{
		if ( this.nestMembers == null )
		{
			this.nestMembers = new ArrayList();
		}
		
		this.nestMembers.add( nestMember );
	}
	
	@Override
	public final void visitInnerClass( String name , String outerName , String innerName , int access )
	{
		// Entries keep the order of the calls, and a repeated name is stored again without any
		// check.
		InnerClassEntry innerClass = new InnerClassEntry( name , outerName , innerName , access );
		
		this.innerClasses.add( innerClass );
	}
	
	@Override
	public final FieldVisitor visitField( int access , String name , String descriptor , String signature , Object value )
	{
		// The returned node receives the field's own annotations and attributes, and it is already
		// in fields when that happens.
		FieldNode field = new FieldNode( access , name , descriptor , signature , value );
		
		this.fields.add( field );
		
		return field;
	}
	
	@Override
	public final MethodVisitor visitMethod( int access , String name , String descriptor , String signature , String[] exceptions )
	{
		// Builds a miteren.MethodNode, whose five-argument constructor rejects subclasses, so the
		// list holds nodes of exactly that class.
		MethodNode method = new MethodNode( access , name , descriptor , signature , exceptions );
		
		this.methods.add( method );
		
		return method;
	}
	
	/**
	 * No finishing step is needed because every earlier call already stored its data.
	 */
	@Override
	public final void visitEnd()
	{
	}
}
