/*
 * Creates client-side objects once, when the class first loads, and shares them through static
 * fields: a face order of six faces plus a trailing null, two Matrix4 instances, a 16-double
 * buffer that fits one 4x4 matrix, and a RenderWorker.
 */
package miteren;

import java.nio.DoubleBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.color.ItemColors;
import net.minecraft.util.EnumFacing;

import org.lwjgl.BufferUtils;

public final class ClientStatics {
   public static final EnumFacing[] facingOrder;
   public static final Matrix4 sharedMatrixA;
   public static final RenderWorker renderWorker;
   public static final DoubleBuffer matrixBuffer;
   public static final ItemColors itemColors;
   public static final Matrix4 sharedMatrixB;

   static {
      facingOrder = new EnumFacing[]{EnumFacing.DOWN, EnumFacing.UP, EnumFacing.NORTH, EnumFacing.SOUTH, EnumFacing.WEST, EnumFacing.EAST, null};
      renderWorker = new RenderWorker();
      matrixBuffer = BufferUtils.createDoubleBuffer(16);
      sharedMatrixA = new Matrix4();
      sharedMatrixB = new Matrix4();
      // Reads the item colours from Minecraft.func_71410_x(), so that call must already give a
      // usable instance when this class first loads.
      itemColors = Minecraft.func_71410_x().getItemColors();
   }
}
