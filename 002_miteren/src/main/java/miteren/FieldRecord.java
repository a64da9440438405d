package miteren;

import org.objectweb.asm.FieldVisitor;

/** A held-back field (DeobfUtil.passField); fieldVisitor is the owner's visitor's for it once passed on. */
public final class FieldRecord extends NameMapping {
	public Object value;
	public FieldVisitor fieldVisitor;

	FieldRecord(HookAdapter owner, int access, String name, String desc, String signature, Object value) {
		super(owner, access, name, desc, signature);
		this.value = value;
	}
}
