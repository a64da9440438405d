package miteren;

import static org.junit.Assert.*;

import com.google.common.collect.ImmutableMap;
import java.lang.reflect.Field;
import java.util.*;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.BlockStateContainer.StateImplementation;
import net.minecraft.block.state.IBlockState;

/**
 * Runs in PatchedGame (BlockStatesTest): the game's BlockStateContainer and StateImplementation, which DeferredTask gave
 * the bodies of the mod's BlockStateContainer and BlockState, called as the game calls them.
 */
public class BlockStatesJob implements Runnable {

	static IProperty property(String name, Comparable... values) {
		return new IProperty() {
			public String func_177701_a() { return name; }
			public Collection func_177700_c() { return Arrays.asList(values); }
			public String func_177702_a(Comparable value) { return String.valueOf(value).toLowerCase(); }
			public String toString() { return name; }
		};
	}

	static final IProperty AGE = property("age", 0, 1, 2), LIT = property("lit", false, true);

	public void run() {
		everyStateAndItsLookups();
		subclassContainerBuildsItsOwnStates();
		invalidPropertiesAndValuesAreRefused();
	}

	void everyStateAndItsLookups() {
		Block block = new Block(Material.field_151576_e);
		BlockStateContainer container = new BlockStateContainer(block, LIT, AGE);
		List<IBlockState> states = container.func_177619_a();
		assertEquals(6, states.size()); // 3 ages x 2, the unused index of the 2-bit age field skipped
		assertEquals(Arrays.asList(AGE, LIT), new ArrayList<>(container.func_177623_d()));
		IBlockState base = container.func_177621_b();
		assertSame(StateImplementation.class, base.getClass());
		assertSame(block, base.func_177230_c());
		assertEquals(ImmutableMap.of(AGE, 0, LIT, false), base.func_177228_b());

		IBlockState lit2 = base.func_177226_a(AGE, 2).func_177226_a(LIT, true);
		assertEquals(2, lit2.func_177229_b(AGE));
		assertEquals(true, lit2.func_177229_b(LIT));
		assertSame(lit2, base.func_177226_a(LIT, true).func_177226_a(AGE, 2)); // one instance per combination
		assertSame(base, lit2.func_177231_a(AGE).func_177231_a(LIT)); // cycling wraps around
		assertEquals(new HashSet<>(states).size(), 6);
		assertSame(container.func_185920_a("lit"), LIT);
		assertNull(container.func_185920_a("none"));
		assertSame(lit2, ((IBlockState) table(base).get(AGE, 2)).func_177226_a(LIT, true)); // the table asks withProperty

		// state ids: the game registers each state in Block.BLOCK_STATE_IDS, the patched Block.getStateId reads it
		for (int i = 0; i < states.size(); i++) Block.field_176229_d.func_148746_a(states.get(i), 100 + i);
		assertEquals(100 + states.indexOf(lit2), ModUtils.getStateId(lit2));
		try {
			ModUtils.getStateId(new BlockStateContainer(block).func_177621_b());
			fail("a state without id");
		} catch (NullPointerException expected) {
		}
	}

	/** The state's propertyValueTable (protected). */
	static com.google.common.collect.Table table(IBlockState state) {
		try {
			Field field = StateImplementation.class.getDeclaredField("field_177237_b");
			field.setAccessible(true);
			return (com.google.common.collect.Table) field.get(state);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	void subclassContainerBuildsItsOwnStates() {
		Block block = new Block(Material.field_151576_e);
		BlockStateContainer container = new BlockStateContainer(block, new IProperty[] {AGE}, null) {
			protected StateImplementation createState(Block b, ImmutableMap properties, ImmutableMap unlisted) {
				return new StateImplementation(b, properties) {};
			}
		};
		IBlockState one = container.func_177621_b().func_177226_a(AGE, 1);
		assertNotSame(StateImplementation.class, one.getClass());
		assertEquals(1, one.func_177229_b(AGE));
		assertEquals(2, one.func_177231_a(AGE).func_177229_b(AGE));
		try {
			((StateImplementation) one).func_177235_a(Collections.emptyMap());
			fail("table built twice");
		} catch (IllegalStateException expected) {
		}
	}

	void invalidPropertiesAndValuesAreRefused() {
		Block block = new Block(Material.field_151576_e);
		IBlockState base = new BlockStateContainer(block, AGE).func_177621_b();
		for (Runnable bad : new Runnable[] {
				() -> base.func_177226_a(AGE, 7), // not an allowed value
				() -> base.func_177226_a(LIT, true), // not a property of this block
				() -> base.func_177229_b(LIT),
				() -> new BlockStateContainer(block, property("Bad-Name", 1)),
				() -> new BlockStateContainer(block, property("empty")),
				() -> new BlockStateContainer(block, property("odd", "A B"))}) {
			try {
				bad.run();
				fail();
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}
