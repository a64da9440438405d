package miteren;

/**
 * Holds an instruction's neighbours, its successor targets and an index.
 */
public final class BlockLinks
{
	public AbstractInsn previous;
	public AbstractInsn next;
	
	public AbstractInsn[] successors;
	
	public int index;
}
