/*
 * Holds a six-slot NamedData array with a count kept alongside it.
 */
package miteren;

final class NeighborBuffer {
	public int count;
	public NamedData[] sides;

	public NeighborBuffer() {
		sides = new NamedData[6];
	}
}
