// Stand-in for the launcher library's VanillaTweaker (the real library is not part of this project): registers the tweak injector, starts the client.
package net.minecraft.launchwrapper;

public class VanillaTweaker implements ITweaker {
	@Override
	public void injectIntoClassLoader(LaunchClassLoader classLoader) {
		classLoader.registerTransformer("net.minecraft.launchwrapper.injector.VanillaTweakInjector");
	}

	@Override
	public String getLaunchTarget() {
		return "net.minecraft.client.main.Main";
	}
}
