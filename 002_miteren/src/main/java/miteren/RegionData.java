/*
 * Mutable record tied to one ChunkTask, with one int array slot per entry of Sides.ALL, each null
 * until assigned.
 */
package miteren;

import java.util.List;
import java.util.Set;

public final class RegionData{

	public final ChunkTask chunk;
	public final int[][] sideData = new int[Sides.ALL.length][];
	public float minX, minY, weight;
	public int count;
	public Set visibleSet;
	public List entries;
	public long timestamp;

	public RegionData(ChunkTask chunk) {
		this.chunk = chunk;
	}
}
