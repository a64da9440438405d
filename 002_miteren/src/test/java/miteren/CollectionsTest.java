package miteren;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;

/** The open-addressing tables: each family against a java.util model, with collisions, growth and backward shift. */
public class CollectionsTest {

	/** Equal when n is; hashes into 7 buckets so that clusters form and removals shift entries back. */
	static final class Key {
		final int n;
		Key(int n) { this.n = n; }
		@Override public boolean equals(Object o) { return o instanceof Key && ((Key) o).n == n; }
		@Override public int hashCode() { return n % 7; }
		@Override public String toString() { return "k" + n; }
	}

	/** Random put/remove/get against the model, then removal of every third key through the iterator. */
	private static void drive(Map map, Map model, Object[] pool) {
		Random r = new Random(1);
		for (int n = 0; n < 20000; n++) {
			Object k = pool[r.nextInt(pool.length)];
			int op = r.nextInt(4);
			if (op == 0) assertEquals(model.put(k, n), map.put(k, n));
			else if (op == 1) assertEquals(model.remove(k), map.remove(k));
			else assertEquals(model.containsKey(k) + "" + model.get(k), map.containsKey(k) + "" + map.get(k));
			assertEquals(model.size(), map.size());
		}
		for (Object k : pool) map.put(k, k.toString()); // grows the table past its first size
		model.clear();
		for (Object k : pool) model.put(k, k.toString());
		Set seen = Collections.newSetFromMap(new IdentityHashMap());
		int visits = 0;
		for (Iterator<Map.Entry> i = map.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = i.next();
			visits++;
			seen.add(e.getKey());
			if (Math.floorMod(e.getValue().hashCode(), 3) == 0) {
				i.remove();
				model.remove(e.getKey());
			}
		}
		assertEquals(pool.length, seen.size());
		// An entry the shift carries back across the table's end is met twice; more means the walk restarted.
		assertTrue(visits < pool.length * 11 / 10);
		assertEquals(model.size(), map.size());
		for (Object k : pool) assertEquals(model.get(k), map.get(k));
		assertEquals(new HashMap(model), new HashMap(map));
	}

	@Test
	public void identityMapFollowsItsModel() {
		Object[] pool = new Object[300];
		for (int i = 0; i < pool.length; i++) pool[i] = new Key(i);
		ObjectHashMap map = new ObjectHashMap();
		drive(map, new IdentityHashMap(), pool);
		assertNull("keys compare by identity", map.get(new Key(1)));
	}

	@Test
	public void equalsMapFollowsItsModel() {
		Object[] pool = new Object[300];
		for (int i = 0; i < pool.length; i++) pool[i] = new Key(i);
		SimpleHashMap map = new SimpleHashMap();
		drive(map, new HashMap(), pool);
		Object any = map.keySet().iterator().next();
		assertEquals("keys compare by equals", map.get(any), map.get(new Key(((Key) any).n)));
	}

	@Test
	public void identityMapViewsAndObjectMethods() {
		ObjectHashMap map = new ObjectHashMap(1);
		String a = "a", b = "b";
		map.put(a, 1);
		assertEquals("{a=1}", map.toString());
		map.put(b, null);
		assertTrue(map.containsValue(null) && map.containsKey(b) && !map.containsValue(2));
		HashMap copy = new HashMap(map);
		assertEquals(map, copy);
		assertEquals(copy.hashCode(), map.hashCode());
		assertEquals(map, new ObjectHashMap(copy));
		assertEquals(map.hashCode(), new ObjectHashMap(copy).hashCode());
		assertTrue(map.values().contains(1));
		Iterator v = map.values().iterator();
		while (v.hasNext()) if (v.next() == null) v.remove();
		assertFalse(map.containsKey(b));
		assertFalse(map.entrySet().remove(new AbstractMap.SimpleEntry(a, 2)));
		assertTrue(map.entrySet().remove(new AbstractMap.SimpleEntry(a, 1)));
		map.put(a, 1);
		assertTrue(map.keySet().remove(a) && map.isEmpty() && !map.keySet().remove(a));
		assertEquals(Collections.emptyMap(), map);
		assertEquals(map, new ObjectHashMap(map));
		try {
			map.put(null, 1);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		map.put(a, 1);
		Iterator once = map.keySet().iterator();
		once.next();
		once.remove();
		try {
			once.remove();
			fail("removed twice");
		} catch (IllegalStateException expected) {
		}
		Iterator k = map.keySet().iterator();
		try {
			k.next();
			fail();
		} catch (NoSuchElementException expected) {
		}
	}

	@Test
	public void objectSetFollowsItsModel() {
		ObjectHashSet set = new ObjectHashSet();
		HashSet model = new HashSet();
		Random r = new Random(2);
		for (int n = 0; n < 20000; n++) {
			Key k = new Key(r.nextInt(300));
			int op = r.nextInt(3);
			if (op == 0) assertEquals(model.add(k), set.add(k));
			else if (op == 1) assertEquals(model.remove(k), set.remove(k));
			else assertEquals(model.contains(k), set.contains(k));
			assertEquals(model.size(), set.size());
		}
		for (Iterator i = set.iterator(); i.hasNext();) if (((Key) i.next()).n % 2 == 0) i.remove();
		model.removeIf(k -> ((Key) k).n % 2 == 0);
		assertEquals(model, new HashSet(Arrays.asList(set.toArray())));
		List keep = new ArrayList();
		for (int i = 0; i < 300; i += 3) keep.add(new Key(i)); // a long list: the marking path of retainAll
		assertEquals(model.retainAll(keep), set.retainAll(keep));
		assertEquals(model.size(), set.size());
		assertTrue(set.containsAll(model));
		set.add(new Key(3));
		assertTrue(set.retainAll(Collections.singleton(new Key(3))));
		assertEquals("[k3]", set.toString());
	}

	@Test
	public void hashedKeyMapKeepsKeyAndHashTogether() {
		IntKeyedMap map = new IntKeyedMap(), other = new IntKeyedMap();
		for (int i = 0; i < 200; i++) {
			assertNull(map.put("k" + i % 50, i / 50, i));
			other.put("k" + (199 - i) % 50, (199 - i) / 50, 199 - i);
		}
		assertEquals(200, map.size());
		assertEquals(7, map.get("k7", 0));
		assertEquals(57, map.put("k7", 1, "x"));
		assertNull(map.get("k7", 9));
		map.put("k7", 1, 57);
		assertEquals(other, map);
		assertEquals(other.hashCode(), map.hashCode());
		for (Iterator i = map.entrySet().iterator(); i.hasNext();) if (((ValueProvider) i.next()).getHash() % 2 == 0) i.remove();
		assertEquals(100, map.size());
		for (int i = 0; i < 200; i++) assertEquals(i / 50 % 2 == 0 ? null : (Object) i, map.get("k" + i % 50, i / 50));
		ValueProvider first = (ValueProvider) map.entrySet().iterator().next();
		assertTrue(map.entrySet().remove(first));
		assertNull(map.get(first.getKey(), first.getHash()));
		map.entrySet().clear();
		map.put("a", 5, "b");
		assertEquals("{a/5=b}", map.toString());
	}

	@Test
	public void intMapTakesZeroAndNegativeKeys() {
		IntValueMap map = new IntValueMap();
		HashMap model = new HashMap();
		Random r = new Random(3);
		for (int n = 0; n < 20000; n++) {
			int k = r.nextInt(200) - 100;
			int op = r.nextInt(4);
			if (op == 0) assertEquals(model.put(k, n), AsmUtil.put(map, k, n));
			else if (op == 1) assertEquals(model.remove(k), AsmUtil.removeKey(map, k));
			else assertEquals(model.get(k), AsmUtil.get(map, k));
			assertEquals(model.containsKey(k), AsmUtil.containsKey(map, k));
		}
		AsmUtil.put(map, 0, "zero");
		model.put(0, "zero");
		HashMap seen = new HashMap();
		for (Iterator i = new IntValueMapEntryIterator(map); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			seen.put(e.getKey(), e.getValue());
			if ((Integer) e.getKey() % 2 != 0) {
				i.remove();
				model.remove(e.getKey());
			}
		}
		assertEquals(model.size(), map.size);
		for (int k = -100; k < 100; k++) assertEquals(model.get(k), AsmUtil.intMapGet(map, k));
		AsmUtil.intMapClear(map);
		assertFalse(AsmUtil.intMapContains(map, 0) || new IntValueMapEntryIterator(map).hasNext());
	}

	@Test
	public void intSetFollowsItsModel() {
		IntHashSet set = new IntHashSet();
		HashSet model = new HashSet();
		Random r = new Random(4);
		for (int n = 0; n < 20000; n++) {
			int v = 1 + r.nextInt(300);
			int op = r.nextInt(3);
			if (op == 0) assertEquals(model.add(v), AsmUtil.add(set, v));
			else if (op == 1) assertEquals(model.remove(v), AsmUtil.remove(set, v));
			else assertEquals(model.contains(v), AsmUtil.contains(set, v));
			assertEquals(model.size(), set.size);
		}
		assertFalse("the free marker is never a member", AsmUtil.addInt(set, 0) || AsmUtil.contains(set, 0));
		for (Iterator i = set.iterator(); i.hasNext();) if ((Integer) i.next() % 3 == 0) i.remove();
		model.removeIf(v -> (Integer) v % 3 == 0);
		HashSet seen = new HashSet();
		for (Object v : set) seen.add(v);
		assertEquals(model, seen);
		IntHashSet one = new IntHashSet();
		AsmUtil.addInt(one, 7);
		AsmUtil.addInt(one, -2);
		assertTrue(one.toString().equals("[7, -2]") || one.toString().equals("[-2, 7]"));
		assertFalse(AsmUtil.removeInt(one, 8));
	}

	@Test
	public void intListIteratorRemovesInPlace() {
		IntList list = new IntList(), other = new IntList();
		list.data = new int[] {1, 2, 3, 4};
		list.size = 4;
		other.data = new int[] {1, 3, 4, 9};
		other.size = 3;
		IntIterator i = (IntIterator) list.iterator();
		try {
			i.remove();
			fail();
		} catch (IllegalStateException expected) {
		}
		i.nextInt();
		i.nextInt();
		i.remove();
		assertEquals(3, i.nextInt());
		assertEquals(other, list);
		assertEquals(other.hashCode(), list.hashCode());
	}

	@Test
	public void valueSetFlattensTheRegistry() {
		ObjectRegistry reg = new ObjectRegistry();
		reg.entries.put("a", new ArrayList(Arrays.asList(1, 2)));
		reg.entries.put("b", new ArrayList());
		reg.entries.put("c", new ArrayList(Arrays.asList(3)));
		ValueSet values = new ValueSet(reg);
		assertEquals(3, values.size());
		assertEquals(new HashSet(Arrays.asList(new AbstractMap.SimpleEntry("a", 1), new AbstractMap.SimpleEntry("a", 2),
				new AbstractMap.SimpleEntry("c", 3))), new HashSet(values));
		for (Iterator i = values.iterator(); i.hasNext();) if (((Map.Entry) i.next()).getValue().equals(2)) i.remove();
		assertEquals(Arrays.asList(1), reg.entries.get("a"));
	}

	@Test
	public void typedArrayFiltersByClass() {
		Object[] items = {1, "x", 2, 3.0};
		List all = new ArrayList(), ints = new ArrayList();
		for (Object o : new TypedArray(items, 3, null)) all.add(o);
		for (Object o : new TypedArray(items, 4, Integer.class)) ints.add(o);
		assertEquals(Arrays.asList(1, "x", 2), all);
		assertEquals(Arrays.asList(1, 2), ints);
	}
}
