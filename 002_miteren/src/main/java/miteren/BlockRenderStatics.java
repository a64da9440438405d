/*
 * Caches the client's BlockModelShapes and BlockColors, three default tint values and the ordinal
 * of EnumFacing.UP. All are computed once at class initialization, so the first use needs a live
 * Minecraft instance.
 */
package miteren;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockModelShapes;
import net.minecraft.client.renderer.color.BlockColors;
import net.minecraft.util.EnumFacing;

public final class BlockRenderStatics {
   public static final BlockModelShapes blockModelShapes = Minecraft.func_71410_x().func_175602_ab().func_175023_a();
   public static final BlockColors blockColors;
   public static final float[] tintDefaults = new float[]{0.5F, 0.8F, 0.6F};
   public static final int upFacingOrdinal;

   static {
      blockColors = Minecraft.func_71410_x().func_184125_al();
      upFacingOrdinal = EnumFacing.UP.ordinal();
   }
}
