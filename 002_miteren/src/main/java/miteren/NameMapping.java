package miteren;

import java.util.List;

import org.objectweb.asm.Attribute;
import org.objectweb.asm.tree.TypeAnnotationNode;

/**
 * A field or method that a HookAdapter holds back until its annotations are read: its header and annotations, until
 * DeobfUtil passes them on to the owner's visitor (visited) or drops them. remapped is set with a new name by
 * DeobfUtil.setNameAndFlag. Lists stay null until their first entry.
 */
public abstract class NameMapping {
	public final HookAdapter owner;
	public boolean visited, remapped;
	public int access;
	public String name, desc, signature;
	public List<AnnotationEntry> visibleAnnotations, invisibleAnnotations;
	public List<TypeAnnotationNode> visibleTypeAnnotations, invisibleTypeAnnotations;
	public List<Attribute> attributes;

	NameMapping(HookAdapter owner, int access, String name, String desc, String signature) {
		this.owner = owner;
		this.access = access;
		this.name = name;
		this.desc = desc;
		this.signature = signature;
	}
}
