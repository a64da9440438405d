// Stand-in for the mod loader's VersionRange (the real mod loader is not part of this project): a range such as
// "[14.23,14.24)", checked for its brackets.
package net.minecraftforge.fml.common.versioning;

public class VersionRange {
	private final String spec;

	private VersionRange(String spec) {
		this.spec = spec;
	}

	public static VersionRange createFromVersionSpec(String spec) throws InvalidVersionSpecificationException {
		if (!spec.matches("[\\[(][^\\[\\]()]*,[^\\[\\]()]*[\\])]")) {
			throw new InvalidVersionSpecificationException("Invalid version range " + spec);
		}
		return new VersionRange(spec);
	}

	@Override
	public String toString() {
		return spec;
	}
}
