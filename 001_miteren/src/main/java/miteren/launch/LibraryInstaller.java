/*
 * Installs libraries named "group:artifact:version" under baseDir/libraries, downloading them when
 * missing or when they fail verification. A jar with no classifier is recorded as a classpath URL.
 * A classified jar has its entries, less the excluded prefixes, extracted into one temporary
 * directory per installer, which is recorded in nativeDirs. The constructor requires a base
 * directory that has versions and libraries subdirectories.
 */
package miteren.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class LibraryInstaller {
	
	public final Set libraryUrls = new LinkedHashSet<>();
	public final Set nativeDirs;

	/** directory for extracted library contents, created on demand */
	private Path extractDir;
	
	/** base installation directory (containing versions/ and libraries/) */
	public final Path baseDir;
	
	public final Set exclusions = new HashSet<>();
	public String mainClass;
	public final OperatingSystem platform;
	
	public String version;
	public String inheritsFrom;

	/**
	 * A null name throws, and a library that is not applicable returns before anything else is
	 * checked.
	 */
	public static void installLibrary(LibraryInstaller installer, String name, boolean applicable, String classifier,
			List excludes, String baseUrl, Map artifacts) throws IOException {
		if (name == null)
			throw new IOException("unnamed library");
		if (!applicable)
			return;

		// E.g. "org.foo:bar:1.2" with classifier "natives" gives
		// "org/foo/bar/1.2/bar-1.2-natives.jar".
		String[] parts = name.split(":");
		if (parts.length != 3)
			throw new IllegalArgumentException("invalid library name " + name);

		// group/artifact/version/artifact-version[-classifier].jar
		StringBuilder sb = new StringBuilder();
		sb.append(parts[0].replace('.', '/'));
		sb.append('/');
		sb.append(parts[1]);
		sb.append('/');
		sb.append(parts[2]);
		sb.append('/');
		sb.append(parts[1]);
		sb.append('-');
		sb.append(parts[2]);
		if (classifier != null) {
			sb.append('-');
			sb.append(classifier);
		}
		sb.append(".jar");
		String relPath = sb.toString();

		Path libDir = installer.baseDir.resolve("libraries").toAbsolutePath();
		// Normalizing before the prefix check rejects names whose parts contain ".." and would
		// leave the libraries directory.
		Path file = libDir.resolve(relPath).normalize();
		if (!file.startsWith(libDir))
			throw new IOException("can't resolve path for library " + name);

		// Looked up by classifier, so the main jar uses the null key.
		ArtifactInfo artifact = artifacts != null ? (ArtifactInfo) artifacts.get(classifier) : null;

		// With no artifact info, an existing file is used without verification.
		if (!Files.isRegularFile(file) || artifact != null && !LaunchSupport.verifyArtifact(file, artifact)) {
			URL url;
			// baseUrl wins over the artifact's URL, which wins over the default repository.
			if (baseUrl != null)
				url = new URL(baseUrl.concat(relPath));
			else if (artifact != null && artifact.url != null)
				url = new URL(artifact.url);
			else
				url = new URL("https://libraries.minecraft.net/".concat(relPath));

			try {
				System.out.printf("Downloading %s to %s%n", url, file);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setUseCaches(false);
				conn.setConnectTimeout(8000);
				conn.setReadTimeout(8000);
				conn.setRequestProperty("Cache-Control", "no-store,max-age=0,no-cache");
				conn.setRequestProperty("Expires", "0");
				conn.setRequestProperty("Pragma", "no-cache");
				conn.connect();

				int code = conn.getResponseCode();
				if (code < 200 || code >= 300)
					throw new IOException("HTTP request failed, status code " + code);

				Files.createDirectories(file.getParent());
				// Only a whole download takes the library's name, so one that breaks off is fetched again.
				Path part = file.resolveSibling(file.getFileName() + ".part");
				try (InputStream in = conn.getInputStream()) {
					// getContentLengthLong is -1 when the length is unknown, so the check fails
					// only when the server gives a length larger than what was copied.
					if (Files.copy(in, part, StandardCopyOption.REPLACE_EXISTING) < conn.getContentLengthLong())
						throw new IOException("download broke off");
				}
				Files.move(part, file, StandardCopyOption.REPLACE_EXISTING);
			} catch (Exception e) {
				throw new IOException("can't download library " + name + " from " + url, e);
			}

			// A download that fails verification is deleted so the next run fetches it again.
			if (artifact != null && !LaunchSupport.verifyArtifact(file, artifact)) {
				Files.deleteIfExists(file);
				throw new IOException("downloading library " + name + " failed, size/hash mismatch");
			}
		}

		if (classifier == null) {
			// The set keeps insertion order and ignores a jar already added.
			installer.libraryUrls.add(file.toUri().toURL());
			return;
		}

		// Created once per installer and added to nativeDirs at that time.
		if (installer.extractDir == null) {
			installer.extractDir = Launcher.getTempDir().toAbsolutePath();
			installer.nativeDirs.add(installer.extractDir);
		}

		try (ZipInputStream zis = new ZipInputStream(Files.newInputStream(file))) {
			ZipEntry entry;
			entries: while ((entry = zis.getNextEntry()) != null) {
				if (entry.isDirectory())
					continue;

				if (excludes != null) {
					for (String prefix : (List<String>) excludes) {
						if (entry.getName().startsWith(prefix))
							continue entries;
					}
				}

				// Normalizing and checking the prefix keeps entries named with ".." inside the
				// extract directory.
				Path target = installer.extractDir.resolve(entry.getName()).normalize();
				if (!target.startsWith(installer.extractDir))
					throw new IOException("can't resolve path for library " + name + ", entry " + entry.getName());

				Files.createDirectories(target.getParent());
				// Without REPLACE_EXISTING, an entry that already exists, e.g. the same file from
				// two native jars, makes the copy throw.
				Files.copy(zis, target);
			}
		}
	}

	public LibraryInstaller(Path baseDir, OperatingSystem platform) throws IOException {
		nativeDirs = new HashSet<>();
		// Any missing directory fails construction with IOException.
		if (baseDir == null || !Files.isDirectory(baseDir) || !Files.isDirectory(baseDir.resolve("versions")) || !Files.isDirectory(baseDir.resolve("libraries")))
			throw new IOException("no / invalid launcher base dir specified");

		this.baseDir = baseDir;
		this.platform = platform;
	}

}
