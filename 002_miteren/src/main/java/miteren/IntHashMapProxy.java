/*
 * Subclass of IntHashMap whose five overridden methods each pass the key, and the value where
 * there is one, to a private IntValueMap through an AsmUtil helper.
 */
package miteren;

import net.minecraft.util.IntHashMap;

/**
 * Every overridden IntHashMap call goes to the IntValueMap instead of the inherited table.
 */
public final class IntHashMapProxy extends IntHashMap
{
    /**
     * Created with the instance and never reassigned, so all forwarded calls share this one map.
     */
    private IntValueMap storage = new IntValueMap();

    public final Object func_76041_a(int key)
    {
        return AsmUtil.intMapGet(storage, key);
    }

    public final boolean func_76037_b(int key)
    {
        return AsmUtil.intMapContains(storage, key);
    }

    public final void func_76038_a(int key, Object value)
    {
        AsmUtil.intMapPut(storage, key, value);
    }

    public final Object func_76049_d(int key)
    {
        return AsmUtil.intMapRemove(storage, key);
    }

    public final void func_76046_c()
    {
        AsmUtil.intMapClear(storage);
    }
}
