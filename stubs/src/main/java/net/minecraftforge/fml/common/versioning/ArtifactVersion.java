// Stand-in for the mod loader's ArtifactVersion (the real mod loader is not part of this project).
package net.minecraftforge.fml.common.versioning;

public interface ArtifactVersion {
	String getLabel();
}
