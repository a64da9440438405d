// Stand-in for the launcher library's IClassNameTransformer (the real library is not part of this project).
package net.minecraft.launchwrapper;

public interface IClassNameTransformer {
	String remapClassName(String name);

	String unmapClassName(String name);
}
