package miteren;

import static org.junit.Assert.*;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;
import net.minecraft.network.PacketBuffer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.chunk.Chunk;
import org.junit.Test;

/** The chunk-packet, tile-entity and difficulty hooks, called as the patched game methods call them. */
public class WorldHooksTest {

	/** 4096 values of bits each, low bit first, an entry running on into the next long where it must (the packet's layout). */
	static PacketBuffer packet(int[] values, int bits) {
		long[] longs = new long[(4096 * bits + 63) / 64];
		for (int i = 0; i < 4096; i++) {
			int bit = i * bits;
			longs[bit >> 6] |= (long) values[i] << (bit & 63);
			if ((bit & 63) + bits > 64) longs[(bit >> 6) + 1] |= (long) values[i] >>> (64 - (bit & 63));
		}
		ByteBuf buf = Unpooled.buffer();
		for (long l : longs) buf.writeLong(l);
		return new PacketBuffer(buf);
	}

	static int at(long[] ids, int index) { // the 16-bit layout the blocks are read into
		return (int) (ids[index >> 2] >>> ((index & 3) << 4) & 0xFFFF);
	}

	@Test
	public void chunkPacketBlockIds() {
		int max = ModUtils.getMaxBlockId(); // the mod loader's MAX_BLOCK_ID + 1, at least 4096
		assertEquals(4096, max);
		int[] palette = new int[32];
		int[] entries = new int[4096];
		for (int i = 0; i < 32; i++) palette[i] = 4000 - i * 7;
		for (int i = 0; i < 4096; i++) entries[i] = i * 13 % 32;
		long[] ids = new long[1024];
		ModUtils.readBlockIds(packet(entries, 5), 5, 16, 31, palette, ids); // 5-bit palette entries cross longs
		for (int i = 0; i < 4096; i++) assertEquals(palette[entries[i]], at(ids, i));

		int[] global = new int[4096];
		for (int i = 0; i < 4096; i++) global[i] = (i * 2654435761L & 0xFFF) < 4095 ? (int) (i * 2654435761L & 0xFFF) : 1;
		ModUtils.readBlockIds(packet(global, 13), 13, 16, max, null, ids); // width change without palette
		for (int i = 0; i < 4096; i++) assertEquals(global[i], at(ids, i));

		long[] same = new long[1024];
		PacketBuffer raw = packet(global, 16);
		ModUtils.readBlockIds(raw, 16, 16, max, null, same); // same width: copied as they are
		assertArrayEquals(ids, same);

		global[4000] = max + 1;
		try {
			ModUtils.readBlockIds(packet(global, 13), 13, 16, max, null, new long[1024]);
			fail("an id above the maximum");
		} catch (DecoderException e) {
			assertEquals("invalid id: 4097", e.getMessage());
		}
		entries[7] = 31;
		try {
			ModUtils.readBlockIds(packet(entries, 5), 5, 16, 30, palette, new long[1024]); // checked before the palette
			fail("a palette index above the maximum");
		} catch (DecoderException expected) {
		}
	}

	static class Ticking extends TileEntity implements ITickable {
		Ticking() { super(new BlockPos(1, 2, 3)); }
		public void func_73660_a() {}
	}

	@Test
	public void tileEntitiesAndDifficulty() {
		World world = new World(new WorldProvider(true), true);
		Ticking ticking = new Ticking();
		assertTrue(ModUtils.addTickableTileEntity(world, ticking));
		assertSame(world, ticking.func_145831_w());
		assertTrue(world.field_175730_i.contains(ticking));
		world.field_147481_N = true; // while the world ticks its tile entities, new ones wait in the added list
		Ticking later = new Ticking();
		ModUtils.addTickableTileEntity(world, later);
		assertTrue(world.field_147484_a.contains(later));
		assertTrue(ModUtils.addTickableTileEntity(world, new TileEntity(new BlockPos(0, 0, 0))));
		assertEquals(1, world.field_175730_i.size()); // a tile entity that does not tick is in neither list
		assertEquals(1, world.field_147484_a.size());

		world.difficulty = EnumDifficulty.HARD;
		world.totalWorldTime = 2_000_000L;
		world.worldTime = 24000L * 3;
		BlockPos pos = new BlockPos(40, 64, -20);
		float unloaded = ModUtils.getDifficultyAt(world, pos).func_180168_b();
		assertEquals(new DifficultyInstance(EnumDifficulty.HARD, 2_000_000L, 0L, 0F).func_180168_b(), unloaded, 0F);
		Chunk chunk = world.func_72964_e(2, -2);
		chunk.func_177415_c(1_800_000L);
		DifficultyInstance loaded = ModUtils.getDifficultyAt(world, pos);
		assertEquals(EnumDifficulty.HARD, loaded.func_151525_a());
		assertEquals(new DifficultyInstance(EnumDifficulty.HARD, 2_000_000L, 1_800_000L, 0.25F).func_180168_b(), loaded.func_180168_b(), 0F);
		assertTrue(loaded.func_180168_b() > unloaded);
	}
}
