package miteren;

import net.minecraft.util.IntHashMap;

/**
 * Every overridden IntHashMap call goes to the IntValueMap instead of the inherited table.
 */
public final class IntHashMapProxy extends IntHashMap
{
    private IntValueMap storage = new IntValueMap();

    public final Object func_76041_a(int k)
    {
        return AsmUtil.intMapGet(storage, k);
    }

    public final boolean func_76037_b(int j)
    {
        return AsmUtil.intMapContains(storage, j);
    }

    public final void func_76038_a(int j, Object obj)
    {
        AsmUtil.intMapPut(storage, j, obj);
    }

    public final Object func_76049_d(int j)
    {
        return AsmUtil.intMapRemove(storage, j);
    }

    public final void func_76046_c()
    {
        AsmUtil.intMapClear(storage);
    }
}
