package miteren;

import java.util.Arrays;

/**
 * Data structure containing the state of every element in the local variable array and operand stack.
 */
public class ArrayPair {

	public Object[] stack;
	public Object[] locals;

	/**
	 * Shows the locals, a bar, then the stack, e.g. "[ a b | c ]".
	 */
	@Override
	public String toString() {
		StringBuilder result;
		(result = new StringBuilder()).append("[ ");
		for (Object local : locals) result.append(AsmUtil.describe(local)).append(" ");
		result.append("| ");
		for (Object stackItem : stack) result.append(AsmUtil.describe(stackItem)).append(" ");
		return result.append("]").toString();
	}

	@Override
	public boolean equals(Object obj) {
		// Needs an exact class match, so a subclass never equals an ArrayPair. Locals and stack
		// compare element by element.
		if (obj == null || obj.getClass() != ArrayPair.class) return false;
		ArrayPair other = (ArrayPair) obj;
		return Arrays.equals(locals, other.locals) && Arrays.equals(stack, other.stack);
	}

}
