/*
 * Static helpers for a Forge mod: chiefly a light engine for chunks, plus collision gathering,
 * update-check packets, chat markup, stack-trace trimming and packed-array and ring-buffer
 * utilities. Block changes pass from updateLightAt or relightAt to recalculateLight and
 * propagateLightFromBlock, which floods light outward with propagateBorderLight or, when light
 * drops, darkens with removeLight and refills with propagateQueuedLight. relightChunk lights whole
 * chunks through spreadLightLevels and applyLightLevels, then evens the borders via
 * mergeEdgeLightX, mergeEdgeLightZ and spreadLightAcrossBorder. These share a ScratchPad's queues,
 * visited bits and mutable position plus a 3 by 3 ChunkCache, and callers clear each queue after
 * draining it.
 */
package miteren;

import miteren.launch.Main;

import io.netty.handler.codec.DecoderException;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.locks.LockSupport;

import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.network.PacketBuffer;
import net.minecraft.scoreboard.Team;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ClassInheritanceMultiMap;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.event.ClickEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraft.world.chunk.BlockStateContainer;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.chunk.NibbleArray;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.MetadataCollection;
import net.minecraftforge.fml.common.ModMetadata;
import net.minecraftforge.fml.common.versioning.DefaultArtifactVersion;
import net.minecraftforge.fml.common.versioning.InvalidVersionSpecificationException;
import net.minecraftforge.fml.common.versioning.VersionRange;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.registries.GameData;

public final class ModUtils
{
    /**
     * Builds an empty section whose base y is section * 16 and installs it in the chunk's section
     * array, so later lookups find it; for example section 5 gets base y 80. With fillSky set and
     * sky light present it also lights every cell at or above the height map to 15, so a section
     * created during propagation does not read as dark where the column is open to the sky.
     */
    private static ExtendedBlockStorage createStorage(Chunk chunk, int section, boolean fillSky)
    {
        boolean hasSkyLight = chunk.func_177412_p().field_73011_w.func_191066_m();
        ExtendedBlockStorage storage = new ExtendedBlockStorage(section << 4, hasSkyLight);
        chunk.func_76587_i()[section] = storage;

        if (hasSkyLight && fillSky)
        {
            fillSkyLight(chunk, section, storage);
        }

        return storage;
    }

    /**
     * Returns one more than the index of the highest non-null section, so gaps below it count as
     * used: sections 0 to 3 plus 7 give 8, and a chunk with no sections gives 0. relightChunk uses
     * this to size its passes and its border merges.
     */
    static int getUsedSectionCount(Chunk chunk)
    {
        ExtendedBlockStorage[] storages = chunk.func_76587_i();

        for (int section = storages.length - 1; section >= 0; --section)
        {
            if (storages[section] != null)
            {
                return section + 1;
            }
        }

        return 0;
    }

    /**
     * Lazily reads, by reflection, the first Long2ObjectMap field of the world's chunk provider
     * and keeps that map's values view in chunks.values, so later calls return the same live view
     * without reflection. This method only fills the field while it is null.
     */
    public static Iterable valuesOf(WorldChunks chunks)
    {
        if (chunks.values == null)
        {
            IChunkProvider provider = chunks.world.func_72863_F();
            chunks.values = ((Long2ObjectMap)AsmUtil.getFieldValue(AsmUtil.findFieldOfType(provider.getClass(), Long2ObjectMap.class), provider)).values();
        }

        return chunks.values;
    }

    /**
     * Sky light of a cell given in world coordinates: the section nibble when the section exists,
     * otherwise 15 at or above the column's height value and 0 below, since a missing section
     * stores no light. Only the low four bits of x and z pick the column, so chunk must be the
     * chunk that contains x and z.
     */
    private static int getSkyLightValue(Chunk chunk, int x, int y, int z)
    {
        ExtendedBlockStorage storage = chunk.func_76587_i()[y >>> 4];
        return storage == null ? y >= chunk.func_76611_b(x & 15, z & 15) ? 15 : 0 : storage.func_76670_c(x & 15, y & 15, z & 15);
    }

    // Sets full sky light downwards from y until the first opaque block.
    private static void brightenColumnBelow(IBlockAccess access, Chunk chunk, int x, int y, int z, BlockPos.MutableBlockPos mutablePos, LightQueue queue)
    {
        // Stops at y 0 or at the first cell with positive opacity. Each transparent cell is queued
        // at level 15 for later spreading, but its stored value is written only when its section
        // exists, so cells in missing sections are queued without being written.
        while (--y >= 0 && chunk.func_186032_a(x, y, z).getLightOpacity(access, mutablePos.func_181079_c(x, y, z)) <= 0)
        {
            enqueueLight(queue, 16 + (x & 15), y, 16 + (z & 15), 15);
            ExtendedBlockStorage storage;

            if ((storage = chunk.func_76587_i()[y >>> 4]) != null)
            {
                storage.func_76657_c(x & 15, y & 15, z & 15, 15);
            }
        }
    }

    /**
     * Re-attaches the tile entity when it points at another world, then, when world.field_72995_K
     * is true, reports a block update at its position passing the same state as old and new, with
     * flag 2.
     */
    public static void refreshTileEntity(World world, TileEntity te)
    {
        if (te.func_145831_w() != world)
        {
            te.func_145834_a(world);
        }
        if (world.field_72995_K)
        {
            IBlockState iblockstate = world.func_180495_p(te.func_174877_v());
            world.func_184138_a(te.func_174877_v(), iblockstate, iblockstate, 2);
        }
    }

    /**
     * Walks the stack from the innermost frame and returns the first frame whose class name starts
     * with none of the listed prefixes, in its toString form, or unknown when every frame matches.
     * These are plain prefix tests, so javax classes and anything else beginning with java or sun
     * are skipped too.
     */
    public static String getCallerLocation()
    {
        StackTraceElement[] st = (new Throwable()).getStackTrace();
        for (int i = 0; i < st.length; i++)
        {
            String name = st[i].getClassName();
            if (name.startsWith("miteren")) continue;
            if (name.startsWith("net.minecraft")) continue;
            if (name.startsWith("cpw.mods.fml")) continue;
            if (name.startsWith("sun")) continue;
            if (name.startsWith("java")) continue;

            return st[i].toString();
        }

        return "unknown";
    }

    /**
     * Looks the state up in BlockStates.stateIds and unboxes the result; a state absent from that
     * map yields null, and unboxing it throws NullPointerException.
     */
    public static int getStateId(IBlockState state)
    {
        return (Integer)BlockStates.stateIds.get(state);
    }

    /**
     * index is a packed section position y << 8 | z << 4 | x, as the height-map rebuild and the
     * border code build it.
     */
    static IBlockState getState(BlockStateContainer container, int index)
    {
        return ((StateContainerAccess)container).func_186015_a(index);
    }

    /**
     * Largest sky light among the six neighbours of a cell, the best light that can reach it. Up
     * and down stay in the same chunk and are skipped at y 0 and y 255; the four sideways
     * neighbours go through getChunkAt, so a neighbour across a border may be loaded into the
     * cache. Starting from 0 means a cell with only dark neighbours yields 0.
     */
    private static int maxNeighborSkyLight(ChunkCache cache, Chunk chunk, int x, int y, int z)
    {
        int max = 0;
        int light;

        if (y > 0 && (light = getSkyLightValue(chunk, x, y - 1, z)) > 0)
        {
            max = light;
        }

        if (y < 255 && (light = getSkyLightValue(chunk, x, y + 1, z)) > max)
        {
            max = light;
        }

        if ((light = getSkyLightValue(getChunkAt(cache, x - 1, z), x - 1, y, z)) > max)
        {
            max = light;
        }

        if ((light = getSkyLightValue(getChunkAt(cache, x + 1, z), x + 1, y, z)) > max)
        {
            max = light;
        }

        if ((light = getSkyLightValue(getChunkAt(cache, x, z - 1), x, y, z - 1)) > max)
        {
            max = light;
        }

        if ((light = getSkyLightValue(getChunkAt(cache, x, z + 1), x, y, z + 1)) > max)
        {
            max = light;
        }

        return max;
    }

    /**
     * Checks by reflection whether the class's public func_70114_g(Entity) is declared anywhere
     * other than Entity, then publishes that answer in EntityOverrides.overrides by copy-on-write:
     * an IdentityHashMap copied from the snapshot gets the new entry and is swapped in with
     * compareAndSet. A missing or non-public method surfaces as a RuntimeException.
     */
    public static boolean cacheEntityOverride(Class entityClass, Map current)
    {
        boolean overrides;

        try
        {
            overrides = entityClass.getMethod("func_70114_g", Entity.class).getDeclaringClass() != Entity.class;
        }
        catch (ReflectiveOperationException e)
        {
            throw new RuntimeException(e);
        }

        Map updated = new IdentityHashMap(current);
        updated.put(entityClass, overrides);

        // After a lost race the loop reloads the published map and stops if another thread has
        // already recorded this class; otherwise it merges the newer entries into the copy, which
        // still holds this class's entry, and retries the swap.
        while (!EntityOverrides.overrides.compareAndSet(current, updated) && !(current = (Map)EntityOverrides.overrides.get()).containsKey(entityClass))
        {
            updated.putAll(current);
        }

        return overrides;
    }

    /**
     * Gathers collision boxes of entities in sections minSection through maxSection of one chunk,
     * both inclusive. Each bucket must be an EntityBucket, whose entities array is read only up to
     * size. Candidates are first tested against the query box grown by 0.25 on every side; the
     * other entity's own box is added only if it meets the ungrown box, and its parts are checked
     * the same way with expensive set to false.
     */
    public static void collectEntitiesInSection(Chunk chunk, Entity entity, AxisAlignedBB box, int minSection, int maxSection, List results)
    {
        ClassInheritanceMultiMap[] buckets = chunk.func_177429_s();
        double minX = box.field_72340_a - 0.25D;
        double maxX = box.field_72336_d + 0.25D;
        double minY = box.field_72338_b - 0.25D;
        double maxY = box.field_72337_e + 0.25D;
        double minZ = box.field_72339_c - 0.25D;
        double maxZ = box.field_72334_f + 0.25D;

        while (minSection <= maxSection)
        {
            EntityBucket bucket = (EntityBucket)buckets[minSection];
            int size = bucket.size();

            if (size != 0)
            {
                Entity[] entities = bucket.entities();

                for (int i = 0; i < size; ++i)
                {
                    Entity other = entities[i];

                    if (other != entity && other.func_174813_aQ().func_186668_a(minX, minY, minZ, maxX, maxY, maxZ) && !entity.func_184223_x(other))
                    {
                        AxisAlignedBB otherBox = other.func_70046_E();

                        if (otherBox != null && box.func_72326_a(otherBox))
                        {
                            results.add(otherBox);
                        }

                        Entity[] parts = other.func_70021_al();

                        if (parts != null)
                        {
                            collectEntityCollisions(parts, entity, box, false, results);
                        }
                    }
                }
            }

            ++minSection;
        }
    }

    // Index into a 29 x 256 x 29 box centred on the origin column.
    private static int blockIndex(int x, int y, int z)
    {
        // Outside this assertion, removeLight also rejects negative indices itself. Example: the
        // origin cell at y 0 maps to (0 * 29 + 14) * 29 + 14 = 420, and the whole box spans 29 *
        // 256 * 29 = 215296 bits.
        assert x >= -14 && x <= 14 && y >= 0 && y < 256 && z >= -14 && z <= 14;

        return (y * 29 + (z + 14)) * 29 + (x + 14);
    }

    /**
     * Packs a queue entry as level << 24 | y << 16 | z << 8 | x, where x and z are offsets into a
     * 48-block window that starts one chunk west and north of the chunk being lit, so 16 + (x &
     * 15) marks a cell of the centre chunk. Example: local x 3 and z 5 become offsets 19 and 21,
     * so level 15 at y 64 packs to 0x0F401513. removeLight stores opacity << 4 | emitted in the
     * level byte instead.
     */
    private static void enqueueLight(LightQueue queue, int x, int y, int z, int level)
    {
        AsmUtil.queueAdd(queue, level << 24 | y << 16 | z << 8 | x);
    }

    /**
     * Removes the task from TaskExecutor.queue and returns true when it was still waiting there.
     * Otherwise, for each worker whose current task is this one, it spins with 1 ns parks until
     * that worker's task field changes, and then returns false.
     */
    public static boolean cancelRunnable(Runnable task)
    {
        if (TaskExecutor.queue.remove(task))
        {
            return true;
        }

        for (WorkerThread th : (List<WorkerThread>)TaskExecutor.workers)
        {
            if (th.task == task)
            {
                do
                {
                    LockSupport.parkNanos(1L);
                }
                while (th.task == task);
            }
        }

        return false;
    }

    /**
     * Used when a cell lit at 15 from the sky turns dark: every cell below it down to the column's
     * height-map value took its 15 from that column, so each is queued at 15 for removeLight,
     * marked visited in the origin column of the box, and set to 0 where its section exists. The
     * assertion requires the start to be at or above that height value.
     */
    private static void clearSkyLightColumn(Chunk chunk, int x, int y, int z, LightQueue queue, BitArray visited)
    {
        int bottom = chunk.func_177445_q()[(z & 15) << 4 | x & 15];

        assert bottom <= y;

        while (--y >= bottom)
        {
            enqueueLight(queue, 16 + (x & 15), y, 16 + (z & 15), 15);
            AsmUtil.setBit(visited, blockIndex(0, y, 0));
            ExtendedBlockStorage storage;

            if ((storage = chunk.func_76587_i()[y >>> 4]) != null)
            {
                storage.func_76657_c(x & 15, y & 15, z & 15, 0);
            }
        }
    }

    /**
     * Turns block coordinates into chunk coordinates with an arithmetic shift, which rounds down:
     * x -1 falls in chunk -1 and x 16 in chunk 1.
     */
    public static Chunk getChunkAt(ChunkCache cache, int x, int z)
    {
        return getChunk(cache, x >> 4, z >> 4);
    }

    /**
     * Recomputes light at one block of a loaded chunk and returns whether anything changed. A y
     * outside 0..255, or a null chunk from func_186026_b, returns false. The light type becomes
     * the mode bits of recalculateLight: 1 for block light, 2 for sky light, and 3 for both when
     * the type is null.
     */
    public static boolean updateLightAt(World world, BlockPos pos, EnumSkyBlock lightType)
    {
        if (pos.func_177956_o() >= 0 && pos.func_177956_o() < 256)
        {
            Chunk chunk = world.func_72863_F().func_186026_b(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
            if (chunk != null)
            {
                int type;
                if (lightType == null)
                {
                    type = 3;
                }
                else if (lightType == EnumSkyBlock.BLOCK)
                {
                    type = 1;
                }
                else
                {
                    assert lightType == EnumSkyBlock.SKY;
                    type = 2;
                }

                return recalculateLight(chunk, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p(), type);
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Decodes the body of an update-check reply whose request type has already been read. Plain
     * replies map straight to a result, Info compares versions, Nonce carries an int, and the
     * message variants first decode their plain counterpart and then a text and a signature. Short
     * bodies give MALFORMED rather than an exception, because available() is checked before each
     * read.
     */
    public static UpdateResult buildVersionResponse(UpdateCheckState state, DatagramSocket socket, DataInputStream datain, RequestType type, DatagramPacket packet, VersionInfo info) throws IOException
    {
        switch (type)
        {
            case Latest:
                return new UpdateResult(ResultType.LATEST, (byte)0);

            case Outdated:
                return new UpdateResult(ResultType.OUTDATED, (byte)0);

            case Info:
                if (datain.available() < 3)
                {
                    return new UpdateResult(ResultType.MALFORMED, (byte)0);
                }
                else
                {
                    // Major is one unsigned byte and minor an unsigned 16-bit value, the three
                    // bytes checked above. Example: local 2.150 against server 2.151 has equal
                    // majors and 151 > 150, so OUTDATED; server 1.999 against local 2.0 is LATEST
                    // because its major is lower.
                    int serverMajor = datain.read();
                    int serverMinor = datain.readShort() & 65535;
                    // The result is LATEST when the server's major.minor is not higher than the
                    // local version.
                    return serverMajor <= info.major && (serverMajor != info.major || serverMinor <= info.minor) ? new UpdateResult(ResultType.LATEST, (byte)0) : new UpdateResult(ResultType.OUTDATED, (byte)0);
                }

            case Nonce:
                if (datain.available() < 4)
                {
                    return new UpdateResult(ResultType.MALFORMED, (byte)0);
                }
                else
                {
                    return new UpdateResult(datain.readInt());
                }

            case LatestMessage:
            case OutdatedMessage:
            case InfoMessage:
                // Mapping by ordinal needs LatestMessage, OutdatedMessage and InfoMessage declared
                // in the same order as Latest, Outdated and Info, so that OutdatedMessage, for
                // example, lands on Outdated. Any read failure inside, such as a truncated UTF
                // string, ends as IO_ERROR.
                try
                {
                    // The message variants carry the plain response first, followed by the signed text.
                    UpdateResult result = buildVersionResponse(state, socket, datain, RequestType.values()[type.ordinal() - RequestType.LatestMessage.ordinal() + RequestType.Latest.ordinal()], packet, info);

                    // Errors from the inner decode, such as MALFORMED for a short Info body, are
                    // passed up unchanged.
                    if (result.result != ResultType.LATEST && result.result != ResultType.OUTDATED)
                    {
                        return result;
                    }
                    else if (datain.available() < 2)
                    {
                        return new UpdateResult(ResultType.MALFORMED, (byte)0);
                    }
                    else
                    {
                        // readUTF first reads a 2-byte length prefix, which is why at least 2
                        // bytes are required above; a 64-byte signature follows the text.
                        String messageText = datain.readUTF();
                        byte[] signature = new byte[64];

                        if (datain.available() < 64)
                        {
                            return new UpdateResult(ResultType.MALFORMED, (byte)0);
                        }
                        else
                        {
                            // The signature is checked over the packet from its offset up to, but
                            // not including, its last 64 bytes, so the signature read here must be
                            // the final 64 bytes of the datagram.
                            datain.readFully(signature);
                            int length = packet.getLength();
                            byte[] content = new byte[length - 64];
                            System.arraycopy(packet.getData(), packet.getOffset(), content, 0, length - 64);

                            if (!AsmUtil.verifySignature(content, signature, UpdateCheckState.signingKey))
                            {
                                return new UpdateResult(ResultType.BAD_SIGNATURE, (byte)0);
                            }
                            else
                            {
                                // Only a verified packet replaces state.messages. An empty text
                                // yields an empty list; otherwise each line, split on runs of CR
                                // and LF so blank lines disappear, is parsed for bracket tags and
                                // becomes one chat component.
                                List messages = new ArrayList();

                                if (messageText.length() != 0)
                                {
                                    String[] lines = messageText.split("[\\r\\n]+");

                                    for (String message : lines)
                                    {
                                        TextTag root = new TextTag();
                                        parseTags(root, message);
                                        messages.add(buildTextComponent(root, null));
                                    }
                                }

                                state.messages = messages;
                                return result;
                            }
                        }
                    }
                }
                catch (IOException e)
                {
                    return new UpdateResult(ResultType.IO_ERROR, (byte)0);
                }

            default:
                return new UpdateResult(ResultType.UNKNOWN_REQUEST, (byte)0);
        }
    }

    /**
     * Picks the Palette16.PALETTE entry closest to the colour by squared RGB distance and returns
     * TextFormatting.values() at that index, so the first 16 formatting constants must follow
     * palette order. Ties keep the lower index because only a strictly smaller distance replaces
     * the best; the 0 returned for a bad hex value maps to whichever entry is closest to black.
     */
    private static TextFormatting nearestFormatting(int rgb)
    {
        int r = rgb >> 16 & 255;
        int g = rgb >> 8 & 255;
        int b = rgb & 255;
        int min = Integer.MAX_VALUE;
        int nearest = 0;

        for (int i = 0; i < 16; ++i)
        {
            int color = Palette16.PALETTE[i];
            int r2 = color >> 16 & 255;
            int g2 = color >> 8 & 255;
            int b2 = color & 255;
            int dr = r2 - r;
            int dg = g2 - g;
            int db = b2 - b;
            int dist = dr * dr + dg * dg + db * db;

            if (dist < min)
            {
                nearest = i;
                min = dist;
            }
        }

        return TextFormatting.values()[nearest];
    }

    /**
     * Settles the cells removeLight queued for refilling, whose bits 24..27 hold their own emitted
     * level and bits 28..31 their attenuation. Each takes the brightest neighbour minus its
     * attenuation when that beats the emitted level, creating a missing section first. Entries
     * left at 1 or less are dropped; the rest are rewritten with the final level above the same 24
     * position bits, ready to seed propagateBorderLight. Example: emitted 0, attenuation 1 and
     * brightest neighbour 9 store 8.
     */
    private static void propagateQueuedLight(LightQueue queue, ChunkCache cache, int baseX, int baseZ, boolean sky)
    {
        if (0 > AsmUtil.queueSize(queue))
        {
            throw new IndexOutOfBoundsException();
        }

        MutableIntIterator iterator = new LightQueueIterator(queue);

        while (iterator.hasNext())
        {
            int entry = iterator.nextValue();
            int x = baseX + (entry & 255);
            int y = entry >>> 16 & 255;
            int z = baseZ + (entry >>> 8 & 255);
            int level = entry >>> 24 & 15;
            int attenuation = entry >>> 28;
            Chunk chunk = getChunkAt(cache, x, z);
            int newLevel;

            if ((newLevel = (sky ? maxNeighborSkyLight(cache, chunk, x, y, z) : maxNeighborBlockLight(cache, chunk, x, y, z)) - attenuation) > level)
            {
                ExtendedBlockStorage storage;

                if ((storage = chunk.func_76587_i()[y >>> 4]) == null)
                {
                    storage = createStorage(chunk, y >>> 4, true);
                }

                if (sky)
                {
                    storage.func_76657_c(x & 15, y & 15, z & 15, newLevel);
                }
                else
                {
                    storage.func_76677_d(x & 15, y & 15, z & 15, newLevel);
                }

                level = newLevel;
            }

            if (level <= 1)
            {
                iterator.remove();
                continue;
            }

            iterator.setValue(level << 24 | entry & 16777215);
        }
    }

    /**
     * Builds a DifficultyInstance for the block. The chunk's func_177416_w value and the world's
     * func_130001_d value are used only when the chunk lookup returns a chunk; a null chunk or any
     * Throwable from the provider gives 0 for both, while world difficulty and world time are
     * always passed.
     */
    public static DifficultyInstance getDifficultyAt(World world, BlockPos pos)
    {
        int chunkX = pos.func_177958_n() >> 4;
        int chunkZ = pos.func_177952_p() >> 4;
        Chunk chunk;

        try
        {
            chunk = world.func_72863_F().func_186026_b(chunkX, chunkZ);
        }
        catch (Throwable e)
        {
            chunk = null;
        }

        long time;
        float phase;

        if (chunk != null)
        {
            time = chunk.func_177416_w();
            phase = world.func_130001_d();
        }
        else
        {
            time = 0L;
            phase = 0.0F;
        }

        return new DifficultyInstance(world.func_175659_aa(), world.func_72820_D(), time, phase);
    }

    /**
     * Writes the chunk's lowest height value through the reflected field; access failures are
     * rethrown unchecked rather than leaving the old minimum in place.
     */
    private static void setLowestHeight(Chunk chunk, int lowestHeight)
    {
        Field field = ChunkReflection.heightMapMinimumField;

        try
        {
            field.setInt(chunk, lowestHeight);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    // Moves light across a chunk border from the brighter side to the darker one.
    private static void spreadLightAcrossBorder(IBlockAccess access, Chunk chunk, Chunk target, boolean sky, int section, int index, int otherIndex, int level, int otherLevel, BlockPos.MutableBlockPos mutablePos, LightQueue queue)
    {
        // The side holding more light is the source and the darker cell the target; when the
        // neighbour's side is brighter, the chunk's own cell becomes the target and index is kept.
        // Callers pass only pairs that differ by 2 or more.
        if (level > otherLevel)
        {
            index = otherIndex;
        }
        else
        {
            int swap = level;
            level = otherLevel;
            otherLevel = swap;
            target = chunk;
        }

        ExtendedBlockStorage storage;
        int opacity;

        // The target cell's opacity sets the loss. A target in a missing section costs 1, like
        // air, and its section is created with sky fill before anything is written.
        if ((storage = target.func_76587_i()[section]) != null)
        {
            mutablePos.func_181079_c(target.field_76635_g << 4 | index & 15, section << 4 | index >>> 8, target.field_76647_h << 4 | index >>> 4 & 15);
            opacity = lightFromState(getState(storage.func_186049_g(), index), access, mutablePos);
        }
        else
        {
            opacity = 1;
            storage = createStorage(target, section, true);
        }

        // Example: a source at 14 and a target with opacity 1 give 13, written only if it beats
        // the target's current level.
        int newLevel = level - opacity;

        if (newLevel > otherLevel)
        {
            NibbleArray lightArray = sky ? storage.func_76671_l() : storage.func_76661_k();
            byte[] bytes = lightArray.func_177481_a();
            int byteIndex = index >>> 1;
            int shift = (index & 1) << 2;
            // Writes the nibble in place: even indices use the low four bits and odd ones the high
            // four, so index 33 is the high half of byte 16.
            bytes[byteIndex] = (byte)(bytes[byteIndex] & ~(15 << shift) | newLevel << shift);

            if (newLevel > 1)
            {
                // Queue offset of the target chunk: the chunk west of chunk gives dx 0, the chunk
                // itself 16 and the chunk to the east 32, with z done the same way.
                int dx = (target.field_76635_g - chunk.field_76635_g << 4) + 16;
                int dz = (target.field_76647_h - chunk.field_76647_h << 4) + 16;
                enqueueLight(queue, dx | index & 15, section << 4 | index >>> 8, dz | index >>> 4 & 15, newLevel);
            }
        }
    }

    /**
     * Keeps the column's height value and the chunk's lowest height in step after a change at y.
     * An opaque block at or above the old height raises the column to y + 1, and if that column
     * held the chunk minimum the minimum is recomputed unless another column still has it.
     * Clearing opacity at the top block, y = height - 1, scans down for the next opaque block and
     * lowers the column and, if needed, the minimum; other changes leave the map alone.
     */
    private static void updateHeightMap(Chunk chunk, int x, int y, int z, int heightValue, int blockLightOpacity, BlockPos.MutableBlockPos pos)
    {
        int column = (z & 15) << 4 | x & 15;

        if (y >= heightValue && blockLightOpacity > 0)
        {
            int[] heightMap = chunk.func_177445_q();
            heightMap[column] = y + 1;

            if (heightValue == chunk.func_177442_v())
            {
                int lowest = Integer.MAX_VALUE;

                // Returns as soon as a column equal to the old minimum is found, because the
                // minimum then stays the same.
                for (int heightMapVal : heightMap)
                {
                    if (heightMapVal < lowest)
                    {
                        if (heightMapVal == heightValue)
                        {
                            return;
                        }

                        lowest = heightMapVal;
                    }
                }

                if (lowest == Integer.MAX_VALUE)
                {
                    lowest = 0;
                }

                setLowestHeight(chunk, lowest);
            }

            return;
        }

        if (y == heightValue - 1 && blockLightOpacity <= 0)
        {
            IBlockState state;

            // Air is tested by identity so its opacity is never queried. Example: old height 70,
            // block at 69 cleared and the next opaque block at 62: the loop stops with y at 62 and
            // the increment gives 63, the new height value. With no opaque block below, the loop
            // leaves y at -1 and the height becomes 0.
            while (y-- > 0 && ((state = chunk.func_186032_a(x, y, z)) == BlockStates.AIR || state.getLightOpacity(chunk.func_177412_p(), pos.func_181079_c(x, y, z)) <= 0))
            {
            }

            ++y;
            chunk.func_177445_q()[column] = y;

            if (y < chunk.func_177442_v())
            {
                setLowestHeight(chunk, y);
            }
        }
    }

    /**
     * Runs client setup only on the client side and only while ClientSetup.enabled is set.
     */
    public static void initClient()
    {
        if (FMLCommonHandler.instance().getSide() == Side.CLIENT && ClientSetup.enabled)
        {
            ClientInit.init();
        }
    }

    /**
     * Bucketed flood fill over one chunk column, indexed y << 8 | z << 4 | x: levels[k - 1] holds
     * cells at light k and reached holds cells whose bucket has been scanned. Levels run from 15
     * down to 2, since a level 1 cell cannot pass light on when every step costs at least 1. Each
     * unreached neighbour within x and z 0..15 and y 0..maxY is added to the bucket for this level
     * minus its opacity, when that stays positive.
     */
    static void spreadLightLevels(BitArray[] levels, BitArray reached, long[] opacities, int maxY)
    {
        for (int level = 15; level > 1; --level)
        {
            BitArray current = levels[level - 1];
            // Marking the whole bucket reached before it is scanned keeps cells of the same level
            // from adding one another at a lower level.
            AsmUtil.unionBits(reached, current);
            int index = -1;

            while ((index = AsmUtil.nextSetBit(current, index + 1)) != -1)
            {
                int x = index & 15;
                int y = index >>> 8;
                int z = index >>> 4 & 15;
                int neighbor;
                int neighborLevel;

                // Opacities are packed as 16 nibbles per long.
                if (y > 0 && !AsmUtil.getBit(reached, neighbor = index - 256) && (neighborLevel = level - ((int)(opacities[neighbor >>> 4] >>> ((neighbor & 15) << 2)) & 15)) > 0)
                {
                    // Example: level 15 beside air, opacity 1, puts the neighbour in levels[13],
                    // level 14; beside opacity 3 it goes into levels[11], level 12.
                    AsmUtil.setBit(levels[neighborLevel - 1], neighbor);
                }

                if (z > 0 && !AsmUtil.getBit(reached, neighbor = index - 16) && (neighborLevel = level - ((int)(opacities[neighbor >>> 4] >>> ((neighbor & 15) << 2)) & 15)) > 0)
                {
                    AsmUtil.setBit(levels[neighborLevel - 1], neighbor);
                }

                if (x > 0 && !AsmUtil.getBit(reached, neighbor = index - 1) && (neighborLevel = level - ((int)(opacities[neighbor >>> 4] >>> ((neighbor & 15) << 2)) & 15)) > 0)
                {
                    AsmUtil.setBit(levels[neighborLevel - 1], neighbor);
                }

                if (x < 15 && !AsmUtil.getBit(reached, neighbor = index + 1) && (neighborLevel = level - ((int)(opacities[neighbor >>> 4] >>> ((neighbor & 15) << 2)) & 15)) > 0)
                {
                    AsmUtil.setBit(levels[neighborLevel - 1], neighbor);
                }

                if (z < 15 && !AsmUtil.getBit(reached, neighbor = index + 16) && (neighborLevel = level - ((int)(opacities[neighbor >>> 4] >>> ((neighbor & 15) << 2)) & 15)) > 0)
                {
                    AsmUtil.setBit(levels[neighborLevel - 1], neighbor);
                }

                if (y < maxY && !AsmUtil.getBit(reached, neighbor = index + 256) && (neighborLevel = level - ((int)(opacities[neighbor >>> 4] >>> ((neighbor & 15) << 2)) & 15)) > 0)
                {
                    AsmUtil.setBit(levels[neighborLevel - 1], neighbor);
                }
            }

            AsmUtil.mergeBits(levels[level - 2], reached);
        }
    }

    /**
     * Sets sky light 15 for every cell of the section at or above its column's height value.
     * Nothing is done when the chunk's lowest height reaches the top of the section, since then no
     * cell in it can be open to the sky. Example: height 70 in section 4, y 64..79, fills section
     * rows 6..15, that is world y 70..79; a height below 64 fills the whole column.
     */
    private static void fillSkyLight(Chunk chunk, int sectionY, ExtendedBlockStorage storage)
    {
        int baseY = sectionY << 4;

        if (chunk.func_177442_v() < baseY + 16)
        {
            int[] heightMap = chunk.func_177445_q();
            NibbleArray array = storage.func_76671_l();

            for (int i = 0; i < 256; ++i)
            {
                for (int y = Math.max(0, heightMap[i] - baseY); y < 16; ++y)
                {
                    // The nibble index is y << 8 | i, where i = z << 4 | x is also the height-map
                    // index of the column.
                    array.func_177482_a(y << 8 | i, 15);
                }
            }
        }
    }

    /**
     * Rebuilds the height map from block opacity: each of the 256 columns gets one above its
     * highest non-air block with positive opacity, searching down from topSection and skipping
     * missing sections, while columns without such a block stay 0. The lowest value found becomes
     * the chunk minimum, or 0 when no column found a block. Every precipitation height-map entry
     * is reset to -999.
     */
    private static void recalculateHeightMap(IBlockAccess lightAccess, Chunk chunk, int topSection, BlockPos.MutableBlockPos mutablePos)
    {
        ExtendedBlockStorage[] storages = chunk.func_76587_i();
        int cx = chunk.field_76635_g << 4;
        int cz = chunk.field_76647_h << 4;
        int[] heightMap = chunk.func_177445_q();
        Arrays.fill(heightMap, 0);
        int heightMapLowest = Integer.MAX_VALUE;

        for (int xz = 0; xz < 256; ++xz)
        {
            search:
            for (int yChunk = topSection; yChunk >= 0; --yChunk)
            {
                ExtendedBlockStorage storage = storages[yChunk];

                if (storage != null)
                {
                    BlockStateContainer container = storage.func_186049_g();

                    for (int bIndex = 15; bIndex >= 0; --bIndex)
                    {
                        // bIndex << 8 | xz is the state index for row bIndex of the section, with
                        // xz = z << 4 | x, so cx | xz & 15 and cz | xz >>> 4 give world x and z.
                        IBlockState state = getState(container, bIndex << 8 | xz);
                        int y = yChunk << 4 | bIndex;

                        if (state != BlockStates.AIR && state.getLightOpacity(lightAccess, mutablePos.func_181079_c(cx | xz & 15, y, cz | xz >>> 4)) > 0)
                        {
                            heightMap[xz] = y + 1;

                            if (y + 1 < heightMapLowest)
                            {
                                heightMapLowest = y + 1;
                            }

                            break search;
                        }
                    }
                }
            }
        }

        if (heightMapLowest == Integer.MAX_VALUE)
        {
            heightMapLowest = 0;
        }

        setLowestHeight(chunk, heightMapLowest);
        Arrays.fill((int[])AsmUtil.getFieldValue(ChunkReflection.precipitationHeightMapField, chunk), -999);
    }

    /**
     * Applies a new source level at one cell for one kind of light and returns the reach of the
     * change, the affected level minus 1, or -1 when nothing changed. A fully opaque cell,
     * attenuation 15, that was already dark does nothing. If the level did not drop, or neighbours
     * alone still give at least the old level, the brighter of source and neighbour light is
     * stored and flooded outward. When the level drops, old light is removed around the cell,
     * other sources refill it, and the new level then spreads.
     */
    private static int propagateLightFromBlock(ChunkCache cache, Chunk chunk, int x, int y, int z, boolean sky, ExtendedBlockStorage storage, int oldLevel, int newLevel, int attenuation, ScratchPad scratch)
    {
        if (attenuation == 15)
        {
            assert newLevel <= 0;

            if (oldLevel == 0)
            {
                return -1;
            }
        }
        else
        {
            int neighborLevel;

            if (sky)
            {
                neighborLevel = maxNeighborSkyLight(cache, chunk, x, y, z);
            }
            else
            {
                neighborLevel = maxNeighborBlockLight(cache, chunk, x, y, z);
            }

            // Example: brightest neighbour 12 and attenuation 1 give 11; any old level of 11 or
            // less is then sustained by neighbours, so no removal pass is needed.
            int fromNeighbors = neighborLevel - attenuation;

            if (newLevel >= oldLevel || fromNeighbors >= oldLevel)
            {
                if (fromNeighbors > newLevel)
                {
                    newLevel = fromNeighbors;
                }

                // Without a section there is no stored value to change, so the call returns -1
                // even when the level differs.
                if (newLevel != oldLevel && storage != null)
                {
                    LightQueue queue = scratch.queue;

                    if (sky)
                    {
                        storage.func_76657_c(x & 15, y & 15, z & 15, newLevel);
                    }
                    else
                    {
                        storage.func_76677_d(x & 15, y & 15, z & 15, newLevel);
                    }

                    if (newLevel > 1)
                    {
                        BlockPos.MutableBlockPos pos = scratch.pos;
                        enqueueLight(queue, 16 + (x & 15), y, 16 + (z & 15), newLevel);

                        // A full sky cell also makes every transparent cell straight below it 15,
                        // queued together with it so all of them spread in one flood.
                        if (sky && newLevel == 15)
                        {
                            brightenColumnBelow(cache, chunk, x, y, z, pos, queue);
                        }

                        propagateBorderLight(queue, cache, chunk, sky, pos);
                        // The queue belongs to the shared scratch pad, so it is emptied before
                        // returning.
                        AsmUtil.queueClear(queue);
                    }

                    return newLevel - 1;
                }

                return -1;
            }
        }

        // Reaching this point needs a non-null storage, since the new level is written below
        // without a check.
        assert newLevel < oldLevel;

        // The light got darker: remove the old light and refill from the remaining sources.
        int baseX = chunk.field_76635_g - 1 << 4;
        int baseZ = chunk.field_76647_h - 1 << 4;
        LightQueue queue = scratch.queue;
        BlockPos.MutableBlockPos pos = scratch.pos;

        // Light of 1 or less spread to no other cell, so only brighter old levels need the removal
        // pass. The queue is seeded with the old level at the cell, the cell is marked visited in
        // the 29 by 256 by 29 box, and removeLight darkens outward while collecting the cells to
        // refill into nextQueue.
        if (oldLevel > 1)
        {
            LightQueue nextQueue = scratch.nextQueue;
            BitArray visited = scratch.visited;
            enqueueLight(queue, 16 + (x & 15), y, 16 + (z & 15), oldLevel);
            AsmUtil.setBit(visited, blockIndex(0, y, 0));

            if (sky && oldLevel == 15)
            {
                clearSkyLightColumn(chunk, x, y, z, queue, visited);
            }

            // After removal the queue and visited bits are cleared for later calls;
            // propagateQueuedLight then settles the refill cells in nextQueue, which becomes the
            // queue that the cell's new level joins, so a single propagateBorderLight pass spreads
            // both.
            removeLight(queue, cache, baseX, baseZ, sky, visited, x, z, pos, nextQueue);
            AsmUtil.queueClear(queue);
            AsmUtil.clearBits(visited);
            propagateQueuedLight(nextQueue, cache, baseX, baseZ, sky);
            queue = nextQueue;
        }

        if (sky)
        {
            storage.func_76657_c(x & 15, y & 15, z & 15, newLevel);
        }
        else
        {
            storage.func_76677_d(x & 15, y & 15, z & 15, newLevel);
        }

        if (newLevel > 1)
        {
            // x - baseX equals 16 + (x & 15), since baseX lies one chunk west of the chunk
            // containing x.
            enqueueLight(queue, x - baseX, y, z - baseZ, newLevel);
        }

        if (!AsmUtil.queueIsEmpty(queue))
        {
            propagateBorderLight(queue, cache, chunk, sky, pos);
            AsmUtil.queueClear(queue);
        }

        // The reach is based on the old level because that is how far the removed light had
        // spread.
        return oldLevel - 1;
    }

    private static void sendMessage(EntityPlayer player, String message)
    {
        player.func_145747_a(new TextComponentString(message));
    }

    /**
     * Parses 3 or 6 hex digits into 0xRRGGBB; any other length, or digits that fail to parse, give
     * 0. A 3-digit value repeats each digit by copying each nibble into both halves of its byte,
     * so ABC becomes 0xAABBCC.
     */
    private static int parseHexColor(String hex)
    {
        if (hex.length() != 3 && hex.length() != 6)
        {
            return 0;
        }
        else
        {
            int color;

            try
            {
                color = Integer.valueOf(hex, 16).intValue();
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
                return 0;
            }

            if (hex.length() == 3)
            {
                color = (color & 3840) << 12 | (color & 3840) << 8 | (color & 240) << 8 | (color & 240) << 4 | (color & 15) << 4 | color & 15;
            }

            return color;
        }
    }

    /**
     * Refills sky light above the height map in the section holding y, only in worlds with sky
     * light and for y within 0..255; the section passed on is the one already stored in the chunk.
     */
    private static void refreshSkyLightRow(Chunk chunk, int y)
    {
        if (chunk.func_177412_p().field_73011_w.func_191066_m() && y >= 0 && y < 256)
        {
            int section = y >>> 4;
            fillSkyLight(chunk, section, chunk.func_76587_i()[section]);
        }
    }

    /**
     * Reads 4096 block ids packed at bitsPerBlock bits into ids, repacked at targetBits bits and
     * mapped through palette when one is given. With equal widths and no palette the longs are
     * copied unchanged, ids.length of them. Otherwise every id is checked against maxId before
     * mapping, and a larger id throws DecoderException.
     */
    public static void readBlockIds(PacketBuffer buffer, int bitsPerBlock, int targetBits, int maxId, int[] palette, long[] ids)
    {
        if (targetBits == bitsPerBlock && palette == null)
        {
            for (int i = 0; i < ids.length; ++i)
            {
                ids[i] = buffer.readLong();
            }

            return;
        }

        long mask = (1L << bitsPerBlock) - 1L;
        long current = buffer.readLong();
        int remaining = 64;

        for (int i = 0; i < 4096; ++i)
        {
            int missing;
            int value;

            // An entry may be split across two longs.
            if ((missing = bitsPerBlock - remaining) > 0)
            {
                // Example with 5 bits per entry: after 12 entries 4 bits remain, so missing is 1;
                // the low 4 bits come from current and the fifth from bit 0 of the next long,
                // after which 63 bits remain and current drops the bit just used.
                int low = (int)(current & (1 << remaining) - 1);
                long next = buffer.readLong();
                value = (int)(low | next << remaining & mask);
                remaining = 64 - missing;
                current = next >>> missing;
            }
            else
            {
                // mask keeps bitsPerBlock bits, and remaining counts the unread bits still held in
                // current.
                value = (int)(current & mask);
                remaining -= bitsPerBlock;
                current >>>= bitsPerBlock;
            }

            if (value > maxId)
            {
                throw new DecoderException("invalid id: ".concat(String.valueOf(value)));
            }

            if (palette != null)
            {
                value = palette[value];
            }

            setPackedValue(ids, targetBits, i, value);
        }
    }

    /**
     * Compares the light on this chunk's x edge, edgeX 0 or 15, with the facing edge of the
     * neighbour, section by section from minY up to sectionEnd, and hands each pair that differs
     * by 2 or more to spreadLightAcrossBorder. A difference of 1 is already consistent, because
     * each step costs at least 1. Missing sections read as 0 for block light and, for sky light,
     * as 15 at or above the column's height value.
     */
    static void mergeEdgeLightX(IBlockAccess access, Chunk chunk, Chunk neighbor, int edgeX, boolean sky, int minY, int sectionEnd, BlockPos.MutableBlockPos pos, LightQueue queue)
    {
        int firstSection = minY >>> 4;
        // Nibble index y << 8 | z << 4 | x sits in byte index >>> 1, low half for even x. edgeX 0
        // reads the low half of byte 0 and pairs it with the neighbour's x 15 in the high half of
        // byte 7; edgeX 15 reads the high half of byte 7 and pairs it with x 0, seven bytes back.
        // The index offset of +15 or -15 matches.
        int byteOffset = edgeX >>> 1;
        int shift = (edgeX & 1) << 2;
        int neighborShift = 4 - shift;
        int neighborByteOffset = 7 - 2 * byteOffset;
        int neighborIndexOffset = edgeX * -2 + 15;
        int[] heightMap;
        int[] neighborHeightMap;

        if (sky)
        {
            heightMap = chunk.func_177445_q();
            neighborHeightMap = neighbor.func_177445_q();
        }
        else
        {
            neighborHeightMap = null;
            heightMap = null;
        }

        for (int section = firstSection; section < sectionEnd; ++section)
        {
            ExtendedBlockStorage storage = chunk.func_76587_i()[section];
            ExtendedBlockStorage neighborStorage = neighbor.func_76587_i()[section];

            // For block light, two missing sections hold nothing to compare; for sky light they
            // may still differ through the height maps.
            if (sky || storage != null || neighborStorage != null)
            {
                byte[] bytes;
                byte[] neighborBytes;

                if (sky)
                {
                    bytes = storage != null ? storage.func_76671_l().func_177481_a() : null;
                    neighborBytes = neighborStorage != null ? neighborStorage.func_76671_l().func_177481_a() : null;
                }
                else
                {
                    bytes = storage != null ? storage.func_76661_k().func_177481_a() : null;
                    neighborBytes = neighborStorage != null ? neighborStorage.func_76661_k().func_177481_a() : null;
                }

                int byteIndex = byteOffset;

                if (section == firstSection)
                {
                    // Each y layer takes 128 bytes, so the first section starts at row minY & 15;
                    // each step of 8 bytes moves one z row along the edge.
                    byteIndex += (minY & 15) << 7;
                }

                for (; byteIndex < 2048; byteIndex += 8)
                {
                    int level;

                    // Without stored nibbles, byteIndex << 1 & 255 | edgeX & 1 recovers the
                    // height-map column z << 4 | x, and byteIndex >>> 7 gives the row within the
                    // section.
                    if (bytes != null)
                    {
                        level = bytes[byteIndex] >>> shift & 15;
                    }
                    else if (sky && heightMap[byteIndex << 1 & 255 | edgeX & 1] <= (section << 4 | byteIndex >>> 7))
                    {
                        level = 15;
                    }
                    else
                    {
                        level = 0;
                    }

                    int neighborByteIndex = byteIndex + neighborByteOffset;
                    int neighborLevel;

                    if (neighborBytes != null)
                    {
                        neighborLevel = neighborBytes[neighborByteIndex] >>> neighborShift & 15;
                    }
                    else if (sky && neighborHeightMap[neighborByteIndex << 1 & 255 | ~edgeX & 1] <= (section << 4 | neighborByteIndex >>> 7))
                    {
                        neighborLevel = 15;
                    }
                    else
                    {
                        neighborLevel = 0;
                    }

                    if (Math.abs(level - neighborLevel) >= 2)
                    {
                        int index = byteIndex << 1 | edgeX & 1;
                        spreadLightAcrossBorder(access, chunk, neighbor, sky, section, index, index + neighborIndexOffset, level, neighborLevel, pos, queue);
                    }
                }
            }
        }
    }

    public static String getQualifiedName()
    {
        // Joins the WorldUtils class name and TraceNames.ENTRY_METHOD with a dot, the same
        // class.method form trimStackTrace compares frames against.
        return WorldUtils.class.getName() + "." + TraceNames.ENTRY_METHOD;
    }

    /**
     * Returns the trace without its first skip frames and, unless TraceFilter.noStripping is set,
     * without the first frame named TraceFilter.skipMethod, plus the frame just before it when
     * that frame starts with TraceFilter.skipPrefix. A null trace, one shorter than skip, or skip
     * 0 with no match comes back as the same array, so callers can detect a change by identity.
     * Example: skip 0 and [a, p.x, S, b], with p.x matching the prefix and S the method, give [a,
     * b].
     */
    public static StackTraceElement[] trimStackTrace(StackTraceElement[] trace, int skip)
    {
        if (trace != null && trace.length >= skip)
        {
            if (!TraceFilter.noStripping)
            {
                String previousFrame = null;

                for (int i = skip; i < trace.length; ++i)
                {
                    String name = trace[i].getClassName() + "." + trace[i].getMethodName();

                    if (TraceFilter.skipMethod.equals(name))
                    {
                        // previousFrame is set only from index skip onward, so a frame dropped
                        // with the match always lies after the skipped ones.
                        boolean dropPrevious = previousFrame != null && previousFrame.startsWith(TraceFilter.skipPrefix);
                        StackTraceElement[] filtered = new StackTraceElement[trace.length - (dropPrevious ? 2 : 1) - skip];
                        int part1 = i - (dropPrevious ? 1 : 0) - skip;
                        System.arraycopy(trace, skip, filtered, 0, part1);
                        System.arraycopy(trace, i + 1, filtered, part1, trace.length - i - 1);
                        return filtered;
                    }

                    previousFrame = name;
                }
            }

            if (skip > 0)
            {
                StackTraceElement[] trimmed = new StackTraceElement[trace.length - skip];
                System.arraycopy(trace, skip, trimmed, 0, trace.length - skip);
                return trimmed;
            }
            else
            {
                return trace;
            }
        }
        else
        {
            return trace;
        }
    }

    /**
     * Returns true for a tile entity that is not ITickable without adding it anywhere; a tickable
     * one is added to the world's loaded list and the result of that add is returned.
     */
    public static boolean addTickableTileEntity(World world, TileEntity te)
    {
        refreshTileEntity(world, te);
        return !(te instanceof ITickable) || WorldEntities.getLoadedEntities(world).add(te);
    }

    /**
     * Block-light counterpart of maxNeighborSkyLight; missing sections read as 0 here, with no
     * height-map fallback.
     */
    private static int maxNeighborBlockLight(ChunkCache cache, Chunk chunk, int x, int y, int z)
    {
        int max = 0;
        int light;

        if (y > 0 && (light = getBlockLightValue(chunk, x, y - 1, z)) > 0)
        {
            max = light;
        }

        if (y < 255 && (light = getBlockLightValue(chunk, x, y + 1, z)) > max)
        {
            max = light;
        }

        if ((light = getBlockLightValue(getChunkAt(cache, x - 1, z), x - 1, y, z)) > max)
        {
            max = light;
        }

        if ((light = getBlockLightValue(getChunkAt(cache, x + 1, z), x + 1, y, z)) > max)
        {
            max = light;
        }

        if ((light = getBlockLightValue(getChunkAt(cache, x, z - 1), x, y, z - 1)) > max)
        {
            max = light;
        }

        if ((light = getBlockLightValue(getChunkAt(cache, x, z + 1), x, y, z + 1)) > max)
        {
            max = light;
        }

        return max;
    }

    /**
     * Moves waiting items from highOverflow into the 1024-slot highRing, starting at headIndex and
     * stopping when the overflow runs dry or the next slot would reach readIndex, so one slot
     * always stays free to tell a full ring from an empty one. The new head is stored once at the
     * end. Returns false only when the overflow was empty at the start. Example: readIndex 5 and
     * headIndex 3 fill slot 3, then stop with the head at 4.
     */
    public static boolean drainFirstQueue(RingBufferBlockingQueue q)
    {
        Queue overflow = q.highOverflow;

        if (overflow.isEmpty())
        {
            return false;
        }
        else
        {
            Object[] buffer = q.highRing;
            int limit = q.readIndex;
            int pos = q.headIndex;

            while (true)
            {
                int next;
                Object val;

                if ((next = pos + 1 & 1023) == limit || (val = overflow.poll()) == null)
                {
                    q.headIndex = pos;
                    return true;
                }

                buffer[pos] = val;
                pos = next;
            }
        }
    }

    /**
     * Splits text under parent into plain-text children and [name] or [name=value] ... [/name]
     * tags, recursing into each tag's body. A bracket with no ] or no matching end tag stays as
     * literal text, and escaping backslashes are kept in the text. Example: a[b]x[/b]c gives text
     * a, a tag b holding text x, and text c.
     */
    private static void parseTags(TextTag parent, String text)
    {
        int open = -1;
        int textStart = 0;

        while ((open = text.indexOf('[', open + 1)) != -1)
        {
            if (open > 0)
            {
                int backslashes = 0;

                for (int i = open - 1; i >= 0 && text.charAt(i) == '\\'; --i)
                {
                    ++backslashes;
                }

                // An odd number of backslashes escapes the bracket.
                if (backslashes % 2 == 1)
                {
                    continue;
                }
            }

            int close = text.indexOf(']', open + 1);

            if (close != -1)
            {
                // An = counts only inside the opening tag, before its ].
                int equals = text.indexOf('=', open + 1);

                if (equals >= close)
                {
                    equals = -1;
                }

                String tagName;
                String tagValue;

                if (equals == -1)
                {
                    tagName = text.substring(open + 1, close);
                    tagValue = null;
                }
                else
                {
                    tagName = text.substring(open + 1, equals);
                    tagValue = text.substring(equals + 1, close);
                }

                String endTag = "[/" + tagName + "]";
                // The first matching end tag closes the tag, so a nested tag of the same name ends
                // at the inner end tag.
                int end = text.indexOf(endTag, close + 1);

                if (end != -1)
                {
                    if (open > textStart)
                    {
                        parent.children.add(new TextTag(text.substring(textStart, open)));
                    }

                    String inner = text.substring(close + 1, end);
                    TextTag tag = new TextTag(tagName, tagValue);
                    parent.children.add(tag);
                    parseTags(tag, inner);
                    textStart = end + endTag.length();
                    // open is set one before the new text start because the next search begins at
                    // open + 1.
                    open = textStart - 1;
                }
            }
        }

        if (textStart < text.length())
        {
            parent.children.add(new TextTag(text.substring(textStart)));
        }
    }

    /**
     * Returns the cached chunk for the slot when there is one; otherwise loads it through
     * world.func_72964_e and, when the position lies inside the 3 by 3 window, stores it so later
     * lookups hit the cache. Positions outside the window are loaded on every call.
     */
    static Chunk getChunk(ChunkCache cache, int chunkX, int chunkZ)
    {
        int slot;
        Chunk chunk;

        // emptyChunk is not a real chunk, so the chunk is loaded and stored in its slot instead.
        if ((slot = getRegionIndex(cache, chunkX, chunkZ)) >= 0 && (chunk = cache.chunks[slot]) != null && chunk != ChunkCache.emptyChunk)
        {
            return chunk;
        }

        Chunk loaded = cache.world.func_72964_e(chunkX, chunkZ);

        if (slot >= 0)
        {
            cache.chunks[slot] = loaded;
        }

        return loaded;
    }

    /**
     * Shuts the worker pool down once: state 0 becomes 1 while workers are interrupted and 2 when
     * done, and any later call returns at once because state is already positive. With block set
     * it waits for each worker to end.
     */
    public static void stopThreads(boolean block)
    {
        if (TaskExecutor.state > 0)
        {
            return;
        }

        TaskExecutor.state = 1;

        for (WorkerThread t : (List<WorkerThread>)TaskExecutor.workers)
        {
            t.interrupt();
        }

        if (block)
        {
            for (WorkerThread t : (List<WorkerThread>)TaskExecutor.workers)
            {
                try
                {
                    t.join();
                }
                catch (InterruptedException e)
                {
                    // keep waiting for the remaining threads
                }
            }
        }

        TaskExecutor.state = 2;
    }

    /**
     * Writes the version record that follows the magic number: byte 1, int protocol, byte major,
     * short minor, a flags byte with one bit per VersionFlag ordinal, the number of dot-separated
     * parts and one byte per part, byte build, then seven length-prefixed strings. write keeps
     * only the low 8 bits of each value, and a non-numeric part throws NumberFormatException.
     * Example: version 2.0.151 writes 3, then 2, 0 and 151.
     */
    private static void writeVersionData(VersionInfo info, DataOutputStream dataout) throws IOException
    {
        dataout.write(1);
        dataout.writeInt(info.protocol);
        dataout.write(info.major);
        dataout.writeShort(info.minor);
        int flags = 0;

        for (VersionFlag fl : (Set<VersionFlag>)info.flags)
        {
            flags |= 1 << fl.ordinal();
        }

        dataout.write(flags);
        String[] parts = info.versionString.split("\\.");
        dataout.write(parts.length);

        for (String s : parts)
        {
            dataout.write(Integer.valueOf(s).intValue());
        }

        dataout.write(info.build);
        writeString(info.modId, dataout);
        writeString(info.name, dataout);
        writeString(info.url, dataout);
        writeString(info.description, dataout);
        writeString(info.authors, dataout);
        writeString(info.credits, dataout);
        writeString(info.changelog, dataout);
    }

    /**
     * Adds collision boxes of the given entities that pass the same grown-box pre-filter as the
     * section scans; with expensive set, exclude's func_70114_g box for each one is added as well,
     * without the intersection test applied to the first box.
     */
    private static void collectEntityCollisions(Entity[] source, Entity exclude, AxisAlignedBB sweep, boolean expensive, List results)
    {
        double minX = sweep.field_72340_a - 0.25D;
        double maxX = sweep.field_72336_d + 0.25D;
        double minY = sweep.field_72338_b - 0.25D;
        double maxY = sweep.field_72337_e + 0.25D;
        double minZ = sweep.field_72339_c - 0.25D;
        double maxZ = sweep.field_72334_f + 0.25D;

        for (Entity other : source)
        {
            if (other != exclude && other.func_174813_aQ().func_186668_a(minX, minY, minZ, maxX, maxY, maxZ) && !exclude.func_184223_x(other))
            {
                AxisAlignedBB otherBox = other.func_70046_E();

                if (otherBox != null && sweep.func_72326_a(otherBox))
                {
                    results.add(otherBox);
                }

                AxisAlignedBB collisionBox;

                if (expensive && (collisionBox = exclude.func_70114_g(other)) != null)
                {
                    results.add(collisionBox);
                }
            }
        }
    }

    /**
     * Adds block collision boxes over a chunk-local range; minX..maxX and minZ..maxZ must lie in
     * 0..15, since they index the chunk directly and are ORed onto its base. All bounds are
     * inclusive, and air is skipped without updating the position.
     */
    public static void collectBlockCollisions(Chunk chunk, int minX, int minY, int minZ, int maxX, int maxY, int maxZ, Entity entity, AxisAlignedBB box, BlockPos.MutableBlockPos pos, List results)
    {
        World world = chunk.func_177412_p();
        int baseX = chunk.field_76635_g << 4;
        int baseZ = chunk.field_76647_h << 4;

        while (minY <= maxY)
        {
            for (int z = minZ; z <= maxZ; ++z)
            {
                for (int x = minX; x <= maxX; ++x)
                {
                    IBlockState state = chunk.func_186032_a(x, minY, z);

                    if (state != BlockStates.AIR)
                    {
                        pos.func_181079_c(baseX | x, minY, baseZ | z);
                        state.func_185908_a(world, pos, box, results, entity, false);
                    }
                }
            }

            ++minY;
        }
    }

    /**
     * Floods light outward from every queued cell: each neighbour within one chunk of this chunk
     * in x and z, and within 0..255 in y, takes the entry's level minus its opacity when that is
     * brighter than its current light, and is queued again while above 1. Missing sections read as
     * 15 at or above the height map for sky light and 0 otherwise, cost 1, and are created when
     * written. The loop ends when queuePoll returns -1.
     */
    static void propagateBorderLight(LightQueue queue, ChunkCache cache, Chunk chunk, boolean sky, BlockPos.MutableBlockPos pos)
    {
        int baseX = chunk.field_76635_g - 1 << 4;
        int baseZ = chunk.field_76647_h - 1 << 4;
        int entry;

        while ((entry = AsmUtil.queuePoll(queue)) != -1)
        {
            int x = baseX + (entry & 255);
            int y = entry >>> 16 & 255;
            int z = baseZ + (entry >>> 8 & 255);
            int level = entry >>> 24;

            for (int i = 0; i < 6; ++i)
            {
                int nx = x;
                int ny = y;
                int nz = z;
                int step = -1 + 2 * (i & 1);

                switch (i >>> 1)
                {
                    case 0:
                        nx += step;

                        // Staying within one chunk of the centre also keeps the queued offsets
                        // within 0..47, the range the packed entry expects.
                        if (Math.abs((nx >> 4) - chunk.field_76635_g) > 1)
                        {
                            continue;
                        }

                        break;

                    case 1:
                        ny += step;

                        if (ny < 0 || ny > 255)
                        {
                            continue;
                        }

                        break;

                    case 2:
                        nz += step;

                        if (Math.abs((nz >> 4) - chunk.field_76647_h) > 1)
                        {
                            continue;
                        }

                        break;

                    default:
                        throw new IllegalStateException();
                }

                Chunk neighbor = getChunkAt(cache, nx, nz);
                ExtendedBlockStorage storage = neighbor.func_76587_i()[ny >>> 4];
                int current;
                int opacity;

                if (storage != null)
                {
                    current = sky ? storage.func_76670_c(nx & 15, ny & 15, nz & 15) : storage.func_76674_d(nx & 15, ny & 15, nz & 15);
                    opacity = lightFromState(storage.func_177485_a(nx & 15, ny & 15, nz & 15), cache, pos.func_181079_c(nx, ny, nz));
                }
                else
                {
                    current = sky && ny >= neighbor.func_76611_b(nx & 15, nz & 15) ? 15 : 0;
                    opacity = 1;
                }

                int newLevel;

                if ((newLevel = level - opacity) > current)
                {
                    if (storage == null)
                    {
                        storage = createStorage(neighbor, ny >>> 4, true);
                    }

                    if (sky)
                    {
                        storage.func_76657_c(nx & 15, ny & 15, nz & 15, newLevel);
                    }
                    else
                    {
                        storage.func_76677_d(nx & 15, ny & 15, nz & 15, newLevel);
                    }

                    if (newLevel > 1)
                    {
                        enqueueLight(queue, nx - baseX, ny, nz - baseZ, newLevel);
                    }
                }
            }
        }
    }

    /**
     * Trims each exception in the cause chain in place with trimStackTrace(trace, 0); the identity
     * check skips setStackTrace when nothing was removed. Nothing happens when
     * TraceFilter.noStripping is set.
     */
    public static void logException(Throwable t)
    {
        if (!TraceFilter.noStripping)
        {
            while (t != null)
            {
                StackTraceElement[] trace = t.getStackTrace();
                StackTraceElement[] filtered;

                if ((filtered = trimStackTrace(trace, 0)) != trace)
                {
                    t.setStackTrace(filtered);
                }

                t = t.getCause();
            }
        }
    }

    /**
     * Serializes version as UpdateChecker.MAGIC followed by writeVersionData. protocol is stored
     * into version.protocol before writing, so the caller's object is changed.
     */
    public static byte[] serialize(VersionInfo version, int protocol) throws IOException
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dataout = new DataOutputStream(baos);
        dataout.writeInt(UpdateChecker.MAGIC);
        version.protocol = protocol;
        writeVersionData(version, dataout);
        dataout.close();
        return baos.toByteArray();
    }

    /**
     * Lower bound for sky border merging in relightChunk. Example: a lowest height of 64 gives 51,
     * and a lowest height of 10 gives 0.
     */
    static int getRelightMinY(Chunk chunk)
    {
        return Math.max(0, chunk.func_177442_v() - 13);
    }

    /**
     * General form of collectEntitiesInSection that iterates ClassInheritanceMultiMap buckets and,
     * with expensive set, also adds entity.func_70114_g(other) when it meets box; parts are
     * checked with the same flag.
     */
    public static void collectEntitiesForCollision(Chunk chunk, Entity entity, AxisAlignedBB box, int minSection, int maxSection, boolean expensive, List results)
    {
        ClassInheritanceMultiMap[] buckets = chunk.func_177429_s();
        double minX = box.field_72340_a - 0.25D;
        double maxX = box.field_72336_d + 0.25D;
        double minY = box.field_72338_b - 0.25D;
        double maxY = box.field_72337_e + 0.25D;
        double minZ = box.field_72339_c - 0.25D;
        double maxZ = box.field_72334_f + 0.25D;

        while (minSection <= maxSection)
        {
            ClassInheritanceMultiMap bucket;

            if (!(bucket = buckets[minSection]).isEmpty())
            {
                Iterator iterator = bucket.iterator();

                while (iterator.hasNext())
                {
                    Entity other;
                    AxisAlignedBB otherBox;

                    if ((other = (Entity)iterator.next()) != entity && other.func_174813_aQ().func_186668_a(minX, minY, minZ, maxX, maxY, maxZ) && !entity.func_184223_x(other))
                    {
                        otherBox = other.func_70046_E();

                        if (otherBox != null && box.func_72326_a(otherBox))
                        {
                            results.add(otherBox);
                        }

                        if (expensive)
                        {
                            otherBox = entity.func_70114_g(other);

                            if (otherBox != null && box.func_72326_a(otherBox))
                            {
                                results.add(otherBox);
                            }
                        }

                        Entity[] parts = other.func_70021_al();

                        if (parts != null)
                        {
                            collectEntityCollisions(parts, entity, box, expensive, results);
                        }
                    }
                }
            }

            ++minSection;
        }
    }

    /**
     * For chunks where func_177419_t() is true, checks that the minimum is not negative and that
     * every height value lies within 0..256. A bad map is rebuilt through recalculateLighting,
     * then func_177421_e(false) is called and the chunk coordinates are logged.
     */
    public static void validateHeightMap(Chunk chunk)
    {
        if (chunk.func_177419_t())
        {
            boolean invalid = chunk.func_177442_v() < 0;

            if (!invalid)
            {
                for (int h : chunk.func_177445_q())
                {
                    if (h < 0 || h > 256)
                    {
                        invalid = true;
                        break;
                    }
                }
            }

            if (invalid)
            {
                recalculateLighting(chunk);
                chunk.func_177421_e(false);
                AsmUtil.logError(Logging.MOD, "Corrected invalid height map for chunk %d / %d.", Integer.valueOf(chunk.field_76635_g), Integer.valueOf(chunk.field_76647_h));
            }
        }
    }

    static ChunkCache newChunkCache(Chunk chunk)
    {
        return new ChunkCache(chunk);
    }

    /**
     * Sorts the first size entries as unsigned 16-bit values, so 0xFFFF ranks as 65535, above 1;
     * entries past size are left untouched.
     */
    public static void insertionSort(short[] array, int size)
    {
        for (int i = 1; i < size; ++i)
        {
            int value = array[i] & '\uffff';
            int j = i - 1;
            int other;

            while (j >= 0 && (other = array[j] & '\uffff') > value)
            {
                array[j + 1] = (short)other;
                --j;
            }

            array[j + 1] = (short)value;
        }
    }

    /**
     * Loads the mod's mcmod.info; an IOException is logged and replaced by an empty collection, so
     * the default name and version apply. A Forge dependency with the given range is added to both
     * dependencies and requiredMods, and an invalid range spec is rethrown unchecked.
     */
    public static ModMetadata buildModMetadata()
    {
        MetadataCollection metadataCol;

        try (InputStream stream = AsmUtil.getResourceStream(Main.class, "mcmod.info"))
        {
            metadataCol = MetadataCollection.from(stream, "Miteren");
        }
        catch (IOException e)
        {
            AsmUtil.logError(Logging.MOD, "%s: %s", e.getClass().getSimpleName(), e.getMessage());
            metadataCol = new MetadataCollection();
        }

        HashMap defaults = new HashMap();
        defaults.put("name", "Miteren");
        defaults.put("version", "2.0.151");
        ModMetadata metadata = metadataCol.getMetadataForId("miteren", defaults);
        DefaultArtifactVersion forgeVersion;

        try
        {
            forgeVersion = new DefaultArtifactVersion("forge", VersionRange.createFromVersionSpec("[14.23,14.24)"));
        }
        catch (InvalidVersionSpecificationException e)
        {
            throw new RuntimeException(e);
        }

        metadata.dependencies.add(forgeVersion);
        metadata.requiredMods.add(forgeVersion);
        return metadata;
    }

    /**
     * Darkening pass: for each queued cell it visits the six neighbours, vertically within 0..255,
     * each at most once through the visited box around the origin column. A lit neighbour is reset
     * to what it produces alone, sky 15 at or above the height map or the state's block light. If
     * level - opacity is above 1, above that own light and at least its current value, the
     * neighbour may owe its light to the removed source and is queued to darken further, and also
     * goes to nextQueue when it emits more than 1. Every other lit neighbour goes to nextQueue as
     * opacity << 4 | emitted.
     */
    private static void removeLight(LightQueue queue, ChunkCache cache, int baseX, int baseZ, boolean sky, BitArray visited, int originX, int originZ, BlockPos.MutableBlockPos pos, LightQueue nextQueue)
    {
        int entry;

        while ((entry = AsmUtil.queuePoll(queue)) != -1)
        {
            int x = baseX + (entry & 255);
            int y = entry >>> 16 & 255;
            int z = baseZ + (entry >>> 8 & 255);
            int level = entry >>> 24;

            for (int i = 0; i < 6; ++i)
            {
                int nx = x;
                int ny = y;
                int nz = z;
                int step = -1 + 2 * (i & 1);

                switch (i >>> 1)
                {
                    case 0:
                        nx += step;
                        break;

                    case 1:
                        ny += step;

                        if (ny < 0 || ny >= 256)
                        {
                            continue;
                        }

                        break;

                    case 2:
                        nz += step;
                        break;

                    default:
                        throw new IllegalStateException();
                }

                int index = blockIndex(nx - originX, ny, nz - originZ);

                // A negative index throws; an index beyond the current words grows the bit array
                // first.
                if (index < 0)
                {
                    throw new IllegalArgumentException("negative position");
                }

                int word;

                if ((word = index >> 6) >= visited.words.length)
                {
                    AsmUtil.ensureCapacity(visited, word + 1, false);
                }

                long bit = 1L << (index & 63);
                boolean seen;

                if ((visited.words[word] & bit) != 0L)
                {
                    seen = true;
                }
                else
                {
                    visited.words[word] |= bit;
                    visited.length = Math.max(visited.length, index);
                    seen = false;
                }

                if (!seen)
                {
                    Chunk neighbor;
                    ExtendedBlockStorage storage;
                    int emitted;
                    int current;
                    int opacity;

                    if ((storage = (neighbor = getChunkAt(cache, nx, nz)).func_76587_i()[ny >>> 4]) == null)
                    {
                        // A missing section holds light only as sky at or above the height map,
                        // which is treated as emitting 15 with opacity 1.
                        if (!sky || ny < neighbor.func_76611_b(nx & 15, nz & 15))
                        {
                            continue;
                        }

                        emitted = 15;
                        current = 15;
                        opacity = 1;
                    }
                    else
                    {
                        if ((current = sky ? storage.func_76670_c(nx & 15, ny & 15, nz & 15) : storage.func_76674_d(nx & 15, ny & 15, nz & 15)) <= 0)
                        {
                            continue;
                        }

                        IBlockState state = storage.func_177485_a(nx & 15, ny & 15, nz & 15);
                        pos.func_181079_c(nx, ny, nz);

                        if (sky)
                        {
                            emitted = ny >= neighbor.func_76611_b(nx & 15, nz & 15) ? 15 : 0;
                            opacity = lightFromState(state, cache, pos);
                            storage.func_76657_c(nx & 15, ny & 15, nz & 15, emitted);
                        }
                        else
                        {
                            emitted = state.getLightValue(cache, pos);
                            // clampLight gives a cost of at least 1, as lightFromState does for
                            // sky light, so the assertion below holds for both kinds.
                            opacity = clampLight(state.getLightOpacity(cache, pos), emitted);
                            storage.func_76677_d(nx & 15, ny & 15, nz & 15, emitted);
                        }
                    }

                    assert opacity > 0;

                    int spread;

                    if ((spread = level - opacity) > 1 && spread > emitted && spread >= current)
                    {
                        enqueueLight(queue, nx - baseX, ny, nz - baseZ, spread);

                        if (emitted <= 1)
                        {
                            continue;
                        }
                    }

                    enqueueLight(nextQueue, nx - baseX, ny, nz - baseZ, opacity << 4 | emitted);
                }
            }
        }
    }

    /**
     * Returns null when the first used entries are already non-decreasing as unsigned values.
     * Otherwise it sorts them in place and returns, for each original position, the index where
     * its value now sits. Example: [30, 10, 20] becomes [10, 20, 30] with map [2, 0, 1]. Equal
     * values are found by binary search, so duplicates may share one index.
     */
    public static int[] buildIndexMap(short[] array, int used)
    {
        boolean sorted = true;
        int previous = -1;

        for (int i = 0; i < used; ++i)
        {
            int value;

            if ((value = array[i] & '\uffff') < previous)
            {
                sorted = false;
                break;
            }

            previous = value;
        }

        if (sorted)
        {
            return null;
        }
        else
        {
            int[] indices = new int[used];
            short[] original = Arrays.copyOf(array, used);
            insertionSort(array, used);

            for (int i = 0; i < used; ++i)
            {
                indices[i] = binarySearch(array, used, original[i] & '\uffff');
            }

            return indices;
        }
    }

    /**
     * Writes the length as one byte, then the text encoded in Encodings.CHARSET; null is written
     * as the text null, and anything over 127 characters is cut to 127. The prefix counts
     * characters, which matches the byte count only when each character encodes to a single byte.
     */
    private static void writeString(String value, OutputStream out) throws IOException
    {
        if (value == null)
        {
            value = "null";
        }

        if (value.length() > 127)
        {
            value = value.substring(0, 127);
        }

        out.write(value.length());
        out.write(value.getBytes(Encodings.CHARSET));
    }

    /**
     * Same draining as drainFirstQueue, for lowOverflow into lowRing, bounded by lowRingReadIndex
     * and publishing lowWriteIndex.
     */
    public static boolean drainSecondQueue(RingBufferBlockingQueue q)
    {
        Queue overflow = q.lowOverflow;

        if (overflow.isEmpty())
        {
            return false;
        }
        else
        {
            Object[] buffer = q.lowRing;
            int limit = q.lowRingReadIndex;
            int pos = q.lowWriteIndex;

            while (true)
            {
                int next;
                Object val;

                if ((next = pos + 1 & 1023) == limit || (val = overflow.poll()) == null)
                {
                    q.lowWriteIndex = pos;
                    return true;
                }

                buffer[pos] = val;
                pos = next;
            }
        }
    }

    /**
     * Steps back one slot in a 1024-slot ring: 5 gives 4, and 0 wraps to 1023.
     */
    public static int previousIndex(int index)
    {
        return index + 1024 - 1 & 1023;
    }

    private static String getUrl(TextTag tag)
    {
        assert tag.name.toLowerCase(Locale.ENGLISH).equals("url");

        String url = tag.extra != null ? tag.extra : tag.value;
        TextTag first;

        if (url == null && tag.children != null && !tag.children.isEmpty() && (first = (TextTag)tag.children.iterator().next()).value != null)
        {
            url = first.value;
        }

        try
        {
            if (url != null && (new URI(url)).getScheme() == null)
            {
                url = "http://".concat(String.valueOf(url));
            }
        }
        catch (URISyntaxException e)
        {
            e.printStackTrace();
            url = null;
        }

        return url;
    }

    /**
     * Returns MAX_BLOCK_ID + 1 read by reflection from GameData, but never less than 4096; if the
     * field cannot be read it logs and returns 4096.
     */
    public static int getMaxBlockId()
    {
        int id = 4096;

        try
        {
            id = Math.max(4096, AsmUtil.getStaticField(GameData.class, "MAX_BLOCK_ID", null) + 1);
        }
        catch (Exception e)
        {
            AsmUtil.logError(Logging.MOD, "Can't retrieve MAX_BLOCK_ID: %d", new Object[] {e.getMessage()});
        }

        return id;
    }

    /**
     * Recomputes light after a change at one block; mode bit 1 asks for block light and bit 2 for
     * sky light. While func_177423_u() is false it only keeps the height map current, for chunks
     * with func_177419_t() set and changes at or just below the column top, and reports no change.
     * Otherwise it derives the cell's own emission and cost, runs propagateLightFromBlock for each
     * requested kind, updates the height map afterwards, and marks the area the largest reach
     * covers.
     */
    private static boolean recalculateLight(Chunk chunk, int x, int y, int z, int mode)
    {
        if (!chunk.func_177423_u())
        {
            if (chunk.func_177419_t())
            {
                int heightValue = chunk.func_76611_b(x & 15, z & 15);

                if (y >= heightValue - 1)
                {
                    BlockPos.MutableBlockPos pos = ((ScratchPad)ChunkReflection.scratchPads.get()).pos;
                    IBlockState state = chunk.func_186032_a(x, y, z);
                    int opacity = state == BlockStates.AIR ? 0 : state.getLightOpacity(chunk.func_177412_p(), pos.func_181079_c(x, y, z));
                    updateHeightMap(chunk, x, y, z, heightValue, opacity, pos);
                }
            }

            return false;
        }

        ScratchPad scratchPad = (ScratchPad)ChunkReflection.scratchPads.get();
        ChunkCache chunkCache = newChunkCache(chunk);
        BlockPos.MutableBlockPos mutablePos = scratchPad.pos;
        mutablePos.func_181079_c(x, y, z);
        boolean hasSkylight = chunk.func_177412_p().field_73011_w.func_191066_m();
        ExtendedBlockStorage storage = chunk.func_76587_i()[y >>> 4];
        int blockLightCurrent;
        int lightValue;
        int opacity;
        int attenuation;

        // A missing section means air with no stored light, so it emits nothing and costs 1.
        if (storage == null)
        {
            blockLightCurrent = 0;
            lightValue = 0;
            opacity = 0;
            attenuation = 1;
        }
        else
        {
            blockLightCurrent = storage.func_76674_d(x & 15, y & 15, z & 15);
            IBlockState state = storage.func_177485_a(x & 15, y & 15, z & 15);
            lightValue = state.getLightValue(chunkCache, mutablePos);
            opacity = state.getLightOpacity(chunkCache, mutablePos);
            // Example: opacity 3 costs 3, opacity 15 with no light value costs 15, and an opaque
            // block that emits light costs 1.
            attenuation = clampLight(opacity, lightValue);
        }

        int radius;

        if ((mode & 1) != 0)
        {
            radius = propagateLightFromBlock(chunkCache, chunk, x, y, z, false, storage, blockLightCurrent, lightValue, attenuation, scratchPad);
        }
        else
        {
            radius = -1;
        }

        int height = chunk.func_76611_b(x & 15, z & 15);

        if (hasSkylight && (mode & 2) != 0)
        {
            int skyCurrent;
            int skySource;

            // The height map still describes the column before this change, since updateHeightMap
            // runs afterwards. At or above it, a transparent block keeps full sky light, while an
            // opaque one passes 15 minus its cost, never below 0.
            if (y >= height)
            {
                skyCurrent = 15;

                if (opacity <= 0)
                {
                    skySource = 15;
                }
                else
                {
                    skySource = Math.max(0, 15 - attenuation);
                }
            }
            else
            {
                if (storage != null)
                {
                    skyCurrent = storage.func_76670_c(x & 15, y & 15, z & 15);
                }
                else
                {
                    skyCurrent = 0;
                }

                // The top block of the column has just become transparent, so the cell is about to
                // be open to the sky and gets 15.
                if (y == height - 1 && opacity <= 0)
                {
                    skySource = 15;
                }
                else
                {
                    skySource = 0;
                }
            }

            radius = Math.max(radius, propagateLightFromBlock(chunkCache, chunk, x, y, z, true, storage, skyCurrent, skySource, attenuation, scratchPad));
        }

        updateHeightMap(chunk, x, y, z, height, opacity, mutablePos);

        if (radius < 0)
        {
            return false;
        }

        World world = chunk.func_177412_p();

        // When world.field_72995_K is true, the cube of side 2 * radius + 1 around the block is
        // passed to func_147458_c; otherwise this chunk and every loaded chunk overlapping that
        // cube get func_177427_f(true). Example: x 100 with radius 14 covers chunk x 5 through 7.
        if (world.field_72995_K)
        {
            world.func_147458_c(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius);
        }
        else
        {
            chunk.func_177427_f(true);
            int maxChunkZ = z + radius >> 4;

            for (int chunkZ = z - radius >> 4; chunkZ <= maxChunkZ; ++chunkZ)
            {
                int maxChunkX = x + radius >> 4;

                for (int chunkX = x - radius >> 4; chunkX <= maxChunkX; ++chunkX)
                {
                    Chunk other;

                    if ((chunkX != chunk.field_76635_g || chunkZ != chunk.field_76647_h) && (other = world.func_72863_F().func_186026_b(chunkX, chunkZ)) != null)
                    {
                        other.func_177427_f(true);
                    }
                }
            }
        }

        return true;
    }

    /**
     * Builds a chat component from a parsed tag tree: a tag with one child takes that child's text
     * or component directly, while several children become siblings under an empty root. The tag's
     * name, compared in lower case, then adds a click link for url, the nearest formatting colour
     * for color with extra text, or one Boolean style flag each for b, i, u and s; other names add
     * no style.
     */
    private static ITextComponent buildTextComponent(TextTag tag, ITextComponent parent)
    {
        ITextComponent component;

        if (tag.children.size() == 1)
        {
            TextTag child = (TextTag)tag.children.iterator().next();

            if (child.children == null)
            {
                assert child.value != null;

                component = new TextComponentString(child.value);
            }
            else
            {
                component = buildTextComponent(child, parent);
            }
        }
        else
        {
            component = new TextComponentString("");

            for (TextTag child : (List<TextTag>)tag.children)
            {
                if (child.children == null)
                {
                    assert child.value != null;

                    component.func_150257_a(new TextComponentString(child.value));
                    continue;
                }

                component.func_150257_a(buildTextComponent(child, component));
            }
        }

        if (tag.name != null)
        {
            String name = tag.name.toLowerCase(Locale.ENGLISH);

            if (name.equals("url"))
            {
                String url = getUrl(tag);

                if (url != null)
                {
                    component.func_150256_b().func_150241_a(new ClickEvent(ClickEvent.Action.OPEN_URL, url));
                }
            }
            else if (name.equals("color") && tag.extra != null)
            {
                component.func_150256_b().func_150238_a(nearestFormatting(parseHexColor(tag.extra)));
            }
            else if (name.equals("b"))
            {
                component.func_150256_b().func_150227_a(Boolean.TRUE);
            }
            else if (name.equals("i"))
            {
                component.func_150256_b().func_150217_b(Boolean.TRUE);
            }
            else if (name.equals("u"))
            {
                component.func_150256_b().func_150228_d(Boolean.TRUE);
            }
            else if (name.equals("s"))
            {
                component.func_150256_b().func_150225_c(Boolean.TRUE);
            }
        }

        return component;
    }

    /**
     * Tells the player, in server or client wording, that a test build is running. When the update
     * check is active and reported OUTDATED it adds an update notice and a clickable download
     * link, and when the check is active it sends the messages kept from the last verified reply.
     */
    public static void sendVersionWarning(EntityPlayer player, boolean isServer)
    {
        if (isServer)
        {
            sendMessage(player, "Your server is using a Miteren test build.");
        }
        else
        {
            sendMessage(player, "Your client is using a Miteren test build.");
        }

        if (isOutdated(UpdateChecker.state))
        {
            if (isServer)
            {
                sendMessage(player, "Your server's Miteren version needs updating.");
            }
            else
            {
                sendMessage(player, "Your client's Miteren version needs updating.");
            }

            TextComponentString component = new TextComponentString("[Click here for the latest download].");
            component.func_150256_b().func_150241_a(new ClickEvent(ClickEvent.Action.OPEN_URL, "http://forum.example/index.php?page=Thread&threadID=10820"));
            player.func_145747_a(component);
        }

        UpdateCheckState state = UpdateChecker.state;
        List messages;

        if ((messages = state.active ? state.messages : null) != null)
        {
            for (ITextComponent component : (List<ITextComponent>)messages)
            {
                player.func_145747_a(component);
            }
        }
    }

    /**
     * x and z are chunk-local 0..15; ORing them onto the chunk base gives world coordinates, which
     * also holds for negative chunks because the base has its low four bits clear. With refreshSky
     * set and func_177423_u() true, the sky light of y's section is refilled first; both kinds of
     * light are then recalculated.
     */
    public static void relightAt(Chunk chunk, int x, int y, int z, boolean refreshSky)
    {
        if (refreshSky && chunk.func_177423_u())
        {
            refreshSkyLightRow(chunk, y);
        }

        recalculateLight(chunk, chunk.field_76635_g << 4 | x, y, chunk.field_76647_h << 4 | z, 3);
    }

    /**
     * Same draining as drainFirstQueue, for normalOverflow into normalRing, bounded by
     * normalReadIndex and publishing writeIndex.
     */
    public static boolean drainThirdQueue(RingBufferBlockingQueue q)
    {
        Queue overflow = q.normalOverflow;

        if (overflow.isEmpty())
        {
            return false;
        }
        else
        {
            Object[] buffer = q.normalRing;
            int limit = q.normalReadIndex;
            int pos = q.writeIndex;

            while (true)
            {
                int next;
                Object val;

                if ((next = pos + 1 & 1023) == limit || (val = overflow.poll()) == null)
                {
                    q.writeIndex = pos;
                    return true;
                }

                buffer[pos] = val;
                pos = next;
            }
        }
    }

    /**
     * Logs the outcome of the version check; any result other than LATEST or OUTDATED is reported
     * as an error numbered state.result - 1. Stored messages are logged afterwards as plain text.
     */
    public static void logVersionCheck(UpdateCheckState state)
    {
        if (state.result == ResultType.LATEST)
        {
            AsmUtil.logInfo(UpdateCheckState.logger, "You are using the latest suitable version.");
        }
        else if (state.result == ResultType.OUTDATED)
        {
            AsmUtil.logWarn(UpdateCheckState.logger, "Your Miteren version is outdated.");
        }
        else
        {
            AsmUtil.logError(UpdateCheckState.logger, "The version check failed, error %d.", Integer.valueOf(state.result - 1));
        }

        if (state.messages != null)
        {
            for (ITextComponent component : (List<ITextComponent>)state.messages)
            {
                AsmUtil.logInfo(UpdateCheckState.logger, component.func_150260_c());
            }
        }
    }

    /**
     * Writes value into entry index of an array of bpe-bit entries. Only the word holding the
     * entry's first bit changes, so entries must not cross a 64-bit boundary, as with widths that
     * divide 64, and value must fit in bpe bits because it is ORed in without masking. Example:
     * bpe 4 and index 17 start at bit 68, which is word 1, offset 4.
     */
    public static void setPackedValue(long[] arr, int bpe, int index, int value)
    {
        int bitIndex = index * bpe;
        int word = bitIndex >>> 6;
        int offset = bitIndex & 63;
        arr[word] = arr[word] & ~((1L << bpe) - 1L << offset) | (long)value << offset;
    }

    /**
     * Z-edge form of mergeEdgeLightX. Along a z edge the 16 cells of a layer are contiguous, one
     * row of 8 bytes, so both nibbles of each byte are compared. rowOffset is z * 8, byte 0 or
     * 120; the facing row is 120 bytes further on for edge 0 and 120 bytes back for edge 15, and
     * the nibble indices differ by 240 for the 15 rows between.
     */
    static void mergeEdgeLightZ(IBlockAccess access, Chunk chunk, Chunk neighbor, int edgeZ, boolean sky, int minY, int sectionEnd, BlockPos.MutableBlockPos pos, LightQueue queue)
    {
        int firstSection = minY >>> 4;
        int rowOffset = edgeZ << 3;
        int neighborRowOffset = 120 - 2 * rowOffset;
        int neighborIndexOffset = edgeZ * -32 + 240;
        int[] heightMap;
        int[] neighborHeightMap;

        if (sky)
        {
            heightMap = chunk.func_177445_q();
            neighborHeightMap = neighbor.func_177445_q();
        }
        else
        {
            neighborHeightMap = null;
            heightMap = null;
        }

        for (int section = firstSection; section < sectionEnd; ++section)
        {
            ExtendedBlockStorage storage = chunk.func_76587_i()[section];
            ExtendedBlockStorage neighborStorage = neighbor.func_76587_i()[section];

            if (sky || storage != null || neighborStorage != null)
            {
                byte[] bytes;
                byte[] neighborBytes;

                if (sky)
                {
                    bytes = storage != null ? storage.func_76671_l().func_177481_a() : null;
                    neighborBytes = neighborStorage != null ? neighborStorage.func_76671_l().func_177481_a() : null;
                }
                else
                {
                    bytes = storage != null ? storage.func_76661_k().func_177481_a() : null;
                    neighborBytes = neighborStorage != null ? neighborStorage.func_76661_k().func_177481_a() : null;
                }

                int byteIndex = rowOffset;

                if (section == firstSection)
                {
                    // Each y layer takes 128 bytes, so the first section starts at row minY & 15.
                    byteIndex += (minY & 15) << 7;
                }

                // Each row holds 8 bytes (16 nibbles); the rest of the layer is skipped.
                for (; byteIndex < 2048; byteIndex += 120)
                {
                    for (int i = 0; i < 8; ++i)
                    {
                        byte pair;

                        if (bytes != null)
                        {
                            pair = bytes[byteIndex];
                        }
                        else if (!sky)
                        {
                            pair = 0;
                        }
                        else
                        {
                            // Without stored sky light each half of the byte is built from the
                            // height map: the low half for the even x, the high half for the odd
                            // x, 15 where that column is open to the sky at this y.
                            pair = 0;
                            int y = section << 4 | byteIndex >>> 7;

                            if (heightMap[byteIndex << 1 & 255] <= y)
                            {
                                pair = 15;
                            }

                            if (heightMap[byteIndex << 1 & 255 | 1] <= y)
                            {
                                pair |= 0xf0;
                            }
                        }

                        int neighborByteIndex = byteIndex + neighborRowOffset;
                        byte neighborPair;

                        if (neighborBytes != null)
                        {
                            neighborPair = neighborBytes[neighborByteIndex];
                        }
                        else if (!sky)
                        {
                            neighborPair = 0;
                        }
                        else
                        {
                            neighborPair = 0;
                            int y = section << 4 | neighborByteIndex >>> 7;

                            if (neighborHeightMap[neighborByteIndex << 1 & 255] <= y)
                            {
                                neighborPair = 15;
                            }

                            if (neighborHeightMap[neighborByteIndex << 1 & 255 | 1] <= y)
                            {
                                neighborPair |= 0xf0;
                            }
                        }

                        for (int half = 0; half < 2; ++half)
                        {
                            // pair is sign-extended from its byte, but shifting with >>> and
                            // masking with 15 still yields the intended half.
                            int level = pair >>> (half << 2) & 15;
                            int neighborLevel = neighborPair >>> (half << 2) & 15;

                            if (Math.abs(level - neighborLevel) >= 2)
                            {
                                int index = byteIndex << 1 | half;
                                spreadLightAcrossBorder(access, chunk, neighbor, sky, section, index, index + neighborIndexOffset, level, neighborLevel, pos, queue);
                            }
                        }

                        ++byteIndex;
                    }
                }
            }
        }
    }

    /**
     * Returns the cached allowed values of the property, reading whichever map Comparators.cache
     * currently holds without locking; a miss goes to cacheAllowedValues.
     */
    public static Comparable[] getAllowedValues(IProperty property)
    {
        Comparable[] values = (Comparable[])Comparators.cache.get(property);

        if (values != null)
        {
            return values;
        }
        else
        {
            return cacheAllowedValues(property);
        }
    }

    /**
     * Finds the highest existing section and rebuilds the height map from it downward, using a 3
     * by 3 ChunkCache for opacity; with no sections topSection ends at -1 and every column ends at
     * 0.
     */
    public static void recalculateLighting(Chunk chunk)
    {
        ExtendedBlockStorage[] storages = chunk.func_76587_i();
        int topSection = storages.length - 1;

        while (storages[topSection] == null && --topSection >= 0)
        {
        }

        recalculateHeightMap(newChunkCache(chunk), chunk, topSection, ((ScratchPad)ChunkReflection.scratchPads.get()).pos);
    }

    /**
     * Cost of a block to light: opacity below 2 costs 1, opacity 15 or more costs 15 unless the
     * block emits light, in which case 1, and values in between cost their opacity. A cost of at
     * least 1 makes every propagation step lose light, so floods end.
     */
    private static int clampLight(int opacity, int lightValue)
    {
        return opacity < 2 ? 1 : (opacity >= 15 ? (lightValue == 0 ? 15 : 1) : opacity);
    }

    /**
     * Writes the buckets from spreadLightLevels into nibbles, bucket k - 1 setting level k. index
     * >>> 12 is the section and index & 4095 the nibble within it; missing sections are created,
     * with sky fill only for the sky pass. Buckets are written from 15 down to 1, so a cell
     * present in several buckets keeps the lowest.
     */
    static void applyLightLevels(BitArray[] levels, Chunk chunk, boolean sky)
    {
        ExtendedBlockStorage[] storages = chunk.func_76587_i();

        for (int level = 15; level > 0; --level)
        {
            BitArray positions = levels[level - 1];
            int index = -1;

            while ((index = AsmUtil.nextSetBit(positions, index + 1)) != -1)
            {
                int section = index >>> 12;
                ExtendedBlockStorage storage;

                if ((storage = storages[section]) == null)
                {
                    storage = createStorage(chunk, section, sky);
                }

                (sky ? storage.func_76671_l() : storage.func_76661_k()).func_177482_a(index & 4095, level);
            }
        }
    }

    // Copy-on-write update so readers never need to lock.
    private static synchronized Comparable[] cacheAllowedValues(IProperty property)
    {
        Map cache = Comparators.cache;
        Comparable[] values = (Comparable[])cache.get(property);

        // Another thread may have filled the entry while this one waited for the lock.
        if (values != null)
        {
            return values;
        }

        // The new map is complete before it replaces Comparators.cache, and the previous map is
        // never modified.
        Map updated = new ObjectHashMap(cache.size() + 1);
        updated.putAll(cache);
        Comparable[] allowed = (Comparable[])property.func_177700_c().toArray(new Comparable[0]);
        updated.put(property, allowed);
        Comparators.cache = updated;
        return allowed;
    }

    public static boolean isOutdated(UpdateCheckState state)
    {
        return state.active && state.result == ResultType.OUTDATED;
    }

    /**
     * Same cost rule as clampLight, reading opacity and light value from the state; air costs 1
     * without being queried.
     */
    private static int lightFromState(IBlockState state, IBlockAccess access, BlockPos.MutableBlockPos pos)
    {
        if (state == BlockStates.AIR)
        {
            return 1;
        }
        else
        {
            int opacity;

            if ((opacity = state.getLightOpacity(access, pos)) < 2)
            {
                return 1;
            }
            else
            {
                return opacity >= 15 ? (state.getLightValue(access, pos) == 0 ? 15 : 1) : opacity;
            }
        }
    }

    public static int getThreadCount()
    {
        return TaskExecutor.workers.size();
    }

    /**
     * Adds gatheredEntity, and those of its parts that pass the basic tests, to the list when it
     * can collide with entity inside bb. It is skipped if it is entity itself, if func_70104_M()
     * is false, if it misses bb, or if it is a player with func_175149_v() true; team rules then
     * apply from both sides. The list is created on the first add with room for 10, so null comes
     * back when nothing qualified and null was passed in.
     */
    public static ArrayList getCollidingEntities(Entity entity, Entity gatheredEntity, AxisAlignedBB bb, Team team, Team.CollisionRule collisionRule, ArrayList gatheredEntities)
    {
        if (gatheredEntity != entity && gatheredEntity.func_70104_M() && gatheredEntity.func_174813_aQ().func_72326_a(bb) && (!(gatheredEntity instanceof EntityPlayer) || !((EntityPlayer)gatheredEntity).func_175149_v()))
        {
            Team otherTeam = gatheredEntity.func_96124_cp();

            // Without a team of its own, only the other team's rule can exclude.
            if (team == null)
            {
                if (otherTeam != null)
                {
                    Team.CollisionRule otherRule = otherTeam.func_186681_k();

                    if (otherRule == Team.CollisionRule.NEVER || otherRule == Team.CollisionRule.HIDE_FOR_OTHER_TEAMS)
                    {
                        return gatheredEntities;
                    }
                }
            }
            else if (team == otherTeam)
            {
                // Same team: excluded by HIDE_FOR_OWN_TEAM on this side, or by NEVER or
                // HIDE_FOR_OWN_TEAM on the other.
                if (collisionRule == Team.CollisionRule.HIDE_FOR_OWN_TEAM)
                {
                    return gatheredEntities;
                }

                Team.CollisionRule otherRule = otherTeam.func_186681_k();

                if (otherRule == Team.CollisionRule.NEVER || otherRule == Team.CollisionRule.HIDE_FOR_OWN_TEAM)
                {
                    return gatheredEntities;
                }
            }
            else
            {
                // Different teams, or the other has none: this side's HIDE_FOR_OTHER_TEAMS
                // excludes, and so does the other team's NEVER or HIDE_FOR_OTHER_TEAMS.
                if (collisionRule == Team.CollisionRule.HIDE_FOR_OTHER_TEAMS)
                {
                    return gatheredEntities;
                }

                if (otherTeam != null)
                {
                    Team.CollisionRule otherRule = otherTeam.func_186681_k();

                    if (otherRule == Team.CollisionRule.NEVER || otherRule == Team.CollisionRule.HIDE_FOR_OTHER_TEAMS)
                    {
                        return gatheredEntities;
                    }
                }
            }

            if (gatheredEntities == null)
            {
                gatheredEntities = new ArrayList(10);
            }

            gatheredEntities.add(gatheredEntity);
            Entity[] parts;

            // Parts skip the team checks; they only need to differ from entity, pass
            // func_70104_M() and meet bb.
            if ((parts = gatheredEntity.func_70021_al()) != null)
            {
                for (Entity part : parts)
                {
                    if (part != entity && part.func_70104_M() && part.func_174813_aQ().func_72326_a(bb))
                    {
                        gatheredEntities.add(part);
                    }
                }
            }

            return gatheredEntities;
        }
        else
        {
            return gatheredEntities;
        }
    }

    private static int getBlockLightValue(Chunk chunk, int x, int y, int z)
    {
        ExtendedBlockStorage storage = chunk.func_76587_i()[y >>> 4];
        return storage == null ? 0 : storage.func_76674_d(x & 15, y & 15, z & 15);
    }

    /**
     * Binary search over the first size entries as unsigned 16-bit values, which must be sorted
     * that way. A miss returns -(insertion point + 1), which is always negative: searching 25 in
     * [10, 20, 30] returns -3.
     */
    public static int binarySearch(short[] array, int size, int key)
    {
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi)
        {
            int mid = lo + hi >>> 1;
            int val;

            if ((val = array[mid] & '\uffff') < key)
            {
                lo = mid + 1;
            }
            else if (val <= key)
            {
                return mid;
            }
            else
            {
                hi = mid - 1;
            }
        }

        return -(lo + 1);
    }

    /**
     * Slot of a chunk in the cache's 3 by 3 window, x * 3 + z after subtracting the window origin,
     * or -1 outside it. Example: origin (9, 9) and chunk (10, 11) give 1 * 3 + 2 = 5.
     */
    public static int getRegionIndex(ChunkCache cache, int x, int z)
    {
        x -= cache.baseX;
        z -= cache.baseZ;
        return x >= 0 && x < 3 && z >= 0 && z < 3 ? x * 3 + z : -1;
    }

    // The whole-chunk light pass (the game's Chunk.checkLight): block light, then sky light, of every used section is
    // computed afresh from the chunk's own sources, then evened out with the four loaded, lit neighbours along the
    // borders; the chunk is then light populated.
    public static void relightChunk(Chunk chunk)
    {
        // Each pass uses the scratch pad's queue; propagateBorderLight drains it and it is cleared
        // at the end of the pass, so the next pass and later calls start with it empty.
        ScratchPad scratch = (ScratchPad)ChunkReflection.scratchPads.get();
        ChunkCache cache = newChunkCache(chunk);
        BlockPos.MutableBlockPos pos = scratch.pos;
        World world = chunk.func_177412_p();
        int[] heightMap = chunk.func_177445_q();

        for (int pass = world.field_73011_w.func_191066_m() ? 2 : 1, sky = 0; sky < pass; ++sky)
        {
            // Block light also goes into the section above the used ones, which is made where it arrives; the sky
            // pass then lights the sections there are.
            int sections = Math.min(getUsedSectionCount(chunk) + 1 - sky, chunk.func_76587_i().length);
            // Example: 4 used sections give a block pass over 5 sections, 20480 cells, and a sky
            // pass over 4; opacities holds 16 four-bit costs per long.
            int count = sections << 12;
            BitArray[] levels = new BitArray[15];

            for (int i = 0; i < 15; ++i)
            {
                levels[i] = new BitArray(count);
            }

            long[] opacities = new long[count >>> 4];

            // Index y << 8 | z << 4 | x; sky light starts at 15 from the height map up.
            for (int index = 0; index < count; ++index)
            {
                int x = index & 15;
                int y = index >>> 8;
                int z = index >>> 4 & 15;
                IBlockState state = chunk.func_186032_a(x, y, z);
                pos.func_181079_c(chunk.field_76635_g << 4 | x, y, chunk.field_76647_h << 4 | z);
                // Sky sources come only from the height map, so cells at or above it start at 15;
                // block sources are the state's light value, with air giving 0.
                int emitted = sky == 1 ? (y >= heightMap[z << 4 | x] ? 15 : 0) : state == BlockStates.AIR ? 0 : state.getLightValue(cache, pos);
                opacities[index >>> 4] |= (long)lightFromState(state, cache, pos) << ((index & 15) << 2);

                if (emitted > 0)
                {
                    AsmUtil.setBit(levels[emitted - 1], index);
                }
            }

            // maxY is the top y of the last section handled, so the flood stays within the cells
            // that were indexed.
            spreadLightLevels(levels, new BitArray(count), opacities, (sections << 4) - 1);
            ExtendedBlockStorage[] storages = chunk.func_76587_i();

            for (int section = 0; section < sections; ++section)
            {
                if (storages[section] != null)
                {
                    // Old light is zeroed in those sections before the buckets are written, so
                    // cells that no bucket reaches end dark.
                    Arrays.fill((sky == 1 ? storages[section].func_76671_l() : storages[section].func_76661_k()).func_177481_a(), (byte)0);
                }
            }

            applyLightLevels(levels, chunk, sky == 1);
            // Sky borders are merged only from getRelightMinY upward, block borders from y 0.
            int minY = sky == 1 ? getRelightMinY(chunk) : 0;

            for (int side = 0; side < 4; ++side)
            {
                // Side 0 is chunk x - 1, side 1 is x + 1, side 2 is z - 1 and side 3 is z + 1.
                Chunk neighbor = world.func_72863_F().func_186026_b(chunk.field_76635_g + (side == 0 ? -1 : side == 1 ? 1 : 0), chunk.field_76647_h + (side == 2 ? -1 : side == 3 ? 1 : 0));

                if (neighbor != null && neighbor.func_177423_u())
                {
                    // Merging runs up to the taller of the two chunks' used sections, so light on
                    // either side is compared.
                    int sectionEnd = Math.max(getUsedSectionCount(chunk), getUsedSectionCount(neighbor));

                    if (side < 2)
                    {
                        mergeEdgeLightX(cache, chunk, neighbor, side == 0 ? 0 : 15, sky == 1, minY, sectionEnd, pos, scratch.queue);
                    }
                    else
                    {
                        mergeEdgeLightZ(cache, chunk, neighbor, side == 2 ? 0 : 15, sky == 1, minY, sectionEnd, pos, scratch.queue);
                    }
                }
            }

            // Every cell the border merges raised above 1 was queued; this flood carries that
            // light on into both chunks.
            propagateBorderLight(scratch.queue, cache, chunk, sky == 1, pos);
            AsmUtil.queueClear(scratch.queue);
        }

        chunk.func_177421_e(true);
        chunk.func_177427_f(true);
    }
}
