package miteren;

import java.util.ArrayList;

import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

/** The global patch (AsmUtil.addGlobalPatch): marks each class the registry patches with @RuntimeMarker. */
final class MarkerPatch implements Patch {
	static final String MARKER = "Lmiteren/RuntimeMarker;";
	private boolean applied;

	@Override
	public boolean apply(ClassNode node, MethodNode method) {
		if (node.visibleAnnotations == null)
			node.visibleAnnotations = new ArrayList<>();
		if (node.visibleAnnotations.stream().noneMatch(a -> a.desc.equals(MARKER)))
			node.visibleAnnotations.add(new AnnotationNode(MARKER));
		applied = true;
		return false;
	}

	@Override
	public boolean isApplied() {
		return applied;
	}

	@Override
	public void reset() {
		applied = false;
	}

	@Override
	public String toString() {
		return "mark";
	}
}
