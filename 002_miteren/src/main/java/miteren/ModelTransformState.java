package miteren;

import java.nio.DoubleBuffer;
import java.util.Optional;

import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraftforge.common.model.IModelState;
import net.minecraftforge.common.model.TRSRTransformation;

/**
 * Model state that picks a transform for each camera transform type from the packed matrixData.
 */
final class ModelTransformState implements IModelState {

	private byte topRotation, bottomRotation;
	private int[] matrixData;

	public ModelTransformState(byte bottomRotation, byte topRotation, int[] matrixData) {
		// initTransforms runs on matrixData before any field is assigned.
		AsmUtil.initTransforms(matrixData, topRotation, false, false);
		this.bottomRotation = bottomRotation;
		this.topRotation = topRotation;
		this.matrixData = matrixData;
	}

	@Override
	public final Optional apply(Optional part) {
		boolean disabledFeature = !part.isPresent();
		
		if(!disabledFeature) {
			Object modelPart = part.get();
			if(modelPart instanceof ItemCameraTransforms.TransformType) {
				ItemCameraTransforms.TransformType transformationType = (ItemCameraTransforms.TransformType) modelPart;
				if(transformationType != ItemCameraTransforms.TransformType.NONE) {
					if(this.bottomRotation == 0) {
						disabledFeature = true;
					} else {
						int index = AsmUtil.transformIndex(transformationType);
						// Bit 'index' of bottomRotation marks the types that have their own
						// transform; for example, index 2 tests mask 4.
						if((this.bottomRotation & (1 << index)) != 0) {
							// matrixData[0] holds 4 bits per type, e.g. index 2 covers mask 15 <<
							// 8 = 3840. Zero there means identity.
							if((matrixData[0] & (15 << (index << 2))) != 0) {
								DoubleBuffer uniformMatrix = AsmUtil.transformMatrix(matrixData, transformationType, false, null, null, null);
								// A null matrix falls back to identity.
								return uniformMatrix != null ? Optional.of(AsmUtil.toTransformation(uniformMatrix)) : Optional.of(TRSRTransformation.identity());
							}
							return Optional.of(TRSRTransformation.identity());
						}
					}
				}
			}
		}
		if(disabledFeature) {
			// topRotation selects the fallback transform; zero means identity.
			if(this.topRotation != 0) {
				DoubleBuffer uniformMatrix = AsmUtil.fallbackMatrix(matrixData, AsmUtil.defaultTransform(matrixData[0], (byte) 0), this.topRotation, false, null, null, null);
				return uniformMatrix != null ? Optional.of(AsmUtil.toTransformation(uniformMatrix)) : Optional.of(TRSRTransformation.identity());
			}
			return Optional.of(TRSRTransformation.identity());
		}
		// Reached for non-transform parts, for NONE, and for types whose bottomRotation bit is
		// clear.
		return Optional.empty();
	}
}
