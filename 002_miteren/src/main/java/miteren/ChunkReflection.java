/*
 * Holds shared reflection handles for two Chunk fields found through AsmUtil.findField, a flag
 * that is true when assertions are off for this class, and one ThreadLocalState instance.
 */
package miteren;

import java.lang.reflect.Field;

import net.minecraft.world.chunk.Chunk;

class ChunkReflection
{
    static final boolean assertionsOff = !ChunkReflection.class.desiredAssertionStatus();
    public static final Field heightMapMinimumField = AsmUtil.findField(Chunk.class, "field_82912_p", true);
    public static final Field precipitationHeightMapField = AsmUtil.findField(Chunk.class, "field_76638_b", true);
    public static final ThreadLocal scratchPads = new ThreadLocalState();
}
