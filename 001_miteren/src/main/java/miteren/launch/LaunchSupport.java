package miteren.launch;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;

import lombok.SneakyThrows;

/**
 * The launcher's own helpers: the version JSON reader (on the state of JsonReader), the artifact
 * check, URL and name handling for LaunchClassLoader and, as a ContextResolver, the origin split of
 * a Minecraft jar that also holds Forge.
 */
final class LaunchSupport implements ContextResolver {

	/** Token classes for advance: the caller passes those the grammar allows next. */
	static final byte END = 1, VALUE = 2, NAME = 4, COLON = 8, COMMA = 16, CLOSE = 32;

	static OperatingSystem detectOperatingSystem() {
		return PlatformDetector.getPlatform();
	}

	/**
	 * Gives Forge's classes in the combined jar the FORGE origin and the rest of it MINECRAFT; other
	 * jars keep theirs.
	 */
	@Override
	public JarOrigin resolveContext(JarOrigin jarOrigin, String className) {
		if (jarOrigin != JarOrigin.FORGE)
			return jarOrigin;
		return className.startsWith("net.minecraftforge.") ? JarOrigin.FORGE : JarOrigin.MINECRAFT;
	}

	// ------- version JSON

	/**
	 * Reads a launcher version JSON: id, mainClass, inheritsFrom (the version whose jar is the game
	 * jar) and the libraries, each installed as it is read. The parent JSON is read afterwards, so
	 * values the child set win.
	 */
	static void loadVersionJson(LibraryInstaller installer, Path file) throws IOException {
		String parent = null;
		try (JsonReader r = new JsonReader(file)) {
			expect(r, JsonType.OBJECT);
			for (String key; (key = nextKey(r)) != null;) {
				switch (key) {
				case "id":
					String id = string(r);
					if (installer.version == null)
						installer.version = id;
					break;
				case "mainClass":
					String mainClass = string(r);
					if (installer.mainClass == null)
						installer.mainClass = mainClass;
					break;
				case "inheritsFrom":
					parent = string(r);
					if (installer.inheritsFrom == null)
						installer.inheritsFrom = parent;
					break;
				case "libraries":
					expect(r, JsonType.ARRAY);
					while (nextElement(r))
						readLibrary(installer, r);
					break;
				default:
					skip(r);
				}
			}
			advance(r, END);
		}
		if (parent != null)
			loadVersionJson(installer, installer.baseDir.resolve("versions").resolve(parent).resolve(parent.concat(".json")));
	}

	private static void readLibrary(LibraryInstaller installer, JsonReader r) throws IOException {
		String name = null, baseUrl = null, classifier = null;
		boolean applicable = true, natives = false;
		List excludes = null;
		Map artifacts = new HashMap();
		expect(r, JsonType.OBJECT);
		for (String key; (key = nextKey(r)) != null;) {
			switch (key) {
			case "name":
				name = string(r);
				break;
			case "url":
				baseUrl = string(r);
				break;
			case "rules":
				applicable = rulesAllow(r, installer.platform);
				break;
			case "natives":
				natives = true;
				expect(r, JsonType.OBJECT);
				for (String os; (os = nextKey(r)) != null;) {
					String value = string(r);
					if (os.equals(installer.platform.osName))
						classifier = value;
				}
				break;
			case "extract":
				expect(r, JsonType.OBJECT);
				for (String k; (k = nextKey(r)) != null;) {
					if (!k.equals("exclude")) {
						skip(r);
						continue;
					}
					expect(r, JsonType.ARRAY);
					excludes = new ArrayList();
					while (nextElement(r))
						excludes.add(string(r));
				}
				break;
			case "downloads":
				expect(r, JsonType.OBJECT);
				for (String k; (k = nextKey(r)) != null;) {
					if (k.equals("artifact")) {
						artifacts.put(null, readArtifact(r));
					} else if (k.equals("classifiers")) {
						expect(r, JsonType.OBJECT);
						for (String c; (c = nextKey(r)) != null;)
							artifacts.put(c, readArtifact(r));
					} else {
						skip(r);
					}
				}
				break;
			default:
				skip(r);
			}
		}
		// A natives-only library (no main artifact) is installed only for its native classifier.
		if (!natives || artifacts.containsKey(null))
			LibraryInstaller.installLibrary(installer, name, applicable, null, null, baseUrl, artifacts);
		if (classifier != null)
			LibraryInstaller.installLibrary(installer, name, applicable, classifier, excludes, baseUrl, artifacts);
	}

	/**
	 * The last rule that names this OS, or no OS, decides; when none matches the library is left out.
	 */
	private static boolean rulesAllow(JsonReader r, OperatingSystem os) throws IOException {
		boolean allow = false;
		expect(r, JsonType.ARRAY);
		while (nextElement(r)) {
			String action = null, osName = null;
			expect(r, JsonType.OBJECT);
			for (String key; (key = nextKey(r)) != null;) {
				if (key.equals("action")) {
					action = string(r);
				} else if (key.equals("os")) {
					expect(r, JsonType.OBJECT);
					for (String k; (k = nextKey(r)) != null;) {
						if (k.equals("name"))
							osName = string(r);
						else
							skip(r);
					}
				} else {
					skip(r);
				}
			}
			if (osName == null || osName.equals(os.osName))
				allow = "allow".equals(action);
		}
		return allow;
	}

	private static ArtifactInfo readArtifact(JsonReader r) throws IOException {
		ArtifactInfo artifact = new ArtifactInfo();
		expect(r, JsonType.OBJECT);
		for (String key; (key = nextKey(r)) != null;) {
			if (key.equals("sha1")) {
				String hex = string(r);
				if (hex == null || !hex.matches("[0-9a-fA-F]{40}"))
					throw new JsonParseException(r, "invalid sha1 %s", hex);
				artifact.hash = new byte[20];
				for (int i = 0; i < 20; i++)
					artifact.hash[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
			} else if (key.equals("size")) {
				expect(r, JsonType.NUMBER);
				try {
					artifact.size = Long.parseLong(r.buffer.toString());
				} catch (NumberFormatException e) {
					throw new JsonParseException(r, "invalid size %s", r.buffer);
				}
			} else if (key.equals("url")) {
				artifact.url = string(r);
			} else {
				skip(r);
			}
		}
		return artifact;
	}

	/**
	 * Size and SHA-1 as the JSON gives them; a check the JSON leaves out passes.
	 */
	@SneakyThrows
	static boolean verifyArtifact(Path file, ArtifactInfo artifact) throws IOException {
		if (artifact.size >= 0 && Files.size(file) != artifact.size)
			return false;
		if (artifact.hash == null)
			return true;
		MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
		try (InputStream in = Files.newInputStream(file)) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				sha1.update(buf, 0, n);
		}
		return Arrays.equals(sha1.digest(), artifact.hash);
	}

	// ------- JSON tokens

	/**
	 * Reads the next token into r: peeked becomes '{', '[', '}', ']', ':', ',', '"' for a string,
	 * '0' for a number, 't', 'f' or 'n' for a literal, or -1 at the end (ended is set); the text of a
	 * string, number or literal goes to buffer and the token's offset to mark. depth and openBrackets
	 * keep the open brackets, so a closing one must match. allowed holds the token classes the
	 * grammar allows here.
	 */
	static void advance(JsonReader r, byte allowed) throws JsonParseException {
		if (r.buffer == null)
			r.buffer = new StringBuilder();
		r.buffer.setLength(0);
		int c;
		do
			c = read(r);
		while (c == ' ' || c == '\t' || c == '\n' || c == '\r');
		r.mark = r.column;
		r.peeked = c;
		byte kind;
		switch (c) {
		case -1:
			r.ended = true;
			kind = END;
			break;
		case ':':
			kind = COLON;
			break;
		case ',':
			kind = COMMA;
			break;
		case '{':
		case '[':
			if (r.depth == r.openBrackets.length)
				throw new JsonParseException(r, "nested too deeply");
			r.openBrackets[r.depth++] = (byte) c;
			kind = VALUE;
			break;
		case '}':
		case ']':
			// '{' + 2 is '}' and '[' + 2 is ']'
			kind = r.depth > 0 && r.openBrackets[r.depth - 1] + 2 == c ? CLOSE : 0;
			if (kind != 0)
				r.depth--;
			break;
		case '"':
			readString(r);
			kind = VALUE | NAME;
			break;
		default:
			// A number or literal runs up to the next delimiter, which is read again next time.
			while (c != -1 && (Character.isLetterOrDigit(c) || c == '-' || c == '+' || c == '.')) {
				r.buffer.append((char) c);
				c = read(r);
			}
			unread(r, c);
			String word = r.buffer.toString();
			kind = VALUE;
			if (word.matches("-?(0|[1-9]\\d*)(\\.\\d+)?([eE][+-]?\\d+)?"))
				r.peeked = '0';
			else if (!word.equals("true") && !word.equals("false") && !word.equals("null"))
				kind = 0;
		}
		if ((kind & allowed) == 0)
			throw new JsonParseException(r, "unexpected %s", describe(r));
	}

	/** Where the current token starts, as "path: char N: " (1-based); without a path only the char. */
	static String positionPrefix(JsonReader r) {
		return (r.path != null ? r.path + ": " : "") + "char " + (r.mark + 1) + ": ";
	}

	private static int read(JsonReader r) throws JsonParseException {
		try {
			int c = r.reader.read();
			if (c != -1)
				r.column++;
			return c;
		} catch (IOException e) {
			throw (JsonParseException) new JsonParseException(r, "%s", e).initCause(e);
		}
	}

	/**
	 * Hands c back through the ReplayReader, which serves it before reading on from the source.
	 */
	private static void unread(JsonReader r, int c) {
		if (c == -1)
			return;
		r.column--;
		if (r.replay == null)
			r.replay = new ReplayReader(r);
		ReplayReader replay = r.replay;
		if (r.reader == replay) { // c came from the replay buffer
			replay.readPos--;
			return;
		}
		replay.replayBuffer.setLength(0);
		replay.replayBuffer.append((char) c);
		replay.readPos = 0;
		replay.source = r.reader;
		r.reader = replay;
	}

	private static void readString(JsonReader r) throws JsonParseException {
		for (int c; (c = read(r)) != '"';) {
			if (c == -1)
				throw new JsonParseException(r, "unterminated string");
			if (c == '\\') {
				switch (c = read(r)) {
				case 'b': c = '\b'; break;
				case 'f': c = '\f'; break;
				case 'n': c = '\n'; break;
				case 'r': c = '\r'; break;
				case 't': c = '\t'; break;
				case '"': case '\\': case '/': break;
				case 'u':
					c = 0;
					for (int i = 0; i < 4; i++) {
						int digit = Character.digit(read(r), 16);
						if (digit < 0)
							throw new JsonParseException(r, "invalid \\u escape");
						c = c * 16 + digit;
					}
					break;
				default:
					throw new JsonParseException(r, "invalid escape");
				}
			}
			r.buffer.append((char) c);
		}
	}

	/** The value type of the current token, null for ',', ':', a closing bracket or the end. */
	private static JsonType type(JsonReader r) {
		switch (r.peeked) {
		case '{': return JsonType.OBJECT;
		case '[': return JsonType.ARRAY;
		case '"': return JsonType.STRING;
		case '0': return JsonType.NUMBER;
		case 't': case 'f': return JsonType.BOOLEAN;
		case 'n': return JsonType.NULL;
		default: return null;
		}
	}

	private static String describe(JsonReader r) {
		if (r.ended)
			return "end of input";
		if (r.peeked == '"')
			return "string \"" + r.buffer + '"';
		return r.buffer.length() > 0 ? r.buffer.toString() : "'" + (char) r.peeked + "'";
	}

	private static void expect(JsonReader r, JsonType type) throws JsonParseException {
		if (type(r) != type)
			throw new JsonParseException(r, "expected %s, found %s", type, describe(r));
	}

	/** The current string value; the literal null gives null. */
	private static String string(JsonReader r) throws JsonParseException {
		if (type(r) == JsonType.NULL)
			return null;
		expect(r, JsonType.STRING);
		return r.buffer.toString();
	}

	/**
	 * Moves to the next key of the object whose '{' or last value is the current token and on to its
	 * value; null at the closing '}'.
	 */
	private static String nextKey(JsonReader r) throws JsonParseException {
		advance(r, r.peeked == '{' ? (byte) (NAME | CLOSE) : (byte) (COMMA | CLOSE));
		if (r.peeked == ',')
			advance(r, NAME);
		if (r.peeked == '}')
			return null;
		String key = r.buffer.toString();
		advance(r, COLON);
		advance(r, VALUE);
		return key;
	}

	/**
	 * Moves to the next element of the array whose '[' or last element is the current token; false at
	 * the closing ']'.
	 */
	private static boolean nextElement(JsonReader r) throws JsonParseException {
		advance(r, r.peeked == '[' ? (byte) (VALUE | CLOSE) : (byte) (COMMA | CLOSE));
		if (r.peeked == ',')
			advance(r, VALUE);
		return r.peeked != ']';
	}

	/** Steps over the current value, checking its syntax. */
	private static void skip(JsonReader r) throws JsonParseException {
		if (r.peeked == '{')
			while (nextKey(r) != null)
				skip(r);
		else if (r.peeked == '[')
			while (nextElement(r))
				skip(r);
	}

	// ------- LaunchClassLoader

	/**
	 * A file URL becomes the absolute, normalized form Path.toUri gives (a directory ends in '/'), the
	 * form of the code URLs findClass computes. A jar inside a jar (the mod's miteren/impl.jar in the
	 * launcher's jar), which URLClassLoader cannot read, is unpacked into this run's temporary folder
	 * and that file's URL is used. Other URLs are kept.
	 */
	static URL normalizeUrl(URL url) {
		if ("jar".equals(url.getProtocol()) && url.getPath().endsWith(".jar")) {
			Path file = Launcher.getTempDir().resolve(url.getPath().substring(url.getPath().lastIndexOf('/') + 1));
			try (InputStream in = url.openStream()) {
				Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
				return file.toUri().toURL();
			} catch (IOException e) {
				throw new UncheckedIOException("cannot unpack " + url, e);
			}
		}
		if (!"file".equals(url.getProtocol()))
			return url;
		try {
			return Paths.get(url.toURI()).toAbsolutePath().normalize().toUri().toURL();
		} catch (URISyntaxException | MalformedURLException | IllegalArgumentException e) {
			return url;
		}
	}

	static void registerContext(LaunchClassLoader loader, URL url, JarOrigin origin) {
		loader.contexts.put(url, origin);
	}

	/**
	 * Adds the Minecraft jar before the entry point runs, so that it can already load game classes.
	 */
	static void addEarlyUrl(LaunchClassLoader loader, URL url, JarOrigin origin) {
		LaunchClassLoader.addUrlWithContext(loader, url, origin);
	}

	static ByteBuffer readFully(URLConnection connection) throws IOException {
		try (InputStream in = connection.getInputStream()) {
			byte[] data = new byte[Math.max(connection.getContentLength() + 1, 256)];
			int length = 0;
			for (int n; (n = in.read(data, length, data.length - length)) != -1;) {
				length += n;
				if (length == data.length)
					data = Arrays.copyOf(data, length * 2);
			}
			return ByteBuffer.wrap(data, 0, length);
		}
	}

	/**
	 * A package sealed by one jar takes no classes from anywhere else.
	 */
	static void updatePackage(Package pkg, Manifest manifest, URL url) {
		if (pkg.isSealed() && (url == null || !pkg.isSealed(url)))
			throw new SecurityException("sealing violation: package " + pkg.getName() + " is sealed");
	}

	/**
	 * Maps a resource name back to the name the class is defined under, through each transformer's
	 * unmapClassName from first to last (the reverse of the remapping order).
	 */
	static String unmapName(String name, ClassTransformer[] transformers) {
		for (ClassTransformer transformer : transformers)
			name = transformer.unmapClassName(name);
		return name;
	}

	static String describeClass(String name, String javaNotation) {
		return name.equals(javaNotation) ? name : name + " (" + javaNotation + ")";
	}

	static String notFoundMessage(String name, String javaNotation) {
		return describeClass(name, javaNotation) + " not found";
	}
}
