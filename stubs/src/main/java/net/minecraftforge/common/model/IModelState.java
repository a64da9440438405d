// Stand-in for the mod loader's IModelState (the mod loader is not part of this project): the transform of a model
// part (a view type), or of the whole model for an empty part.
package net.minecraftforge.common.model;

import java.util.Optional;

public interface IModelState {
	Optional<TRSRTransformation> apply(Optional<?> part);
}
