// Stand-in for the game's PacketBuffer (the real game is not part of this project): reads from a netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class PacketBuffer {
	private final ByteBuf buf;

	public PacketBuffer(ByteBuf buf) {
		this.buf = buf;
	}

	public long readLong() {
		return buf.readLong();
	}
}
