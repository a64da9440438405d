// Stand-in for the launcher library's IClassTransformer (the real library is not part of this project).
package net.minecraft.launchwrapper;

public interface IClassTransformer {
	byte[] transform(String name, String transformedName, byte[] basicClass);
}
