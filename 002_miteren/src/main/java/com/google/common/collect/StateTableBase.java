package com.google.common.collect;

/**
 * Bridge in Guava's package so that the mod's BlockStateTable can implement ImmutableTable's package-private
 * abstract methods (createCellSet, createValues); a BlockStateTable is never serialized.
 */
public abstract class StateTableBase extends ImmutableTable
{
    @Override
    public abstract ImmutableSet createCellSet();

    @Override
    public abstract ImmutableCollection createValues();

    @Override
    final SerializedForm createSerializedForm()
    {
        throw new UnsupportedOperationException();
    }
}
