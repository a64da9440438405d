/*
 * A single mutable string set held in a static field and shared by all users of the class.
 */
package miteren;

import java.util.Set;

public final class ResourceSets
{
	public static final Set<String> entries = new ObjectHashSet();
}
