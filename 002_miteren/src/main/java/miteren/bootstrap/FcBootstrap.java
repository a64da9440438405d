package miteren.bootstrap;

/* waits with its line in init below
import miteren.ByteTask;
*/
import miteren.ClassRegistry;
import miteren.ClassTransformer;
import miteren.ConfigException;
import miteren.FcConfig;
import miteren.AsmUtil;
import miteren.Component;
import miteren.ConfigFile;
import miteren.MiterenExclusionFilter;
import miteren.LogChannel;
import miteren.LwjglHookTransformer;
import miteren.ModuleHook;
import miteren.ServiceRegistry;
import miteren.TransformerRegistrar;
import miteren.launch.ClassFilter;
import miteren.launch.LaunchInfo;
import miteren.launch.LaunchClassLoader;
import miteren.launch.Launcher;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Bootstrap entry point for Miteren.
 */
public class FcBootstrap {
    private static FcConfig config;

    /**
     * Returns this Miteren installation's configuration
     */
    public static FcConfig getConfig() {
        return config;
    }

    public static String init(final LaunchInfo args) {
        // Initialisation only works when this class was loaded through the launch class loader.
        if (!(FcBootstrap.class.getClassLoader() instanceof LaunchClassLoader))
            throw new IllegalStateException("invalid classloader setup");
        String gameDir = null;
        for (int i = 0; i < args.programArgs.size(); ++i) {
            final String s = args.programArgs.get(i);
            if (s.startsWith("--gameDir=")) {
                // 10 is the length of "--gameDir=", so only the text after the equals sign is
                // kept; the first match in either form wins.
                gameDir = s.substring(10);
                break;
            }
            // The bounds check skips a trailing "--gameDir" with no value, leaving gameDir null.
            if (s.equals("--gameDir") && i + 1 < args.programArgs.size()) {
                gameDir = args.programArgs.get(i + 1);
                break;
            }
        }
        // The config has to be loaded before its entries are registered.
        config = loadConfig(gameDir);
        for (final String entry : FcBootstrap.config.disabledQuirks)
            AsmUtil.register(entry);
        final LaunchClassLoader classLoader = Launcher.getLoader();
        final ClassFilter exclusionFilter = new MiterenExclusionFilter();
        // the filter must not exclude the class loader itself
        if (exclusionFilter.shouldDelegate(classLoader.getClass().getName()))
            throw new IllegalArgumentException();
        classLoader.filter = exclusionFilter;
        classLoader.addTransformer(new ClassTransformer());
        Launcher.getLoader().addTransformer(new TransformerRegistrar());
        /* This sub-transformer waits out of compilation, with its import above: ByteTask is in no
           file (it is not SideTransformer: that class implements the launcher library's
           IClassTransformer and reads the mod loader's Side, neither on the loader yet here, so
           loading it fails the start; miteren.fm.a registers it).
        AsmUtil.register(new ByteTask((byte) 0));
        */
        AsmUtil.register(new LwjglHookTransformer());
        AsmUtil.register(new ModuleHook());
        return "miteren.fm.a";
    }

    private static final FcConfig loadConfig(final String gameDir) {
        ClassRegistry.bindings.put(ServiceRegistry.class, ServiceRegistry.binding);
        final FcConfig fcConfig = new FcConfig();
        try {
            final ConfigFile def = AsmUtil.readResource(FcBootstrap.class.getClassLoader(), "miteren/config.ini");
            AsmUtil.load(def, fcConfig);
            // With no game directory the config path is resolved against the working directory,
            // e.g. "./config/miteren.ini".
            final Path path = Paths.get((gameDir != null) ? gameDir : ".", "config", "miteren.ini");
            if (Files.exists(path)) {
                final ConfigFile file = AsmUtil.readFile(path);
                AsmUtil.load(file, fcConfig);
                try {
                    // After the user file is loaded, the defaults are populated from the resulting
                    // config so that any later write keeps the user's values.
                    AsmUtil.populate(fcConfig, fcConfig.getClass(), def);
                }
                catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
                // The file is rewritten only when the merged result differs from what was read.
                if (!def.equals(file))
                    AsmUtil.writeFile(def, path);
            }
            else {
                // On first run the config directory may be absent, so it is created before the
                // defaults are written.
                if (!Files.exists(path.getParent()))
                    Files.createDirectories(path.getParent());
                AsmUtil.writeFile(def, path);
            }
            return fcConfig;
        }
        catch (IOException | ConfigException ex) {
            throw new RuntimeException(ex);
        }
    }

    public static final Component core;
    
    static {
        core = new LogChannel("Core");
    }
}
