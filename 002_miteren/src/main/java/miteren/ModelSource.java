/*
 * Holds a ByteBuffer per instance and one StacklessException shared through a static field.
 */
package miteren;

import java.nio.ByteBuffer;

final class ModelSource
{
	public ByteBuffer buffer;
	
	public static final StacklessException registry = new StacklessException();
}
