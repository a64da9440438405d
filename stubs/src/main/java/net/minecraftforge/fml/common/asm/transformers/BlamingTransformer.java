// Stand-in for the mod loader's BlamingTransformer (the real mod loader is not part of this project), shaped as the mod's patch expects.
package net.minecraftforge.fml.common.asm.transformers;

import org.apache.commons.lang3.JavaVersion;
import org.apache.commons.lang3.SystemUtils;

public class BlamingTransformer {
	public static class VersionVisitor {
		/** Whether this Java runs classes of that class file version (52 is Java 8, 53 Java 9). */
		public boolean visit(int version) {
			return version < 52 || version == 52 && SystemUtils.isJavaVersionAtLeast(JavaVersion.JAVA_1_8)
					|| SystemUtils.isJavaVersionAtLeast(JavaVersion.JAVA_9);
		}
	}
}
