package miteren;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import miteren.launch.LaunchInfo;
import miteren.launch.Launcher;

/**
 * The entry point FcBootstrap.init names ("miteren.fm.a"), called by the launcher once the mod
 * loader, the libraries and the game are on its loader.
 */
public final class fm {

	public static void a(LaunchInfo info) throws ReflectiveOperationException {
		// The mod loader's transformer list (which the patched launcher library fills) runs first, so
		// the hub gets the classes as the mod loader leaves them.
		Launcher.getLoader().addTransformerFirst(new ClassTransformerRegistry());
		// Outside a deobfuscated (dev) game jar the mod loader's name mappings load: the deobfuscating transformer then
		// defines each game class under its readable name; the side-aware one leaves out the other side's members.
		if (MiterenTransformer.nameMapsEnabled)
			DeobfUtil.loadMappingData();
		// What the name mapping runs on, the mod loader's patcher (super types) and LZMA reader, is not transformed:
		// loading it through the transformers would need it already.
		ClassTransformerRegistry.addExclusion("net.minecraftforge.fml.common.patcher.");
		ClassTransformerRegistry.addExclusion("LZMA.");
		ClassTransformerRegistry.registerTransformer(MiterenTransformer.INSTANCE);
		ClassTransformerRegistry.registerTransformer(new SideTransformer());
		if (info.mainClass == null)
			throw new IllegalStateException("no main class: the version JSON, the server jar's manifest or --fcl-mc-main gives it");
		Class<?> main;
		try {
			main = Class.forName(info.mainClass, false, Launcher.getLoader());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("main class " + info.mainClass + " not found", e);
		}
		// Main calls it with invokeExact, so the type is exactly (String[])void.
		info.mainMethod = MethodHandles.publicLookup().findStatic(main, "main", MethodType.methodType(void.class, String[].class));
		// the mod's start on both sides: the update check; on the client, the mod loader's events
		UpdateChecker.start(!Launcher.isClientPresent());
		if (Launcher.isClientPresent())
			new ClientEventHandler();
	}
}
