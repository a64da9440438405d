/*
 * Model state whose apply maps a model part to a transformation looked up in packed matrix data.
 * An absent part, or a non-NONE camera transform type when ownTransforms is 0, goes to the
 * fallback slot. A type whose own bit is set is built from matrixData, and every other part gives
 * an empty result. A null matrix from AsmUtil becomes the identity in both places.
 */
package miteren;

import java.nio.DoubleBuffer;
import java.util.Optional;

import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraftforge.common.model.IModelState;
import net.minecraftforge.common.model.TRSRTransformation;

final class ModelTransformState implements IModelState {

	private byte fallbackSlot, ownTransforms;
	private int[] matrixData;

	public ModelTransformState(byte ownTransforms, byte fallbackSlot, int[] matrixData) {
		// matrixData goes through AsmUtil.initTransforms before it is stored, and the same array
		// is kept, not copied.
		AsmUtil.initTransforms(matrixData, fallbackSlot, false, false);
		this.ownTransforms = ownTransforms;
		this.fallbackSlot = fallbackSlot;
		this.matrixData = matrixData;
	}

	@Override
	public final Optional apply(Optional part) {
		boolean useFallback = !part.isPresent();
		
		if(!useFallback) {
			Object modelPart = part.get();
			if(modelPart instanceof ItemCameraTransforms.TransformType) {
				ItemCameraTransforms.TransformType transformationType = (ItemCameraTransforms.TransformType) modelPart;
				if(transformationType != ItemCameraTransforms.TransformType.NONE) {
					if(this.ownTransforms == 0) {
						useFallback = true;
					} else {
						int index = AsmUtil.transformIndex(transformationType);
						// Bit 'index' of ownTransforms marks the types that have their own
						// transform; for example, index 2 tests mask 4.
						if((this.ownTransforms & (1 << index)) != 0) {
							// matrixData[0] holds a 4-bit field for each type: index 2 tests 15 <<
							// 8, that is 0xF00. A zero field gives the identity without building a
							// matrix.
							if((matrixData[0] & (15 << (index << 2))) != 0) {
								DoubleBuffer matrix = AsmUtil.transformMatrix(matrixData, transformationType, false, null, null, null);
								return matrix != null ? Optional.of(AsmUtil.toTransformation(matrix)) : Optional.of(TRSRTransformation.identity());
							}
							return Optional.of(TRSRTransformation.identity());
						}
					}
				}
			}
		}
		if(useFallback) {
			// fallbackSlot selects the fallback transform; zero means identity.
			if(this.fallbackSlot != 0) {
				// The fallback matrix starts from AsmUtil.defaultTransform of matrixData[0], and
				// fallbackSlot selects the entry.
				DoubleBuffer matrix = AsmUtil.fallbackMatrix(matrixData, AsmUtil.defaultTransform(matrixData[0], (byte) 0), this.fallbackSlot, false, null, null, null);
				return matrix != null ? Optional.of(AsmUtil.toTransformation(matrix)) : Optional.of(TRSRTransformation.identity());
			}
			return Optional.of(TRSRTransformation.identity());
		}
		// Reached for non-transform parts, for NONE, and for types whose ownTransforms bit is
		// clear.
		return Optional.empty();
	}
}
