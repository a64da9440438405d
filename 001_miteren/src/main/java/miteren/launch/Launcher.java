package miteren.launch;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.zip.ZipFile;

import lombok.SneakyThrows;

/**
 * The main MiteRen {@link LaunchClassLoader}-based launcher. This will prepare and bootstrap a new LaunchClassLoader
 * and MiteRen itself.
 */
public class Launcher {
  /** Specifies if skip fc or not */
  private static boolean skipFc;

  /** Whether the client main class is present */
  private static boolean clientPresent;

  /** Whether the World class is present */
  private static boolean worldPresent;

  /** Temporary directory of this run, marked as in use by a lock file */
  static Path lockDir;

  /** The class loader singleton */
  private static LaunchClassLoader loader;

  /**
   * Creates the temporary directory on first use, removes stale ones left over by earlier runs and
   * registers a shutdown hook.
   */
  @SneakyThrows
  static Path getTempDir() {
    if (lockDir == null) {
      // The lock file is created before the sweep below, so this run's own directory is never
      // taken for a stale one. Any sibling "fcnxtmp" directory without a lock file is deleted.
      Files.createFile((lockDir = Files.createTempDirectory("fcnxtmp")).resolve("in_use.lck"));
      try (DirectoryStream<Path> stream = Files.newDirectoryStream(lockDir.getParent())) {
        for (Path dir : stream) {
          if (Files.isDirectory(dir) && dir.getFileName().toString().startsWith("fcnxtmp")
              && !Files.exists(dir.resolve("in_use.lck")))
            deleteTree(dir);
        }
      }
      // Registered only once, because lockDir is non-null on every later call.
      Runtime.getRuntime().addShutdownHook(new Thread(new TempDirCleanup()));
    }
    return lockDir;
  }

  /**
   * Retrieves the LaunchClassLoader instance that was used.
   */
  public static LaunchClassLoader getLoader() {
    return loader;
  }

  public static boolean isSkipFc() {
    return skipFc;
  }

  /** Debug mode, switched on like the mod's other debug behaviour: by a system property (-Dmiteren.debug) read at start */
  private static final boolean debugMode = System.getProperty("miteren.debug") != null;

  public static boolean isDebugMode() {
    return debugMode;
  }

  /**
   * Splits up the specified string containing paths.
   */
  private static void addPathEntries(String paths, Collection target) {
    for (String path : (List<String>) splitOn(paths, File.pathSeparatorChar))
      target.add(Paths.get(path));
  }

  /**
   * Splits up the specified string containing paths and adds each of them as a URL.
   */
  private static void addUrlEntries(String paths, Collection target) throws MalformedURLException {
    for (String path : (List<String>) splitOn(paths, File.pathSeparatorChar))
      target.add(pathToUrl(path));
  }

  /**
   * Returns {mcUrl, forgeUrl}. A slot is null when its flag came in already true or nothing
   * matched. Every matching entry is removed from urls, so it is not added again as a library.
   * Entries that fail to open are printed and stay in the set.
   */
  private static URL[] locateUrls(Set urls, boolean foundFc, boolean foundMc, boolean forge, Collection fcUrls) {
    URL mcUrl = null, forgeUrl = null;
    // Everything is already known, so both slots are null and callers keep their own values.
    if (foundFc && foundMc && forge)
      return new URL[] { mcUrl, forgeUrl };

    for (Iterator it = urls.iterator(); it.hasNext();) {
      URL url = (URL) it.next();
      boolean remove = false;

      try {
        Path p = Paths.get((url).toURI());
        if (Files.isDirectory(p)) { // Directory mode
            // A directory holding "miteren" never sets foundFc, so every such directory is
            // collected. A zip only counts once.
            if ((!foundFc && Files.exists(p.resolve("miteren")))) {
                // Every directory containing MiteRen is added
                 fcUrls.add(url);
                 remove = true;
               }
      
               if (!foundMc && Files.exists(p.resolve("net/minecraft/server/MinecraftServer.class"))) {
                 foundMc = true;
                 mcUrl = url;
                 remove = true;
                 // These flags come only from the entry that supplied MinecraftServer.
                 worldPresent = Files.exists(p.resolve("net/minecraft/world/World.class"));
                 clientPresent = Files.exists(p.resolve("net/minecraft/client/main/Main.class"));
               }
               if (!forge  && Files.exists(p.resolve("net/minecraftforge/fml/common/FMLCommonHandler.class"))) {
                 forge = true;
                 forgeUrl = url;
                 remove = true;
               } 
        } else { // Zip file
          try (ZipFile f = new ZipFile(p.toFile())) {
            if (!foundFc && f.getEntry("miteren") != null) {
              foundFc = true;
              fcUrls.add(url);
              remove = true;
            }
            if (!foundMc && f.getEntry("net/minecraft/server/MinecraftServer.class") != null) {
              foundMc = true;
              mcUrl = url;
              remove = true;
              worldPresent = f.getEntry("net/minecraft/world/World.class") != null;
              clientPresent = f.getEntry("net/minecraft/client/main/Main.class") != null;
            }
            if (!forge && f.getEntry("net/minecraftforge/fml/common/FMLCommonHandler.class") != null) {
              forge = true;
              forgeUrl = url;
              remove = true;
            }
          }
        }

      } catch (URISyntaxException | IOException ex) {
        ex.printStackTrace();
      }
      if (remove) {
        it.remove();
        // Stops only once all three are found; until then every entry is scanned.
        if (foundFc && foundMc && forge)
          break;
      }
    }
    return new URL[] { mcUrl, forgeUrl };
  }

  /**
   * Converts a file system path to a URL.
   */
  private static URL pathToUrl(String path) throws MalformedURLException {
      return Paths.get(path).toUri().toURL();
  }

  /**
   * Empty pieces are kept: "a::b" gives ["a", "", "b"], and "" gives [""].
   */
  private static List splitOn(String s, char c) {
    int off = 0;
    List parts = new ArrayList(); int next;
    while ((next = s.indexOf(c, off)) != -1) {
      parts.add(s.substring(off, next)); 
      off =  next + 1;
    } parts.add(s.substring(off, s.length()));
    return parts;
  }

  public static boolean isClientPresent() {
    return clientPresent;
  }

  public static boolean isWorldPresent() {
    return worldPresent;
  }

  /**
   * Separates the "--fcl-" launcher options from the program arguments. Without any launcher options
   * the installer is started instead.
   */
  @SneakyThrows
  static LaunchInfo parseArgs(String[] args) {
    List programArgs = new ArrayList(args.length + 2);
    Map params = new HashMap();
    for (int i = 0; i < args.length; i++) {
      String arg = args[i];
      if (arg.equals("--")) {
        // Everything after "--" is passed on unchanged
        while (++i < args.length)
          programArgs.add(args[i]);
      } else if (arg.startsWith("--fcl-")) {
        // Strips the "--fcl-" prefix. Only the key is lower-cased, so "--fcl-Mc-Path=X" gives
        // "mc-path" -> "X". A repeated key keeps its last value.
        String option = arg.substring(6);
        String key;
        String value;
        int eq = option.indexOf('=');
        if (eq != -1) {
          value = option.substring(eq + 1);
          key = option.substring(0, eq).toLowerCase(Locale.ENGLISH);
        } else {
          key = option.toLowerCase(Locale.ENGLISH);
          // The next argument becomes the value unless it is missing or starts with "--"; then the
          // value is null but the key still counts.
          if (i + 1 != args.length && !args[i + 1].startsWith("--"))
            value = args[++i];
          else
            value = null;
        }
        params.put(key, value);
      } else {
        int eq;
        // "--width=854" becomes "--width", "854". "--demo=" becomes only "--demo".
        if (arg.startsWith("--") && (eq = arg.indexOf('=')) != -1) {
          programArgs.add(arg.substring(0, eq));
          if (eq + 1 != arg.length())
            programArgs.add(arg.substring(eq + 1));
        } else {
          programArgs.add(arg);
        }
      }
    }

    // With no launcher option at all, the installer's main runs with the program arguments.
    if (params.isEmpty()) {
      LaunchInfo info = new LaunchInfo();
      info.mainMethod = MethodHandles.publicLookup()
          .findStatic(Class.forName("miteren.installer.Main"), "main",
              MethodType.methodType(void.class, String[].class));
      info.programArgs = programArgs;
      return info;
    }
    return prepareLaunch(programArgs, params);
  }

  /**
   * This will prepare a new LaunchClassLoader ready for MiteRen usage and bootstrap MiteRen.
   */
  @SneakyThrows
  private static LaunchInfo prepareLaunch (List args, Map params) {
    final LaunchInfo info = new LaunchInfo();
    info.programArgs = args;
    // Extract the MCL base dir (if not specified, infer)
    Path baseDir =
        params.containsKey("mcl-base-dir") ? Paths.get((String) params.remove("mcl-base-dir")).toAbsolutePath() :
            null;

    OperatingSystem system = LaunchSupport.detectOperatingSystem();

    Set classPath = new LinkedHashSet();
    Set nativeDirs = new LinkedHashSet();
    URL mcURL = null;
    URL forgeURL = null;
    List fcUrls;

    try {
      // If Minecraft version set, and JSON location not set, use that.
      String mcVersion = (String) params.remove("mcl-version");
      // An explicit mcl-json wins over mcl-version. baseDir must be known here, from mcl-base-dir
      // or from the parent of the --assetsDir value.
      if (mcVersion != null && !params.containsKey("mcl-json")) {
        if (baseDir == null) {
          int assetsDir = args.indexOf("--assetsDir");
          if (assetsDir != -1 && assetsDir < args.size() - 1)
              baseDir = Paths.get((String) args.get(assetsDir + 1)).toAbsolutePath().getParent();
        }
        if (baseDir == null)
          throw new IllegalArgumentException("launcher base dir unspecified/unknown");
        // For version "1.7.10" this gives <base>/versions/1.7.10/1.7.10.json.
        params.put("mcl-json", baseDir.resolve("versions")
            .resolve(mcVersion).resolve(mcVersion.concat(".json")).toString());
      }

      // Load the version JSON, if any
      String json = (String)params.remove("mcl-json");
      if (json != null) {
        Path j = Paths.get(json);
        if (baseDir == null)
          baseDir = j.toAbsolutePath().getParent().getParent().getParent();
        else if (!j.isAbsolute())
          j = baseDir.resolve(j);
        LibraryInstaller installer = new LibraryInstaller(baseDir, system);
        LaunchSupport.loadVersionJson(installer, j);

        classPath.addAll(installer.libraryUrls);
        nativeDirs.addAll(installer.nativeDirs);
        info.mainClass = installer.mainClass;
        // The jar is named after inheritsFrom when set, otherwise after version. If both are null,
        // mcURL stays null.
        if (installer.inheritsFrom != null)
            mcURL = installer.baseDir.resolve("versions")
          .resolve(installer.inheritsFrom)
            .resolve(installer.inheritsFrom.concat(".jar")).toUri().toURL();
        else if (installer.version != null)
           mcURL = installer.baseDir.resolve("versions")
            .resolve(installer.version)
            .resolve(installer.version.concat(".jar")).toUri().toURL();
        // An existing --version argument is never replaced.
        if (!args.contains("--version")) {
          args.add("--version");
          args.add(installer.version);
        }
      }

      String serverJar = (String)params.remove("server-jar");
      if (serverJar != null) {
        URL jar = pathToUrl(serverJar);
        classPath.add(jar);
        try (JarFile f = new JarFile(serverJar)) {
          Attributes attributes = f.getManifest().getMainAttributes();
          String serverClassPath = attributes.getValue(Attributes.Name.CLASS_PATH);
          if (serverClassPath != null) {
            StringTokenizer tok = new StringTokenizer(serverClassPath);
            while (tok.hasMoreTokens())
              classPath.add(new URL(jar, tok.nextToken()));
          }
          String mainClass = attributes.getValue(Attributes.Name.MAIN_CLASS);
          if (mainClass != null)
            info.mainClass = mainClass;
        }
      }

      String cp = (String)params.remove("class-path");
      if (cp != null)
        addUrlEntries(cp, classPath);
      String dirs = (String)params.remove("native-lib-dirs");
      if (dirs != null)
        addPathEntries(dirs, nativeDirs);
      // The main class is taken from the version JSON, then the server jar manifest, then mc-main.
      // The last one present wins.
      String mainClass = (String)params.remove("mc-main");
      if (mainClass != null)
        info.mainClass = mainClass;

      // If miteren/impl.jar is present in the classpath, add it immediately
      URL fcImplJar = Launcher.class.getClassLoader().getResource("miteren/impl.jar");
      // With impl.jar the list is a fixed singleton, and locateUrls is told MiteRen is found, so
      // it never adds to it.
      fcUrls = fcImplJar != null ? Collections.singletonList(fcImplJar) : new ArrayList();

      // Find "mc-path" (if present, we can skip a lot!)
      String mcPathStr = (String) params.remove("mc-path");
      URL[] foundURLs;
      if (mcPathStr != null) {
        // mc-path overrides any jar derived from the version JSON. It is removed from classPath so
        // it is not also loaded as a library.
        mcURL = pathToUrl(mcPathStr);
        classPath.remove(mcURL);
        if (isForgeJar(mcURL))
          forgeURL = mcURL;
        foundURLs = locateUrls(classPath, !fcUrls.isEmpty(), true, forgeURL != null, fcUrls);
      } else {

        if (mcURL == null)
          foundURLs = locateUrls(classPath, !fcUrls.isEmpty(), mcURL != null, false, fcUrls);
        else {
          if (isForgeJar(mcURL))
            forgeURL = mcURL;
          foundURLs = locateUrls(classPath, !fcUrls.isEmpty(), mcURL != null, forgeURL != null, fcUrls);
        }
      }
      // If one or more of them aren't known yet, use what was located in the classpath.
      if (mcURL == null)
        mcURL = foundURLs[0];
      if (forgeURL == null)
        forgeURL = foundURLs[1];

      // Verify that both the Minecraft and the MiteRen locations are known
      if (mcURL == null)
        throw new IllegalArgumentException("mc path unspecified/unknown");
      if (fcUrls.isEmpty())
        throw new IllegalArgumentException("fc path unspecified/unknown");
    } catch (IOException ioe) {
      throw new RuntimeException(ioe);
    }

    // True when the Minecraft jar itself contains Forge. That jar is then added only under the
    // FORGE origin, never as MINECRAFT.
    boolean buggedForge =  mcURL.equals(forgeURL);

    // Only the presence of skip-fc matters; its value is ignored.
    if (params.containsKey("skip-fc")) {
        skipFc = true;
        params.remove("skip-fc");
     }

    // Construct LaunchClassLoader (with the data) NOTE:
    // This should always be the current classloader!
    loader = new LaunchClassLoader(nativeDirs);
    // Set before any class is loaded through it, so FcBootstrap.init already runs with this loader
    // as context.
    Thread.currentThread().setContextClassLoader(loader);

    String entryPoint = null;
    // Now... Add MiteRen if not skipFc
    if (!skipFc) {
      // Now add the MiteRen jar
      for (URL fcUrl : (List<URL>) fcUrls)
        LaunchClassLoader.addUrlWithContext(loader, fcUrl, JarOrigin.MITEREN);

          // init runs after only the MiteRen URLs are added, before Forge, libraries and
          // Minecraft. It returns the entry point as "package.Class.method".
          Class bootstrap = Class.forName("miteren.bootstrap.FcBootstrap", true, loader);
          Method init = bootstrap.getMethod("init", LaunchInfo.class);
          entryPoint = (String) init.invoke(null, info);
    }
    // Now add the forge jar (if any)
    if (forgeURL != null) {
      LaunchClassLoader.addUrlWithContext(loader, forgeURL, JarOrigin.FORGE);

      // This applies to Forge setups whose MC jar itself contains Forge.
      if (buggedForge)
        loader.contextResolver = new LaunchSupport();
    }
    // Now add the other files in the classpath
    for (URL libraryCP : (Set<URL>) classPath)
      LaunchClassLoader.addUrlWithContext(loader, libraryCP, JarOrigin.LIBRARY);

    // Now add the missing MC jar if needed
    if (!buggedForge)
      LaunchSupport.addEarlyUrl(loader, mcURL, JarOrigin.MINECRAFT);

    if (!skipFc) {
      // "a.b.Boot.run" splits into class "a.b.Boot" and method "run".
      int lastDot = entryPoint.lastIndexOf('.');
      // Invoke the entry point named by FcBootstrap.init with the launch info
      Class clazz = Class.forName(entryPoint.substring(0, lastDot), true, loader);
      Method main = clazz.getMethod(entryPoint.substring(lastDot + 1), LaunchInfo.class);
      main.invoke(null, info);
    }
    // And now if not buggedForge add the jar to the context loader
    if (!buggedForge)
      LaunchClassLoader.addUrlWithContext(loader, mcURL, JarOrigin.MINECRAFT);

    // Without MiteRen, resolve the main method directly
    if (skipFc) {
      MethodHandles.Lookup lookup = MethodHandles.publicLookup();
      Class impl = Class.forName(info.mainClass, true, loader);
      info.mainMethod = lookup.findStatic(impl, "main", MethodType.methodType(void.class, String[].class));
    }

    return info;
  }

  /**
   * Also sets worldPresent and clientPresent as a side effect. If the jar cannot be read, the
   * error is printed, false is returned and both flags keep their old values.
   */
  private static boolean isForgeJar(URL mcURL) {
    // Check if the jar is in fact a forge jar
    try {
      Path p = Paths.get(mcURL.toURI());
      if (Files.isDirectory(p)) {
        worldPresent = Files.exists(p.resolve("net/minecraft/world/World.class"));
        clientPresent = Files.exists(p.resolve("net/minecraft/client/main/Main.class"));
        return Files.exists(p.resolve("net/minecraftforge/fml/common/FMLCommonHandler.class"));
      } else try (ZipFile f = new ZipFile(p.toFile())) {
        worldPresent = f.getEntry("net/minecraft/world/World.class") != null;
        clientPresent = f.getEntry("net/minecraft/client/main/Main.class") != null;

        return f.getEntry("net/minecraftforge/fml/common/FMLCommonHandler.class") != null;
      }
    } catch (URISyntaxException | IOException ex) {
      ex.printStackTrace();
    }
    return false;
  }


  static void deleteTree(Path dir) {
    // Non-directories and unwritable directories are left alone. Errors during the walk are
    // dropped, so a tree may be left partly deleted.
    if (!Files.isDirectory(dir) || !Files.isWritable(dir))
      return;

    try {
      Files.walkFileTree(dir, new DirectoryDeleter());
    } catch (IOException e) { }
  }
}
