package miteren;

import org.objectweb.asm.Label;

/**
 * Singly linked node pairing an int index with a Label.
 */
final class IndexedLabelNode
{
	public final int index;
	public final Label label;
	public IndexedLabelNode next;
	
	public IndexedLabelNode( int index , Label label , IndexedLabelNode next )
	{
		this.index = index;
		this.label = label;
		this.next = next;
	}
}
