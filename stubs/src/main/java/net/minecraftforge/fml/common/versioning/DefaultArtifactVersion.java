// Stand-in for the mod loader's DefaultArtifactVersion (the real mod loader is not part of this project): a mod id with
// the range of versions wanted.
package net.minecraftforge.fml.common.versioning;

public class DefaultArtifactVersion implements ArtifactVersion {
	private final String label;
	private final VersionRange range;

	public DefaultArtifactVersion(String label, VersionRange range) {
		this.label = label;
		this.range = range;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public String toString() {
		return label + "@" + range;
	}
}
