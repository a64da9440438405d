/*
 * Renames classes in both directions and rewrites class bytes, given their JarOrigin, for
 * LaunchClassLoader's findClass.
 */
package miteren.launch;

import java.nio.ByteBuffer;

public interface ClassTransformer {

    String remapClassName(String oldName);

    String unmapClassName(String oldName);

    ByteBuffer transform(String className, String oldName, ByteBuffer classBuf, JarOrigin origin);
}
