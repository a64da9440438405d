/*
 * Per-chunk work item owned by a ChunkScheduler: it carries scheduling state in public fields and
 * runs through ChunkTaskHelper.execute. start and stop set and clear one bit in the owner's flags
 * entry chosen by ChunkTaskHelper.flagIndex.
 */
package miteren;

import java.util.List;
import java.util.Set;

import net.minecraft.world.chunk.Chunk;

public final class ChunkTask implements Runnable, Lifecycle {

	public final ChunkScheduler owner;
	
	public Chunk chunk;
	
	public int index;
	
	public long timestamp, deadline;

	public boolean queued;
	
	public long startTime, endTime;
	
	public long lastTick;

	public long lastUsed;
	
	public float score;
	
	public byte priority;

	public byte state;

	public float progress;

	public Set pending;
	public List listeners;

	public int[] indices;

	public int count;

	public float weight;

	public ChunkTask(ChunkScheduler owner,int index,int priority) {
		this.owner = owner;
		this.index = index;
		// The cast keeps only the low eight bits, so a priority of 200 is stored as -56.
		this.priority = (byte)priority;
	}
	
	@Override
	public final void run() {
		ChunkTaskHelper.execute(ChunkTask.this);
	}

	@Override
	public final void start() {
		owner.flags[ChunkTaskHelper.flagIndex(this)] |= 0x100000000000L;
		if(ChunkRuntime.$assertionsOff) {
			owner.tasks.add(ChunkTask.this);
		}
	}

	@Override
	public final void stop() {
		owner.flags[ChunkTaskHelper.flagIndex(this)] &= ~0x100000000000L;
	}
}
