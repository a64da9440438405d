package miteren;

/**
 * Open-addressing map from int keys (0 included) to non-null values; a slot is used when its value is not
 * null. Its operations are AsmUtil.intMapGet/Put/Contains/Remove/Clear (also get/put/containsKey/removeKey).
 */
public class IntValueMap {
	public int[] keys = new int[16];
	public Object[] values = new Object[16];
	public int size;
}
