// Stand-in for the game's ModelRotation (the real game is not part of this project): the unrotated state only.
package net.minecraft.client.renderer.block.model;

import java.util.Optional;
import net.minecraftforge.common.model.IModelState;
import net.minecraftforge.common.model.TRSRTransformation;

public enum ModelRotation implements IModelState {
	X0_Y0;

	@Override
	public Optional<TRSRTransformation> apply(Optional<?> part) {
		return part.isPresent() ? Optional.empty() : Optional.of(TRSRTransformation.identity());
	}
}
