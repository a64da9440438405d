package miteren;

import net.minecraft.client.renderer.block.model.IBakedModel;

/** CompositeBakedModel's random pick and the model that answers for it. */
final class ModelHelper {
	/** The non-negative number a quad seed picks by; one seed always gives the same. */
	static int mask(long rand) {
		return (int) (rand >>> 16) & Integer.MAX_VALUE;
	}

	/**
	 * The model index drawn from the group whose entries start at ranges[start]: each entry holds the running total of
	 * the group's weights up to and including it in its high 32 bits and a model index in its low ones. -1 when the
	 * group weighs nothing.
	 */
	static int select(long[] ranges, int start, int totalWeight, int mask) {
		if (totalWeight <= 0) {
			return -1;
		}
		int pick = mask % totalWeight;
		for (int i = start;; i++) {
			if (pick < (int) (ranges[i] >>> 32)) {
				return (int) ranges[i];
			}
		}
	}

	/** The first of model's parts, which gives its flags, sprite and transforms. */
	static IBakedModel delegate(CompositeBakedModel model) {
		for (IBakedModel part : model.models) {
			if (part != null) {
				return part;
			}
		}
		throw new IllegalStateException("a composite model without parts");
	}
}
