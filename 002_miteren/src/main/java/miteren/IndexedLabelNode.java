/*
 * Singly linked list cell that pairs an int index with a CodeLabel; only next can change, so cells
 * can be relinked while their data stays fixed.
 */
package miteren;

final class IndexedLabelNode
{
	public final int index;
	public final CodeLabel label;
	public IndexedLabelNode next;
	
	public IndexedLabelNode( int index , CodeLabel label , IndexedLabelNode next )
	{
		this.index = index;
		this.label = label;
		this.next = next;
	}
}
