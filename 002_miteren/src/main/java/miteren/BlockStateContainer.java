/*
 * Builds every state of a block by packing each property's value position into its own bit field
 * of one int index, so that a state's array slot is that index. The constructor sorts the
 * properties, gives each a width and an offset, and then steps through every valid combination
 * like an odometer, creating one BlockState per combination. When this is a subclass, states come
 * from createState with a decoded value map, and afterwards each state is handed the map from
 * value maps to states. withValue and valuesAt encode and decode indices with the same offsets.
 */
package miteren;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSortedMap;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.ResourceLocation;

public class BlockStateContainer {
   /**
    * Indexed by the packed index. A slot whose bit fields hold a position past a property's value
    * count (possible when a count is not a power of two) stays null.
    */
   final BlockState[] states;
   /**
    * Sorted copy of the given properties; this order fixes each property's bit offset.
    */
   private final IProperty[] properties;
   // per property: bit width in the high byte, bit offset in the low byte
   final short[] packedOffsets;
   /**
    * Points at the container being built only while a subclass creates its states, and is reset to
    * null once all of them exist.
    */
   static BlockStateContainer pendingOwner;
   private final Block block;
   static final boolean assertionsDisabled = !BlockStateContainer.class.desiredAssertionStatus();

   @Override
   public String toString() {
      StringBuilder builder = (new StringBuilder(64)).append("BlockStateContainer{block=");
      ResourceLocation location;
      // Prefers the ResourceLocation found for this block through Block.field_149771_c. Otherwise
      // it uses the class name and identity hash, or "null" when there is no block.
      if ((location = (ResourceLocation)Block.field_149771_c.func_177774_c(this.block)) != null) {
         builder.append(location);
      } else if (this.block != null) {
         builder.append(this.block.getClass().getName());
         builder.append('@');
         builder.append(Integer.toHexString(System.identityHashCode(this.block)));
      } else {
         builder.append("null");
      }

      builder.append(", properties=[");

      for(int i = 0; i < this.properties.length; ++i) {
         if (i != 0) {
            builder.append(", ");
         }

         builder.append(this.properties[i].func_177701_a());
      }

      builder.append("]}");
      return builder.toString();
   }

   /**
    * Matches by identity first, then by equals. An unknown property throws instead of returning
    * -1, so callers can index packedOffsets with the result directly.
    */
   final int indexOf(IProperty property) {
      IProperty[] props;
      int length = (props = this.properties).length;

      for(int i = 0; i < length; ++i) {
         IProperty candidate;
         if ((candidate = props[i]) == property || candidate.equals(property)) {
            return i;
         }
      }

      throw new IllegalArgumentException((new StringBuilder()).append("no property ").append(property.func_177701_a()).append(" in ").append(this).toString());
   }

   protected BlockStateContainer(Block block, IProperty[] properties, ImmutableMap unlistedProperties) {
      this.block = block;
      IProperty[] sorted;
      // The caller's array is copied before sorting, so its order is left as it was.
      this.properties = sorted = Arrays.copyOf(properties, properties.length);
      Arrays.sort(sorted, Comparators.propertyOrder);
      short[] offsets;
      this.packedOffsets = offsets = new short[sorted.length];
      short shift = 0;
      int maxIndex = 0;

      for(int i = 0; i < sorted.length; ++i) {
         IProperty property = sorted[i];
         // Rejects bad property or value names before any bits are given out.
         func_185919_a(block, property);
         int valueCount = ModUtils.getAllowedValues(property).length;
         if (!assertionsDisabled && valueCount <= 0) {
            throw new AssertionError();
         }

         // The width is the bit count of the highest position. Three values give 32 -
         // numberOfLeadingZeros(2) = 2 bits and two values give 1. A single value gives 0 bits and
         // takes no room.
         int bits = 32 - Integer.numberOfLeadingZeros(valueCount - 1);
         if (!assertionsDisabled && (bits < 0 || bits > 32)) {
            throw new AssertionError();
         }

         offsets[i] = (short)(bits << 8 | shift);
         // maxIndex collects each property's highest position at its offset. Example with A (3
         // values) and then B (2 values): A gets offset 0 and width 2, B gets offset 2 and width
         // 1. maxIndex = 2 | 1 << 2 = 6, so the array has 7 slots.
         maxIndex |= valueCount - 1 << shift;
         shift += bits;
      }

      // Together the packed fields must fit in one int.
      if (shift > 32) {
         throw new IllegalArgumentException("too many property values");
      }

      BlockState[] allStates;
      this.states = allStates = new BlockState[maxIndex + 1];
      // Only the exact base class builds states straight from the index; any subclass goes through
      // createState and a value map.
      boolean plain = this.getClass() == BlockStateContainer.class;
      Map stateMap;
      if (plain) {
         stateMap = null;
      } else {
         stateMap = new SimpleHashMap(Math.max(4, maxIndex / 8));
         pendingOwner = this;
      }

      // Starts with every property at its first value. With no properties the inner loop never
      // runs, index stays 0 and one state is made.
      int index = 0;

      do {
         BlockState state;
         if (plain) {
            state = new BlockState(this, block, index);
         } else {
            ImmutableSortedMap values = this.valuesAt(index);
            state = this.createState(block, values, unlistedProperties);
            stateMap.put(values, state);
         }

         allStates[index] = state;

         // advance to the next value combination, carrying into the following property on overflow
         for(int i = 0; i < sorted.length; ++i) {
            short packed = offsets[i];
            int offset = packed & 255;
            int mask = (1 << (packed >>> 8)) - 1 << offset;
            int next = ((index & mask) >>> offset) + 1;
            // With A (3) and B (2) the walk visits 0, 1 and 2. Then A overflows back to 0 and B
            // steps to 1, giving 4, 5 and 6. The next carry clears both fields and index 0 ends
            // the loop, so slot 3 stays null.
            if (next < ModUtils.getAllowedValues(sorted[i]).length) {
               index = index & ~mask | next << offset;
               break;
            }

            index &= ~mask;
         }
      } while(index != 0);

      if (!assertionsDisabled && allStates[0] == null) {
         throw new AssertionError();
      }

      // Cleared before the second pass, which only hands out the finished map.
      pendingOwner = null;
      if (!plain) {
         BlockState[] created = allStates;
         int length = allStates.length;

         for(int i = 0; i < length; ++i) {
            BlockState state;
            if ((state = created[i]) != null) {
               // Every created state gets the same map, and only after all states are in it.
               state.func_177235_a(stateMap);
            }
         }
      }
   }

   /**
    * A fixed-size list view backed by the sorted array, so it shows properties in bit order rather
    * than the order they were given.
    */
   public Collection func_177623_d() {
      return Arrays.asList(this.properties);
   }

   public Block func_177622_c() {
      return this.block;
   }

   /**
    * Skips the null gaps of the packed array, so the list holds only real combinations, in index
    * order.
    */
   public ImmutableList func_177619_a() {
      ImmutableList.Builder builder = new ImmutableList.Builder();
      BlockState[] allStates;
      int length = (allStates = this.states).length;

      for(int i = 0; i < length; ++i) {
         BlockState state;
         if ((state = allStates[i]) != null) {
            builder.add(state);
         }
      }

      return builder.build();
   }

   /**
    * Replaces one property's bit field in index with the position of value among its allowed
    * values. Example: A at offset 0 with width 2, index 5 (A=1, B=1), value at position 2 gives 5
    * & ~3 | 2 = 6. The value is looked up before the property, so an unknown value throws for any
    * property, and an unknown property throws from indexOf.
    */
   final int withValue(IProperty property, Comparable value, int index) {
      Comparable[] allowed = ModUtils.getAllowedValues(property);

      for(int i = 0; i < allowed.length; ++i) {
         if (Objects.equals(allowed[i], value)) {
            int valueIndex = i;
            int propertyIndex = this.indexOf(property);
            short packed = this.packedOffsets[propertyIndex];
            int offset = packed & 255;
            return index & ~((1 << (packed >>> 8)) - 1 << offset) | valueIndex << offset;
         }
      }

      throw new IllegalArgumentException((new StringBuilder()).append("invalid value ").append(value).append(" for property ").append(property.func_177701_a()).toString());
   }

   /**
    * Decodes an index by taking each property's width off the low end in sorted order. This
    * matches the offsets because they were given out one after another from 0. The map is ordered
    * by Comparators.propertyNameOrder.
    */
   final ImmutableSortedMap valuesAt(int index) {
      ImmutableSortedMap.Builder builder = new ImmutableSortedMap.Builder(Comparators.propertyNameOrder);

      for(int i = 0; i < this.properties.length; ++i) {
         IProperty property = this.properties[i];
         int bits = this.packedOffsets[i] >>> 8;
         builder.put(property, ModUtils.getAllowedValues(property)[index & (1 << bits) - 1]);
         index >>>= bits;
      }

      return builder.build();
   }

   public BlockStateContainer(Block block, IProperty... properties) {
      this(block, properties, (ImmutableMap)null);
   }

   /**
    * Slot 0 holds the combination with every property at its first allowed value, and the
    * constructor always fills it on its first pass.
    */
   public IBlockState func_177621_b() {
      return this.states[0];
   }

   /**
    * Checks the property's name and the name of each allowed value with isValidName, and throws on
    * the first failure, naming the block's class. A property with no values also throws. Returns
    * the property name when every check passes.
    */
   public static String func_185919_a(Block block, IProperty property) {
      String name;
      if (!isValidName(name = property.func_177701_a())) {
         throw new IllegalArgumentException((new StringBuilder()).append("invalid property name ").append(name).append(" in block ").append(block.getClass().getName()).toString());
      } else {
         Comparable[] allowed;
         if ((allowed = ModUtils.getAllowedValues(property)).length == 0) {
            throw new IllegalArgumentException((new StringBuilder()).append("no values for property ").append(name).append(" in block ").append(block.getClass().getName()).toString());
         } else {
            Comparable[] values = allowed;
            int length = allowed.length;

            for(int i = 0; i < length; ++i) {
               Comparable value = values[i];
               if (!isValidName(property.func_177702_a(value))) {
                  throw new IllegalArgumentException((new StringBuilder()).append("invalid property value name ").append(property.func_177702_a(value)).append(" for value ").append(value).append(" in property ").append(name).append(" in block ").append(block.getClass().getName()).toString());
               }
            }

            return name;
         }
      }
   }

   // only a-z, 0-9 and '_' are allowed
   private static boolean isValidName(String name) {
      // An empty name passes, since there is no character to reject.
      for(int i = 0; i < name.length(); ++i) {
         char c = name.charAt(i);
         if ((c < 97 || c > 122) && (c < 48 || c > 57) && c != 95) {
            return false;
         }
      }

      return true;
   }

   /**
    * Linear search by exact name over the sorted properties; returns null when none matches.
    */
   public IProperty func_185920_a(String name) {
      IProperty[] props;
      int length = (props = this.properties).length;

      for(int i = 0; i < length; ++i) {
         IProperty property;
         if ((property = props[i]).func_177701_a().equals(name)) {
            return property;
         }
      }

      return null;
   }

   /**
    * Default for subclasses; the constructor calls it only when this is not the exact base class.
    */
   protected BlockState createState(Block block, ImmutableMap properties, ImmutableMap unlistedProperties) {
      return new BlockState(block, properties);
   }
}
