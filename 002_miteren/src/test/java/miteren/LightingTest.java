package miteren;

import org.junit.Test;

/** Lighting across a chunk border with the height map kept and corrected (see LightingJob). */
public class LightingTest {
	@Test
	public void lightAcrossAChunkBorder() throws Exception {
		PatchedGame.run("miteren.LightingJob");
	}
}
