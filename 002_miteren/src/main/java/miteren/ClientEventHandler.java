/*
 * Client-side Forge subscriber that registers itself on the event bus when it is constructed, so
 * building one instance wires up every handler. Chunk and render-tick events go to ChunkTracker,
 * and chunk data goes to ModUtils, only while the matching FeatureFlags switch is on. The other
 * handlers show a one-time version warning, force fog off in most cases and add version lines to
 * the debug overlay, reading and writing the static SessionState and ClientState.
 */
package miteren;

import java.util.List;

import net.minecraft.block.material.Material;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.world.ChunkDataEvent;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;

public class ClientEventHandler
{

	public ClientEventHandler()
	{
		MinecraftForge.EVENT_BUS.register(this);
	}

	@SubscribeEvent
	public void onClientConnected(FMLNetworkEvent.ClientConnectedToServerEvent event)
	{
		ModUtils.initClient();
	}

	@SubscribeEvent
	public void onChunkUnload(ChunkEvent.Unload event)
	{
		// If trackChunks changes while chunks are loaded, ChunkTracker can see loads without
		// matching unloads, or the reverse.
		if (FeatureFlags.trackChunks)
		{
			ChunkTracker.onChunkUnload(event.getChunk());
		}
	}

	@SubscribeEvent
	public void onRenderTick(TickEvent.RenderTickEvent event)
	{
		if (FeatureFlags.renderTickHook)
		{
			ChunkTracker.onRenderTick(event);
		}
	}

	@SubscribeEvent
	public void onEntityJoinWorld(EntityJoinWorldEvent event)
	{
		if (event.getWorld().field_72995_K && !SessionState.warningShown && event.getEntity() instanceof EntityPlayer)
		{
			// The flag is set before sending, so the warning is attempted at most once while
			// warningShown stays true, even if sending throws.
			SessionState.warningShown = true;
			ModUtils.sendVersionWarning((EntityPlayer) event.getEntity(), false);
		}
	}

	@SubscribeEvent
	public void onChunkLoad(ChunkEvent.Load event)
	{
		if (FeatureFlags.trackChunks)
		{
			ChunkTracker.onChunkLoad(event.getChunk());
		}
	}

	@SubscribeEvent
	public void onRenderWorldLast(RenderWorldLastEvent event)
	{
		if (ClientState.renderFlag)
		{
		}
	}

	@SubscribeEvent
	public void onChunkDataLoad(ChunkDataEvent.Load event)
	{
		if (FeatureFlags.checkChunkData)
		{
			ModUtils.validateHeightMap(event.getChunk());
		}
	}

	/**
	 * At HIGH priority the event is canceled before normal-priority handlers run; Forge skips
	 * canceled events for any handler that does not ask to receive them.
	 */
	@SubscribeEvent(priority = EventPriority.HIGH)
	public void onFogDensity(EntityViewRenderEvent.FogDensity event)
	{
		Material material;
		Entity entity;
		
		material = event.getState().func_185904_a();
		entity = event.getEntity();	
		
		// Fog is left alone for either of the two listed materials or for a living entity with the
		// listed effect; anything else gets zero density.
		if (material == Material.field_151586_h || material == Material.field_151587_i || ((entity instanceof EntityLivingBase && ((EntityLivingBase)entity).func_70644_a(MobEffects.field_76440_q))))
		{			
			return ; // Do nothing
		}
		
    	event.setDensity(0.0f);
    	event.setCanceled(true);
	}

	@SubscribeEvent
	public void onDebugText(RenderGameOverlayEvent.Text event)
	{
		if (Minecraft.func_71410_x().field_71474_y.field_74330_P)
		{
			List list;
			
			list = event.getRight();
			
			list.add(null);
			list.add("Miteren 2.0.151");
			list.add("(test build)");
			
			// Added only when ModUtils.isOutdated returns true for ClientState.latestVersion.
			if (ModUtils.isOutdated(ClientState.latestVersion))
			{
				list.add("(update available)");
			}
		}
	}

}
