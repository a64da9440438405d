// Stand-in for the mod loader's ModMetadata (the real mod loader is not part of this project): a mod's description as
// read from mcmod.info.
package net.minecraftforge.fml.common;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraftforge.fml.common.versioning.ArtifactVersion;

public class ModMetadata {
	@SerializedName("modid")
	public String modId;
	public String name;
	public String version;
	public transient List<ArtifactVersion> dependencies = new ArrayList<>();
	public transient Set<ArtifactVersion> requiredMods = new HashSet<>();
}
