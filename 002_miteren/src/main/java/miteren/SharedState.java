/*
 * Holds process-wide static values: a settings BitArray, two long values from Hashes, a pending
 * Future slot, and a check-skipping flag computed once at class initialization from the bootstrap
 * config.
 */
package miteren;

import miteren.bootstrap.FcBootstrap;

import java.util.Arrays;
import java.util.concurrent.Future;

import net.minecraft.client.renderer.RenderGlobal;

public final class SharedState
{
    static final boolean $assertionsOff;
    public static final BitArray settings;
    public static final long delayA = Hashes.valueFor(55);
    public static Future pending;
    public static final long delayB = Hashes.valueFor(59);

    static
    {
        settings = Hashes.newBitArray();
        // True only when AssertionStatusHolderB.$assertionsOff is false and the config sets skipChecks.
        $assertionsOff = !AssertionStatusHolderB.$assertionsOff && FcBootstrap.getConfig().debug.skipChecks;
        FcBootstrap.getConfig();
        Arrays.asList(new RenderGlobal[0]);
    }

}
