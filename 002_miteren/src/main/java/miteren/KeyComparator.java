package miteren;

import java.util.Comparator;

import net.minecraft.block.properties.IProperty;

/** Orders the properties of a block state container (their bit fields follow this order): by name. */
final class KeyComparator implements Comparator
{
    @Override
    public int compare(Object a, Object b)
    {
        return ((IProperty)a).func_177701_a().compareTo(((IProperty)b).func_177701_a());
    }
}
