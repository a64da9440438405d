package miteren;

import java.util.List;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.tree.ParameterNode;

/**
 * A held-back method header (DeobfUtil.passMethod); methodVisitor is the owner's visitor's for it once passed
 * on, and takes the code. The parameter annotation arrays have one list (or null) per parameter.
 */
public final class MethodEntry extends NameMapping {
	public String[] exceptions;
	public List<ParameterNode> parameters;
	public AnnotationEntry annotationDefault;
	public List<AnnotationEntry>[] visibleParameterAnnotations, invisibleParameterAnnotations;
	public MethodVisitor methodVisitor;

	MethodEntry(HookAdapter owner, int access, String name, String desc, String signature, String[] exceptions) {
		super(owner, access, name, desc, signature);
		this.exceptions = exceptions;
	}
}
