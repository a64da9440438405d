/*
 * Loads classes from URLs that each carry a JarOrigin, and transforms selected classes on the way.
 * Names the filter selects are remapped through the transformers in reverse order, read as a
 * resource, tagged with an origin and code source, and passed through every transformer in order.
 * Their package is then made sure of before the class is defined. All other names use the plain
 * URLClassLoader lookup. The transformer array is replaced whole under a lock and read as a
 * snapshot, so a load in progress never sees a half-built list.
 */
package miteren.launch;

import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.CodeSigner;
import java.security.CodeSource;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * A class loader with some properties relevant to Minecraft/Forge.
 * Contrary to the name, this is still a general-purpose class loader.
 *
 */
public final class LaunchClassLoader extends URLClassLoader {

    /**
     * Names currently inside the transforming path of findClass. A concurrent set is used because
     * the loader registers as parallel capable.
     */
    private Set<String> loadingClasses;
    /**
     * Origin of each added URL, keyed by the normalized URL and looked up by the code URL of the
     * jar file or class directory.
     */
    public final ConcurrentMap<URL, JarOrigin> contexts = new ConcurrentHashMap<>();
    /**
     * Directories searched by findLibrary, copied from the constructor argument.
     */
    private List<Path> searchPaths;
    /**
     * Never changed in place once published; the add methods swap in a new array.
     */
    public volatile ClassTransformer[] transformers;
    public ClassFilter filter;
    public ContextResolver contextResolver;
    /**
     * Names whose not-found stack trace has already been printed.
     */
    private static Set<String> loggedErrors;

	static
    {
        // allow parallel class loading
        ClassLoader.registerAsParallelCapable();
        // These seeded names never get a not-found trace printed, because adding them again
        // returns false.
        loggedErrors = Collections.synchronizedSet(new HashSet<String>(Arrays.asList("javax.annotation.Nullable",
                "javax.annotation.Nonnull", "javax.annotation.ParametersAreNonnullByDefault",
				"javax.servlet.Servlet", "javax.servlet.ServletContext", "javax.jmdns.JmDNS",
				"com.fasterxml.jackson.databind.ObjectMapper", "org.lwjgl.opengles.GLContext",
				"org.slf4j.LoggerFactory", "Config", "org.apache.log4j.Priority",
				"javassist.ClassPath", "javax.persistence.MappedSuperclass",
				"javax.persistence.Inheritance", "javax.persistence.AttributeConverter",
				"com.fasterxml.jackson.core.type.TypeReference",
				"org.apache.kafka.clients.producer.Callback",
				"com.lmax.disruptor.EventTranslatorVararg",
				"com.lmax.disruptor.ExceptionHandler",
				"com.lmax.disruptor.EventFactory",
				"com.lmax.disruptor.EventTranslatorTwoArg",
				"org.jctools.queues.MessagePassingQueue$Consumer",
				"org.jctools.queues.MpscArrayQueue",
				"com.lmax.disruptor.SequenceReportingEventHandler",
				"com.lmax.disruptor.EventTranslator",
				"com.fasterxml.jackson.databind.ser.std.StdSerializer",
				"com.fasterxml.jackson.annotation.JsonIgnoreProperties",
				"com.fasterxml.jackson.databind.deser.std.StdDeserializer",
				"com.fasterxml.jackson.databind.module.SimpleModule",
				"com.fasterxml.jackson.databind.ObjectMapper",
				"com.fasterxml.jackson.annotation.JsonPropertyOrder",
				"com.fasterxml.jackson.databind.deser.std.StdScalarDeserializer",
				"com.fasterxml.jackson.dataformat.xml.JacksonXmlModule",
				"com.fasterxml.jackson.dataformat.xml.XmlMapper",
				"com.fasterxml.jackson.dataformat.yaml.YAMLMapper",
				"com.fasterxml.jackson.annotation.JsonRootName",
				"com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement",
				"com.fasterxml.jackson.annotation.JsonFilter",
				"com.fasterxml.jackson.databind.annotation.JsonDeserialize",
				"com.fasterxml.jackson.databind.ser.std.StdScalarSerializer",
				"com.fasterxml.jackson.dataformat.xml.util.DefaultXmlPrettyPrinter",
				"javax.mail.Authenticator", "javax.jms.MessageListener",
				"org.osgi.framework.BundleActivator",
				"com.beust.jcommander.IStringConverter")));
    }

    public LaunchClassLoader(Collection<Path> paths) {
        // Starts with no URLs, so each URL enters through addURL or addUrlWithContext and gets a
        // context.
        super(new URL[0]);
        this.loadingClasses = Collections.newSetFromMap(new ConcurrentHashMap<>());
        // An empty array rather than null lets findClass loop before any transformer is added.
        this.transformers = new ClassTransformer[0];
        searchPaths = new CopyOnWriteArrayList<>(paths);
    }

    @Override
    public String findLibrary(String name) {
        // Gives the platform file name, e.g. "foo" becomes "libfoo.so" on Linux or "foo.dll" on
        // Windows. The first directory that holds it wins, and null leaves the search to the JVM's
        // default.
        String libname = System.mapLibraryName(name);

        for (Path p : searchPaths) {
            Path lib = p.resolve(libname);
            if (Files.exists(lib)) {
                return lib.toString();
            }
        }

        return null;
    }

    /**
     * Exposes the protected findLoadedClass to code outside the class.
     */
    public static Class<?> findLoaded(LaunchClassLoader cl, String name) {
        return cl.findLoadedClass(name);
    }

    /**
     * Both the context and the URL use the same normalized form, so the stored key matches the URL
     * the loader searches.
     */
    public static void addUrlWithContext(LaunchClassLoader cl, URL origUrl, JarOrigin context) {
        URL url = LaunchSupport.normalizeUrl(origUrl);
        LaunchSupport.registerContext(cl, url, context);
        cl.superAddURL(url);
    }

    @Override
    public void addURL(URL url) {
        // A URL added without an origin is tagged MISC.
        LaunchClassLoader.addUrlWithContext(this, url, JarOrigin.MISC);
    }

    public synchronized void addTransformerFirst(ClassTransformer transformer) {
        // The new transformer runs first in the forward pass and last in the reverse remapping
        // pass, e.g. [A,B] becomes [T,A,B].
        ClassTransformer[] narray = new ClassTransformer[this.transformers.length + 1];
        narray[0] = transformer;
        System.arraycopy(this.transformers, 0, narray, 1, this.transformers.length);
        this.transformers = narray;
    }

    public synchronized void addTransformer(ClassTransformer transformer) {
        // E.g. [A,B] becomes [A,B,T].
        ClassTransformer[] narray = Arrays.<ClassTransformer>copyOf(this.transformers, this.transformers.length + 1);
        narray[narray.length - 1] = transformer;
        this.transformers = narray;
    }

    /**
     * Defines the package of className on first sight, or updates the existing one with this
     * manifest and URL.
     */
    private static void ensurePackage(LaunchClassLoader cl, String className, Manifest manifest, URL url) {
        int i = className.lastIndexOf('.');
        if (i == -1)
            return; // we don't care about package-less classes

        String pkgName = className.substring(0, i);
        Package pkg = cl.getPackage(pkgName);
        if (pkg != null)
            LaunchSupport.updatePackage(pkg, manifest, url);
        else
            try {
                // Defining with a manifest takes the package attributes, and possibly sealing,
                // from it; with no manifest the package is left unsealed.
                if (manifest != null) // use the manifest + url if available
                    cl.definePackage(pkgName, manifest, url);
                else // otherwise don't seal
                    cl.definePackage(pkgName, null, null, null, null, null, null, null);
            } catch (IllegalArgumentException e) {
                // the package may have been defined in the meantime
                pkg = cl.getPackage(pkgName);
                // Another thread may have defined the package between the lookup and the define,
                // so that case is treated as already defined.
                if (pkg != null)
                    LaunchSupport.updatePackage(pkg, manifest, url);
                else
                    throw e; // this is unexpected, so punt and crash
            }
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        String javaNotation = name;

        try {
            // A null filter, or one that returns false, sends the name to the standard lookup with
            // no transformers and no origin handling.
            boolean shouldDelegate = filter != null && filter.shouldDelegate(name);
            if (!shouldDelegate) {
                return super.findClass(name);
            }

            // A name already in progress here means the load has recursed into itself; the
            // exception is turned into a ClassNotFoundException below.
            if (!loadingClasses.add(name)) {
                throw new IllegalStateException("circular class load of " + name);
            }

            // A local copy keeps one load on a single transformer list even if transformers are
            // added meanwhile.
            ClassTransformer[] transformers = this.transformers;

            // Reverse iterate transforms
            for (int i = transformers.length - 1; i >= 0; i--) {
                ClassTransformer ct = transformers[i];
                javaNotation = ct.remapClassName(javaNotation);
            }

            // An equal but separate string is reset to name so that the identity checks below
            // treat the name as unchanged.
            if (javaNotation != name && javaNotation.equals(name))
                javaNotation = name;

            // E.g. "a.b.C" becomes "a/b/C.class".
            String resourcePath = javaNotation.replace('.', '/').concat(".class");

            URL classUrl = findResource(resourcePath);
            ByteBuffer classBuf = null;
            URL codeUrl = null;
            Manifest manifest = null;
            CodeSource codeSource = null;
            // Stays MISSING with null bytes when no resource is found, but the transformers still
            // run and may supply the class.
            JarOrigin context = JarOrigin.MISSING;

            if (classUrl != null) {
                URLConnection connection = classUrl.openConnection();

                classBuf = LaunchSupport.readFully(connection);

                if (connection instanceof JarURLConnection) {
                    JarURLConnection jarConn = (JarURLConnection) connection;
                    JarFile jar = jarConn.getJarFile();

                    codeUrl = jarConn.getJarFileURL();
                    manifest = jar.getManifest();

                    JarEntry entry = jar.getJarEntry(resourcePath);
                    CodeSigner[] signers = entry.getCodeSigners();

                    codeSource = new CodeSource(codeUrl, signers);
                } else if (classUrl.getProtocol().equals("file")) {
                    // class file in a plain directory
                    String path = classUrl.getPath();

                    // E.g. path "/x/classes/a/b/C.class" with resourcePath "a/b/C.class" leaves
                    // "/x/classes/", the directory used as the code URL.
                    if (path.endsWith(resourcePath)
                            && path.charAt(path.length() - resourcePath.length() - 1) == '/') {
                        // there should be a '/' separator before resourcePath,
                        // which we take off
                        path = path.substring(0, path.length() - resourcePath.length());

                        codeUrl = new URL(classUrl, path);
                        codeSource = new CodeSource(codeUrl, (CodeSigner[]) null);
                    } else {
                        // Otherwise the class file URL itself serves as the code URL.
                        System.err.printf("Invalid url path: %s%n", path);

                        codeUrl = classUrl;
                        codeSource = new CodeSource(codeUrl, (CodeSigner[]) null);
                    }
                } else {
                    codeUrl = classUrl;
                    codeSource = new CodeSource(codeUrl, (CodeSigner[]) null);
                }

                context = contexts.get(codeUrl);

                if (context == null) {
                    System.err.printf("No context for %s%n", codeUrl);

                    // A location that was never registered falls back to MISC after a warning.
                    context = JarOrigin.MISC;
                }

                if (contextResolver != null) {
                    // The resolver may override the origin for each class name.
                    context = contextResolver.resolveContext(context, name);
                }

                // Replaces the code source with one that has the same URL but no signers.
                if (context == JarOrigin.MINECRAFT || context == JarOrigin.FORGE) {
                    // Minecraft and Forge should be unsigned
                    codeSource = new CodeSource(codeUrl, (CodeSigner[]) null);
                } else if (context == JarOrigin.MISC && !Launcher.isSkipFc()) {
                    // misc classes use the class file URL unless skipFc is set
                    codeSource = new CodeSource(classUrl, codeSource.getCodeSigners());
                }
            }

            String className = name;
            // Only MINECRAFT classes whose name no transformer changed are mapped back.
            if (context == JarOrigin.MINECRAFT && javaNotation == name) {
                // map the name back and reuse a class that is already loaded under it
                String guessedName = LaunchSupport.unmapName(className, transformers);
                if (guessedName != name && guessedName.equals(name))
                    guessedName = name;
                else {
                    Class<?> remapped = findLoadedClass(guessedName);
                    if (null != remapped) return remapped;
                }
                className = guessedName;
            }

            // Each transformer gets the previous one's output and may return null.
            for (ClassTransformer ct : transformers)
                classBuf = ct.transform(className, javaNotation, classBuf, context);

            // Its message is later compared in the catch to recognize this exact failure.
            if (classBuf == null)
                throw new ClassNotFoundException(LaunchSupport.notFoundMessage(name, javaNotation));

            // MINECRAFT packages are defined with no manifest.
            if (context != JarOrigin.MINECRAFT)
                ensurePackage(this, className, manifest, codeUrl);
            else // Don't seal
                ensurePackage(this, className, null, codeUrl);

            // The code source set above decides the class's protection domain.
            return defineClass(className, classBuf, codeSource);
        } catch (Throwable e) {
            ClassNotFoundException ex;
            // Only the not-found raised above, matched by exact class and message, is rethrown as
            // is, and its trace is printed at most once per name. Any other failure is wrapped
            // with its cause and always printed.
            if (e.getClass() == ClassNotFoundException.class
                    && e.getMessage() != null
                    && e.getMessage().equals(LaunchSupport.notFoundMessage(name, javaNotation))) {
				ex = (ClassNotFoundException) e;
				if (loggedErrors.add(name))
                    ex.printStackTrace();
            } else {
                String errorNotice = LaunchSupport.describeClass(name, javaNotation);
                ex = new ClassNotFoundException("error loading class " + errorNotice, e);
                ex.printStackTrace();
            }
            throw ex;
        } finally {
            // Also runs for the standard-lookup branch, where removing an absent name does
            // nothing.
            loadingClasses.remove(name);
        }
    }

    private void superAddURL(URL url) {
        // Calls the superclass directly, because this class's own addURL would route back through
        // addUrlWithContext.
        super.addURL(url);
    }
}
