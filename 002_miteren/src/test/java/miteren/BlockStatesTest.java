package miteren;

import java.util.Collections;
import org.junit.Test;

/**
 * Block states: DeferredTask, registered as ModuleHook registers it (with the game's plain class names), gives the
 * stand-in game's BlockStateContainer and StateImplementation the mod's bodies; BlockStatesJob then calls them.
 */
public class BlockStatesTest {
	static final String CONTAINER = "net/minecraft/block/state/BlockStateContainer", STATE = CONTAINER + "$StateImplementation";

	@Test
	public void theModsBlockStatesInTheGamesClasses() throws Exception {
		ModuleHook hook = new ModuleHook();
		AsmUtil.registerPatch(CONTAINER, AsmUtil.CLASS_PATCHES, new DeferredTask("miteren/BlockStateContainer", Collections.singletonMap("miteren/BlockState", STATE)));
		AsmUtil.registerPatch(STATE, AsmUtil.CLASS_PATCHES, new DeferredTask("miteren/BlockState", Collections.singletonMap("miteren/BlockStateContainer", CONTAINER)));
		try {
			PatchedGame.run("miteren.BlockStatesJob", hook);
		} finally {
			AsmUtil.registries.remove(CONTAINER);
			AsmUtil.registries.remove(STATE);
		}
	}
}
