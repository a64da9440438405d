/*
 * Tree node for a tableswitch instruction: a key range min..max, a default label and one target
 * label per key. clone builds a new node with labels remapped through the given map and copies
 * attributes onto it. accept converts each LabelNode to its Label and emits the switch, then the
 * node's attributes. The JVM requires max-min+1 targets; for min 3 and max 5, key 4 selects
 * targets[1].
 */
package miteren;

import java.util.List;
import java.util.Map;

import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.LabelNode;

/**
 * An instruction that implements a case statement over various continuous ordinals.
 */
public final class TableSwitchNode extends AbstractInsnNode {

	private int min;
	private int max;
	public LabelNode defaultTarget;
	/**
	 * One LabelNode per key in order from min; the list is built from the constructor's varargs.
	 */
	public List targets;

	@Override
	public final AbstractInsnNode clone(Map map) { return AsmUtil.copyAttributes(new TableSwitchNode(min, max, AsmUtil.relabel(defaultTarget, map), AsmUtil.relabelAll(targets, map)), this); }

	@Override
	public final void accept(MethodVisitor visitor) {
		Label[] labels = new Label[targets.size()];
		int length = labels.length;
		// Labels are collected in list order, which visitTableSwitchInsn maps to keys min upward.
		for (int i = 0; i < length; i++) labels[i] = AsmUtil.toLabel((LabelNode) targets.get(i));
		visitor.visitTableSwitchInsn(min, max, AsmUtil.toLabel(defaultTarget), labels);
		AsmUtil.emitAttributes(this, visitor);
	}

	///  constructors  /////////////////////////////////////////////////////////
	public TableSwitchNode(int theMin, int theMax, LabelNode theDefault, LabelNode... theTargets) {
		super(Opcodes.TABLESWITCH);
		min = theMin;
		max = theMax;
		defaultTarget = theDefault;
		targets = AsmUtil.listOf(theTargets);
	}

	///  Java bytecode metadata  ///////////////////////////////////////////////
	@Override
	public final int getType() { return TABLESWITCH_INSN; }

}
