// Stand-in for the mod loader's binary class patcher (the real mod loader is not part of this project): the stand-in
// mod loader has no patches, so every class comes back as it was given.
package net.minecraftforge.fml.common.patcher;

public class ClassPatchManager {
	public static final ClassPatchManager INSTANCE = new ClassPatchManager();

	public byte[] applyPatch(String name, String mappedName, byte[] inputData) {
		return inputData;
	}
}
