// Stand-in for the game client's play (the real game is not part of this project): the mod loader's client events of
// a short session, fired as the game fires them - connect, a chunk, the world loading, the player joining, one frame
// with the debug overlay open, the chunk unloaded - and what the player was shown.
package net.minecraft.client.main;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.world.ChunkDataEvent;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;

final class Session {
	static void play() throws InterruptedException {
		EventBus bus = MinecraftForge.EVENT_BUS;
		Minecraft mc = new Minecraft();
		mc.field_71474_y.field_74330_P = true; // F3
		World world = new World(new WorldProvider(true), true);
		bus.post(new FMLNetworkEvent.ClientConnectedToServerEvent());
		Chunk chunk = world.func_72964_e(0, 0);
		bus.post(new ChunkDataEvent.Load(chunk));
		bus.post(new ChunkEvent.Load(chunk));
		Thread.sleep(Long.getLong("stub.loadMillis", 2000)); // the world loads
		EntityPlayer player = new EntityPlayer();
		bus.post(new EntityJoinWorldEvent(player, world));

		bus.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, 0.5F));
		EntityViewRenderEvent.FogDensity fog = new EntityViewRenderEvent.FogDensity(player, Blocks.field_150350_a.func_176223_P(), 0.1F);
		bus.post(fog);
		bus.post(new RenderWorldLastEvent());
		RenderGameOverlayEvent.Text text = new RenderGameOverlayEvent.Text();
		bus.post(text);
		bus.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, 0.5F));
		bus.post(new ChunkEvent.Unload(chunk));

		for (ITextComponent line : player.messages) {
			String url = line.func_150256_b().clickEvent == null ? "" : " -> " + line.func_150256_b().clickEvent.value;
			System.out.println("stand-in chat: " + line.func_150260_c() + url);
		}
		System.out.println("stand-in fog density: " + fog.getDensity() + (fog.isCanceled() ? " (set by a listener)" : ""));
		System.out.println("stand-in debug overlay: " + text.getRight());
	}
}
