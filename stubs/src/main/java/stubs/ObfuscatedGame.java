// Build step of the stand-ins (not a stand-in, and in none of their jars). From the stand-in mod loader's mapping text
// (obfuscated to readable names: CL: class, FD: field, MD: method lines) it writes the LZMA-packed resource that the
// mod loader ships, and the obfuscated variant of the stand-in game: its compiled classes with the mapped names turned
// back into the obfuscated ones, as the released game has them (a member used through a subclass is found in its
// super types).
package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;
import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.LZMAOutputStream;

public class ObfuscatedGame {
	/** Readable name to obfuscated: "owner" for classes, "owner.name" for fields, "owner.name(desc)" for methods. */
	static final Map<String, String> names = new HashMap<>();
	static Path classes;

	/** args: the mapping text, the compiled classes (the resource is written there too), the output folder. */
	public static void main(String[] args) throws IOException {
		Path srg = Paths.get(args[0]), out = Paths.get(args[2]);
		classes = Paths.get(args[1]);
		for (String line : Files.readAllLines(srg)) {
			String[] p = line.trim().split(" +");
			if (p[0].equals("CL:"))
				names.put(p[2], p[1]);
			else if (p[0].equals("FD:"))
				names.put(dotted(p[2]), simple(p[1]));
			else if (p[0].equals("MD:"))
				names.put(dotted(p[3]) + p[4], simple(p[1]));
		}
		try (OutputStream lzma = new LZMAOutputStream(Files.newOutputStream(classes.resolve("deobfuscation_data-1.12.2.lzma")), new LZMA2Options(), -1)) {
			Files.copy(srg, lzma);
		}
		Remapper obfuscator = new Remapper() {
			@Override
			public String map(String internalName) {
				return names.getOrDefault(internalName, internalName);
			}

			@Override
			public String mapFieldName(String owner, String name, String desc) {
				return member(owner, "." + name, name);
			}

			@Override
			public String mapMethodName(String owner, String name, String desc) {
				return member(owner, "." + name + desc, name);
			}
		};
		List<Path> files;
		try (Stream<Path> walk = Files.walk(classes.resolve("net/minecraft"))) {
			files = walk.filter(f -> f.toString().endsWith(".class") && !f.toString().contains("launchwrapper")).collect(Collectors.toList());
		}
		for (Path file : files) {
			ClassReader reader = new ClassReader(Files.readAllBytes(file));
			ClassWriter writer = new ClassWriter(0);
			reader.accept(new ClassRemapper(writer, obfuscator), 0);
			Path target = out.resolve(obfuscator.map(reader.getClassName()) + ".class");
			Files.createDirectories(target.getParent());
			Files.write(target, writer.toByteArray());
		}
	}

	static String dotted(String member) {
		int slash = member.lastIndexOf('/');
		return member.substring(0, slash) + "." + member.substring(slash + 1);
	}

	static String simple(String member) {
		return member.substring(member.lastIndexOf('/') + 1);
	}

	/** The obfuscated name of the member key declared by owner or one of its super types, else name. */
	static String member(String owner, String key, String name) {
		String mapped = names.get(owner + key);
		if (mapped != null)
			return mapped;
		Path file = classes.resolve(owner + ".class");
		if (!Files.exists(file))
			return name;
		ClassReader reader;
		try (InputStream in = Files.newInputStream(file)) {
			reader = new ClassReader(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		if (reader.getSuperName() != null && !(mapped = member(reader.getSuperName(), key, name)).equals(name))
			return mapped;
		for (String type : reader.getInterfaces())
			if (!(mapped = member(type, key, name)).equals(name))
				return mapped;
		return name;
	}
}
