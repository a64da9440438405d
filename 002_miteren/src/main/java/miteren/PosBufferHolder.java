/*
 * Pairs a PosBuffer built with 1024 with a reusable MutableBlockPos. The public constructor
 * forwards to a private one that ignores its byte.
 */
package miteren;

import net.minecraft.util.math.BlockPos;

final class PosBufferHolder {
   public final PosBuffer buffer;
   public final BlockPos.MutableBlockPos mutablePos;

   public PosBufferHolder() {
      this((byte)0);
   }

   private PosBufferHolder(byte marker) {
      this.mutablePos = new BlockPos.MutableBlockPos();
      this.buffer = new PosBuffer(1024);
   }
}
