// Stand-in for the launcher library's VanillaTweakInjector (the real library is not part of this project): shows the game classes it is given, unchanged.
package net.minecraft.launchwrapper.injector;

import net.minecraft.launchwrapper.IClassTransformer;

public class VanillaTweakInjector implements IClassTransformer {
	@Override
	public byte[] transform(String name, String transformedName, byte[] basicClass) {
		if (transformedName.startsWith("net.minecraft.client."))
			System.out.println("stand-in tweak injector: " + transformedName);
		return basicClass;
	}
}
