/*
 * Immutable pair of ints; FcUtil.stackEffect returns one for each instruction.
 */
package miteren;

public final class IndexPair{

	public final int end;
	public final int start;

	public IndexPair(int start, int end){
		this.start = start;
		this.end = end;
	}
}
