// Stand-in for the mod loader's EntityViewRenderEvent (the real mod loader is not part of this project): the fog
// density around the viewing entity, in the block it is in.
package net.minecraftforge.client.event;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraftforge.fml.common.eventhandler.Event;

public class EntityViewRenderEvent extends Event {
	private final Entity entity;
	private final IBlockState state;

	public EntityViewRenderEvent(Entity entity, IBlockState state) {
		this.entity = entity;
		this.state = state;
	}

	public Entity getEntity() {
		return entity;
	}

	public IBlockState getState() {
		return state;
	}

	/** The game uses the density set here when a listener cancels the event. */
	public static class FogDensity extends EntityViewRenderEvent {
		private float density;

		public FogDensity(Entity entity, IBlockState state, float density) {
			super(entity, state);
			this.density = density;
		}

		public float getDensity() {
			return density;
		}

		public void setDensity(float density) {
			this.density = density;
		}
	}
}
