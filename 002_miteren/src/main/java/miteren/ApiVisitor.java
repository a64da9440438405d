package miteren;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AnnotationNode;

/**
 * An annotation node that also holds an int value and a {@link PathDescriptor}.
 */
public class ApiVisitor extends AnnotationNode {

	public PathDescriptor delegate;
	public int access;

	///  constructors  /////////////////////////////////////////////////////////
	public ApiVisitor(int theAccess, PathDescriptor delegate_, String desc) {
		super(Opcodes.ASM6, desc);
		access = theAccess;
		delegate = delegate_;
	}

	/**
	 * Rejects subclasses.
	 */
	public ApiVisitor(int theAccess, PathDescriptor delegate_, String desc, byte dummy) {
		this(theAccess, delegate_, desc);
		// Exact class check: a subclass using this constructor gets IllegalStateException after
		// the fields are set.
		if (this.getClass() != ApiVisitor.class) {
			throw new IllegalStateException();
		}
	}

}
