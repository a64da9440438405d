// Stand-in for the launcher library's ITweaker (the real library is not part of this project).
package net.minecraft.launchwrapper;

public interface ITweaker {
	void injectIntoClassLoader(LaunchClassLoader classLoader);

	String getLaunchTarget();
}
