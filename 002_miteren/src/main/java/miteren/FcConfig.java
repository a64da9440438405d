/*
 * Config model whose fields each carry a ConfigEntry name, such as "extra tweaks" for extraTweaks.
 * The instance initializer builds the nested sections and an empty HashMap for worldUpdates, while
 * disabledQuirks stays null until assigned.
 */
package miteren;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FcConfig{

	
	@ConfigEntry(name = "disabledQuirks")
	public List<String> disabledQuirks;
	@ConfigEntry(name = "worldrenderer updates")
	public final Map<String, ServiceRegistry> worldUpdates;
	@ConfigEntry(name = "extra tweaks")
	public final ExtraTweaks extraTweaks;
	@ConfigEntry(name = "debug")
	public final DebugConfig debug;
	@ConfigEntry(name = "transparent tweaks")
	public final TransparentTweaks transparentTweaks;

	{
		extraTweaks = new ExtraTweaks();
		transparentTweaks = new TransparentTweaks();
		debug = new DebugConfig();
		worldUpdates = new HashMap();
	}

	public FcConfig() {

	}


}
