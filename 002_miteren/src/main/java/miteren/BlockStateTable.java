/*
 * Presents one block state as a table keyed by property and value. get answers by asking the state
 * for its variant with that property set to that value. size and the value, row, column and cell
 * views defined here all throw UnsupportedOperationException.
 */
package miteren;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.IBlockState;

public final class BlockStateTable extends com.google.common.collect.StateTableBase {
   private IBlockState state;

   @Override
   public final ImmutableCollection createValues() {
      throw new UnsupportedOperationException();
   }

   /**
    * Keys of the wrong types yield null rather than an exception.
    */
   public final Object get(Object row, Object column) {
      if (row instanceof IProperty && column instanceof Comparable) {
         return this.state.func_177226_a((IProperty) row, (Comparable) column);
      }

      return null;
   }

   public final int size() {
      throw new UnsupportedOperationException();
   }

   public BlockStateTable(IBlockState state) {
      this.state = state;
   }

   @Override
   public final ImmutableMap rowMap() {
      throw new UnsupportedOperationException();
   }

   @Override
   public final ImmutableMap columnMap() {
      throw new UnsupportedOperationException();
   }

   @Override
   public final ImmutableSet createCellSet() {
      throw new UnsupportedOperationException();
   }
}
