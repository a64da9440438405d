// Stand-in for the mod loader's FMLCommonHandler (the real mod loader is not part of this project): only the class the launcher looks for.
package net.minecraftforge.fml.common;

public class FMLCommonHandler {
}
