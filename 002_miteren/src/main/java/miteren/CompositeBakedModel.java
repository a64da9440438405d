/*
 * Merges the quads of several baked models into one list for a given state, side and seed, and
 * forwards every other model query to the model returned by ModelHelper.delegate. Without ranges,
 * every model contributes. With ranges, each group in the ranges array lets ModelHelper.select
 * pick at most one model index for a mask taken from the seed. The arrays are kept as given, so
 * any index that select returns must fall inside models.
 */
package miteren;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.block.model.ItemOverrideList;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.EnumFacing;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Joins the quads of several models. When ranges are given, one model is picked from each range
 * based on the random seed. All other properties come from {@link ModelHelper#delegate}.
 */
final class CompositeBakedModel implements IBakedModel {
  /**
   * Holds groups, each a header long followed by entries. The header's low 32 bits count the
   * entries that follow it, and its high 32 bits go to ModelHelper.select. Null means every model
   * is used.
   */
  private long[] ranges;

  public final IBakedModel[] models;

  public CompositeBakedModel(IBakedModel[] models, long[] ranges) {
    this.models = models;
    this.ranges = ranges;
  }

  @Override
  public List func_188616_a(IBlockState state, EnumFacing side, long rand) {
    IBakedModel[] models = this.models;
    long[] ranges = this.ranges;
    List result = null;
    // The first non-empty list is used as is until a second one must be added.
    boolean resultIsModelList = true;

    if (ranges != null) {
      // The mask is computed once from the seed and reused for every group.
      int mask = ModelHelper.mask(rand);

      // Example: for ranges {(2L << 32) | 3, x, y, z}, the header gives 2 to select, which is
      // called with start index 1. Then pair skips the 3 entries to 4, and the loop ends.
      for (int pair = 0, len = ranges.length; pair < len; ) {
        long range = ranges[pair++];
        int selected =
            ModelHelper.select(ranges, pair, (int) (range >>> 32), mask);
        pair += (int) range;
        // -1 means this group adds no model for this seed.
        if (selected == -1) {
          continue;
        }

        IBakedModel model = models[selected];
        if (model == null) {
          continue;
        }

        List modelResult = model.func_188616_a(state, side, rand);
        if (modelResult.isEmpty()) {
          continue;
        }

        if (result == null) {
          result = modelResult;
        } else {
          // Copying into a fresh ArrayList before the first append leaves the first model's
          // returned list unmodified. Later lists are appended to that copy.
          if (resultIsModelList) {
            List oldResult = result;
            result = new ArrayList<>(oldResult.size() + modelResult.size());
            result.addAll(oldResult);
            resultIsModelList = false;
          }
          result.addAll(modelResult);
        }
      }
    } else {
      // Without ranges every entry is queried, so none may be null here.
      for (int i = 0, len = models.length; i < len; i++) {
        IBakedModel model = models[i];
        List modelResult = model.func_188616_a(state, side, rand);
        if (modelResult.isEmpty()) {
          continue;
        }

        if (result == null) {
          result = modelResult;
        } else {
          if (resultIsModelList) {
            List oldResult = result;
            result = new ArrayList<>(oldResult.size() + modelResult.size());
            result.addAll(oldResult);
            resultIsModelList = false;
          }
          result.addAll(modelResult);
        }
      }
    }

    // When no model gave quads, the shared immutable empty list is returned.
    return result != null ? result : Collections.emptyList();
  }

  /**
   * This and each following method answer from ModelHelper.delegate(this), not from the joined
   * models.
   */
  @Override
  public boolean func_177555_b() {
    return ModelHelper.delegate(this).func_177555_b();
  }

  @Override
  public boolean func_177556_c() {
    return ModelHelper.delegate(this).func_177556_c();
  }

  @Override
  public boolean func_188618_c() {
    return ModelHelper.delegate(this).func_188618_c();
  }

  @Override
  public ItemOverrideList func_188617_f() {
    return ModelHelper.delegate(this).func_188617_f();
  }

  @Override
  public boolean isAmbientOcclusion(IBlockState state) {
    return ModelHelper.delegate(this).isAmbientOcclusion(state);
  }

  @Override
  public ItemCameraTransforms func_177552_f() {
    return ModelHelper.delegate(this).func_177552_f();
  }

  @Override
  public Pair handlePerspective(ItemCameraTransforms.TransformType cameraTransformType) {
    return ModelHelper.delegate(this).handlePerspective(cameraTransformType);
  }

  @Override
  public TextureAtlasSprite func_177554_e() {
    return ModelHelper.delegate(this).func_177554_e();
  }
}
