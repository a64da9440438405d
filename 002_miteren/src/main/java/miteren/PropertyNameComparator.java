/*
 * Orders IProperty objects by the natural order of their func_177701_a results; arguments of
 * another type throw ClassCastException.
 */
package miteren;

import java.util.Comparator;

import net.minecraft.block.properties.IProperty;

final class PropertyNameComparator implements Comparator {
  public PropertyNameComparator() {
  }

  @Override
  public final int compare(final Object p1, final Object p2) {
    final IProperty a = (IProperty) p1;
    final IProperty b = (IProperty) p2;
    return a.func_177701_a().compareTo(b.func_177701_a());
  }
}
