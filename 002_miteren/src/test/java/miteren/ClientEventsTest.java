package miteren;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.MobEffects;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.terraingen.BiomeEvent$GetWaterColor;
import net.minecraftforge.event.world.ChunkDataEvent;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** ClientEventHandler on the mod loader's bus (the stand-in's), as the mod's start registers it; the biome colour lists. */
public class ClientEventsTest {
	static final EventBus BUS = MinecraftForge.EVENT_BUS;
	static final Minecraft MC = new Minecraft();
	static final World CLIENT = new World(new WorldProvider(true), true);

	@BeforeClass
	public static void register() {
		new ClientEventHandler();
	}

	@AfterClass
	public static void reset() {
		UpdateChecker.state.active = false;
		UpdateChecker.state.result = ResultType.INITIAL;
		UpdateChecker.state.messages = null;
	}

	@Test
	public void chunkTrackingAndRenderTicks() {
		Chunk chunk = new World(new WorldProvider(true), false).func_72964_e(3, 4);
		BUS.post(new ChunkEvent.Load(chunk));
		assertTrue(ChunkTracker.loaded.contains(chunk));
		BUS.post(new ChunkEvent.Unload(chunk));
		assertFalse(ChunkTracker.loaded.contains(chunk));
		FeatureFlags.trackChunks = false; // read at each event
		BUS.post(new ChunkEvent.Load(chunk));
		assertFalse(ChunkTracker.loaded.contains(chunk));
		FeatureFlags.trackChunks = true;

		long frames = ChunkTracker.frames;
		BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, 0.25F));
		BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, 0.75F));
		assertEquals(frames + 1, ChunkTracker.frames);
		assertEquals(0.25F, ChunkTracker.partialTicks, 0);
		FeatureFlags.renderTickHook = false;
		BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, 0.5F));
		assertEquals(frames + 1, ChunkTracker.frames);
		FeatureFlags.renderTickHook = true;
	}

	@Test
	public void heightMapCheckedWhenChunkDataLoads() {
		Chunk chunk = new World(new WorldProvider(true), false).func_72964_e(0, 0);
		chunk.func_177446_d(true); // populated
		chunk.func_177421_e(true); // lit
		chunk.func_177445_q()[5] = 300;
		BUS.post(new ChunkDataEvent.Load(chunk));
		assertEquals(0, chunk.func_177445_q()[5]); // an empty chunk: recalculated from its (no) blocks
		assertFalse(chunk.func_177423_u()); // to be lit again
		chunk.func_177421_e(true);
		BUS.post(new ChunkDataEvent.Load(chunk)); // a valid height map is left alone
		assertTrue(chunk.func_177423_u());
	}

	static EntityViewRenderEvent.FogDensity fog(Entity entity, Material in) {
		EntityViewRenderEvent.FogDensity event = new EntityViewRenderEvent.FogDensity(entity,
				in == null ? Blocks.field_150350_a.func_176223_P() : new Block(in).func_176223_P(), 0.3F);
		BUS.post(event);
		return event;
	}

	@Test
	public void fogRemovedButInWaterLavaOrBlind() {
		EntityPlayer player = new EntityPlayer();
		EntityViewRenderEvent.FogDensity air = fog(player, null);
		assertTrue(air.isCanceled());
		assertEquals(0F, air.getDensity(), 0);
		for (Material m : new Material[] { Material.field_151586_h, Material.field_151587_i }) {
			assertFalse(fog(player, m).isCanceled());
		}
		player.effects.add(MobEffects.field_76440_q);
		EntityViewRenderEvent.FogDensity blind = fog(player, null);
		assertFalse(blind.isCanceled());
		assertEquals(0.3F, blind.getDensity(), 0);
	}

	static List<String> join(Entity entity, World world) {
		BUS.post(new EntityJoinWorldEvent(entity, world));
		List<String> lines = new ArrayList<>();
		if (entity instanceof EntityPlayer) {
			for (ITextComponent c : ((EntityPlayer) entity).messages) {
				lines.add(c.func_150260_c() + (c.func_150256_b().clickEvent == null ? "" : " " + c.func_150256_b().clickEvent.value));
			}
		}
		return lines;
	}

	static List<String> overlay(boolean open) {
		MC.field_71474_y.field_74330_P = open;
		RenderGameOverlayEvent.Text text = new RenderGameOverlayEvent.Text();
		BUS.post(text);
		return text.getRight();
	}

	@Test
	public void versionWarningOncePerConnectionAndTheDebugOverlay() {
		UpdateCheckState state = UpdateChecker.state;
		state.result = ResultType.LATEST;
		state.active = true;
		BUS.post(new FMLNetworkEvent.ClientConnectedToServerEvent());
		assertEquals(Arrays.asList(), join(new Entity(), CLIENT));
		assertEquals(Arrays.asList(), join(new EntityPlayer(), new World(new WorldProvider(true), false))); // the server's world
		assertEquals(Arrays.asList("Your client is using a Miteren test build."), join(new EntityPlayer(), CLIENT));
		assertEquals(Arrays.asList(), join(new EntityPlayer(), CLIENT));
		assertEquals(Arrays.asList(null, "Miteren 2.0.151", "(test build)"), overlay(true));
		assertEquals(Arrays.asList(), overlay(false));

		state.result = ResultType.OUTDATED;
		state.messages = Arrays.asList(new TextComponentString("from the server"));
		BUS.post(new FMLNetworkEvent.ClientConnectedToServerEvent()); // a new session
		assertEquals(Arrays.asList("Your client is using a Miteren test build.", "Your client's Miteren version needs updating.",
				"[Click here for the latest download]. http://forum.example/index.php?page=Thread&threadID=10820", "from the server"),
				join(new EntityPlayer(), CLIENT));
		assertEquals(Arrays.asList(null, "Miteren 2.0.151", "(test build)", "(update available)"), overlay(true));
		state.active = false; // the check has not ended
		assertEquals(3, overlay(true).size());
	}

	public static class WaterListener {
		@SubscribeEvent
		public void colour(BiomeEvent$GetWaterColor event) {
		}
	}

	@Test
	public void biomeColourListsTellWhetherAnyoneListens() {
		int bus = BiomeColorEvents.busId;
		assertEquals(0, BiomeColorEvents.waterListeners.getListeners(bus).length);
		BUS.register(new WaterListener());
		assertEquals(1, BiomeColorEvents.waterListeners.getListeners(bus).length);
		assertEquals(0, BiomeColorEvents.grassListeners.getListeners(bus).length);
		assertEquals(0, BiomeColorEvents.foliageListeners.getListeners(bus).length);
		assertEquals(0, BiomeColorEvents.waterListeners.getListeners(bus + 1).length); // another bus
	}
}
