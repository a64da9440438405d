package miteren;

import java.lang.reflect.Field;

import net.minecraft.world.chunk.Chunk;

/**
 * Holds a reflective handle on a field of {@link Chunk}.
 */
public class ChunkFieldHolder {
  /**
   * Looked up once, when this holder class is first initialised.
   */
  public static final Field chunkField =
      AsmUtil.findField(Chunk.class, "field_76650_s", true);
}
