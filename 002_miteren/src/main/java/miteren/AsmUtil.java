package miteren;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.commons.AnnotationRemapper;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.Remapper;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeAnnotationNode;
import org.objectweb.asm.tree.analysis.Analyzer;
import org.objectweb.asm.tree.analysis.AnalyzerException;
import org.objectweb.asm.tree.analysis.Frame;
import org.objectweb.asm.util.CheckFieldAdapter;
import org.objectweb.asm.util.Textifier;
import org.objectweb.asm.util.TraceMethodVisitor;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.AbstractMap.SimpleEntry;
import java.util.LinkedHashMap;
import org.objectweb.asm.tree.ParameterNode;

/**
 * The mod's static helpers.
 */
public class AsmUtil {

	// collections, threads and logging

	// The open-addressing tables below (ObjectHashMap, SimpleHashMap, ObjectHashSet, IntKeyedMap, IntValueMap,
	// IntHashSet) probe linearly from a mixed hash and delete by backward shift, so they hold no tombstones.

	/** The smallest power of two that is at least n (at least 1): a table length. */
	public static int tableSize(int n) {
		return n <= 1 ? 1 : Integer.highestOneBit(n - 1) << 1;
	}

	/** Waits on monitor (held by the caller) until notified or the System.nanoTime deadline; true once it is past. */
	public static boolean awaitDeadline(Object monitor, long deadline) throws InterruptedException {
		long left = deadline - System.nanoTime();
		if (left <= 0) return true;
		java.util.concurrent.TimeUnit.NANOSECONDS.timedWait(monitor, left);
		return false;
	}

	public static boolean awaitUntil(Object monitor, long deadline) throws InterruptedException {
		return awaitDeadline(monitor, deadline);
	}

	private static int home(int hash, int mask) {
		hash *= 0x9E3779B9;
		return (hash ^ hash >>> 16) & mask;
	}

	/** The slot of key in an Object table (compared by identity or equals), or the free slot it would take. */
	static int probe(Object[] keys, Object key, boolean identity) {
		int mask = keys.length - 1, i = home(identity ? System.identityHashCode(key) : key.hashCode(), mask);
		for (Object k; (k = keys[i]) != null && k != key && (identity || !k.equals(key)); i = i + 1 & mask);
		return i;
	}

	/** The first used slot after the given one, or the table length. */
	static int nextUsed(Object[] slots, int after) {
		while (++after < slots.length && slots[after] == null);
		return after;
	}

	/**
	 * Empties slot gap of an Object table (values and hashes may be null) and shifts each later entry of its
	 * cluster whose home slot is not after the gap back into it. False if the slot was free.
	 */
	private static boolean shiftBack(Object[] keys, Object[] values, int[] hashes, int gap, boolean identity) {
		if (keys[gap] == null) return false;
		int mask = keys.length - 1;
		for (int j = gap + 1 & mask; keys[j] != null; j = j + 1 & mask) {
			Object k = keys[j];
			int h = home(hashes != null ? hashes[j] : identity ? System.identityHashCode(k) : k.hashCode(), mask);
			if ((j - h & mask) >= (j - gap & mask)) {
				keys[gap] = k;
				if (values != null) values[gap] = values[j];
				if (hashes != null) hashes[gap] = hashes[j];
				gap = j;
			}
		}
		keys[gap] = null;
		if (values != null) values[gap] = null;
		return true;
	}

	/** The int-keyed form: a slot is used when values[slot] != null, or (no values) when keys[slot] != free. */
	private static int probe(int[] keys, Object[] values, int key, int free) {
		int mask = keys.length - 1, i = home(key, mask);
		while ((values != null ? values[i] != null : keys[i] != free) && keys[i] != key) i = i + 1 & mask;
		return i;
	}

	private static void shiftBack(int[] keys, Object[] values, int gap, int free) {
		int mask = keys.length - 1;
		for (int j = gap + 1 & mask; values != null ? values[j] != null : keys[j] != free; j = j + 1 & mask) {
			if ((j - home(keys[j], mask) & mask) >= (j - gap & mask)) {
				keys[gap] = keys[j];
				if (values != null) values[gap] = values[j];
				gap = j;
			}
		}
		keys[gap] = free;
		if (values != null) values[gap] = null;
	}

	// ObjectHashMap (identity keys) and its iterators

	public static int probe(ObjectHashMap map, Object key) {
		return probe(map.keys, key, true);
	}

	public static Object removeAt(ObjectHashMap map, int slot) {
		Object old = map.values[slot];
		if (shiftBack(map.keys, map.values, null, slot, true)) map.size--;
		return old;
	}

	public static void rehash(ObjectHashMap map) {
		Object[] keys = map.keys, values = map.values;
		map.keys = new Object[keys.length * 2];
		map.values = new Object[keys.length * 2];
		map.size = 0;
		for (int i = 0; i < keys.length; i++) if (keys[i] != null) map.put(keys[i], values[i]);
	}

	/** Seek: index becomes the first used slot after lastIndex. */
	public static void advance(BaseChunkIterator it) {
		it.index = nextUsed(it.array.keys, it.lastIndex);
	}

	/** Step: moves to the next used slot and returns it as lastIndex. */
	public static int nextSlot(BaseChunkIterator it) {
		if (it.index == -1) advance(it);
		if (it.index >= it.array.keys.length) throw new java.util.NoSuchElementException("no additional elements to fetch");
		it.lastIndex = it.index;
		it.index = -1;
		return it.lastIndex;
	}

	public static void advance(ArrayViewIterator it) {
		nextSlot(it);
	}

	// SimpleHashMap (equals keys) and its iterators

	public static Object removeAt(SimpleHashMap map, int slot) {
		Object old = map.values[slot];
		if (shiftBack(map.keys, map.values, null, slot, false)) map.size--;
		return old;
	}

	/** Seek: nextIndex becomes the first used slot after currentIndex. */
	public static void advance(HashIterator it) {
		it.nextIndex = nextUsed(it.map.keys, it.currentIndex);
	}

	/** Step: currentIndex takes the next entry and nextIndex is sought at once (remove clears currentIndex). */
	public static void advanceEntry(HashIterator it) {
		if (it.nextIndex == -1) advance(it);
		if (it.nextIndex >= it.map.keys.length) throw new java.util.NoSuchElementException("no additional elements to fetch");
		it.currentIndex = it.nextIndex;
		advance(it);
	}

	// ObjectHashSet and its iterators

	public static int slotOf(ObjectHashSet set, Object key) {
		return probe(set.table, key, false);
	}

	public static boolean removeAt(ObjectHashSet set, int slot) {
		if (!shiftBack(set.table, null, null, slot, false)) return false;
		set.size--;
		return true;
	}

	public static void grow(ObjectHashSet set) {
		Object[] old = set.table;
		set.table = new Object[old.length * 2];
		set.size = 0;
		for (Object o : old) if (o != null) set.add(o);
	}

	/** Seek: nextIndex becomes the first used slot after index. */
	public static void seek(ObjectHashSetIterator it) {
		it.nextIndex = nextUsed(it.array.table, it.index);
	}

	public static void advance(ObjectHashSetIterator it) {
		seek(it);
	}

	// IntKeyedMap (keys with caller-given hashes)

	public static int findSlot(IntKeyedMap map, Object key, int hash) {
		int mask = map.keys.length - 1, i = home(hash, mask);
		for (Object k; (k = map.keys[i]) != null && (map.hashes[i] != hash || !k.equals(key)); i = i + 1 & mask);
		return i;
	}

	public static Object removeSlot(IntKeyedMap map, int slot) {
		Object old = map.values[slot];
		if (shiftBack(map.keys, map.values, map.hashes, slot, false)) map.count--;
		return old;
	}

	public static void grow(IntKeyedMap map) {
		Object[] keys = map.keys, values = map.values;
		int[] hashes = map.hashes;
		map.keys = new Object[keys.length * 2];
		map.values = new Object[keys.length * 2];
		map.hashes = new int[keys.length * 2];
		map.count = 0;
		for (int i = 0; i < keys.length; i++) if (keys[i] != null) map.put(keys[i], hashes[i], values[i]);
	}

	/** An entry's share of the map's hashCode. */
	public static int keyHash(Object key, int hash) {
		return 31 * key.hashCode() + hash;
	}

	// IntValueMap (int keys, 0 included; a slot is used when its value is not null)

	public static Object intMapGet(IntValueMap map, int key) {
		return map.values[probe(map.keys, map.values, key, 0)];
	}

	public static boolean intMapContains(IntValueMap map, int key) {
		return intMapGet(map, key) != null;
	}

	/** Returns the previous value; a null value removes the key. */
	public static Object intMapPut(IntValueMap map, int key, Object value) {
		if (value == null) return intMapRemove(map, key);
		int slot = probe(map.keys, map.values, key, 0);
		Object old = map.values[slot];
		map.keys[slot] = key;
		map.values[slot] = value;
		if (old == null && ++map.size > map.keys.length * 10 / 16) {
			int[] keys = map.keys;
			Object[] values = map.values;
			map.keys = new int[keys.length * 2];
			map.values = new Object[keys.length * 2];
			map.size = 0;
			for (int i = 0; i < keys.length; i++) if (values[i] != null) intMapPut(map, keys[i], values[i]);
		}
		return old;
	}

	public static Object intMapRemove(IntValueMap map, int key) {
		int slot = probe(map.keys, map.values, key, 0);
		Object old = map.values[slot];
		if (old != null) {
			shiftBack(map.keys, map.values, slot, 0);
			map.size--;
		}
		return old;
	}

	public static void intMapClear(IntValueMap map) {
		java.util.Arrays.fill(map.values, null);
		map.size = 0;
	}

	public static Object get(IntValueMap map, int key) {
		return intMapGet(map, key);
	}

	public static boolean containsKey(IntValueMap map, int key) {
		return intMapContains(map, key);
	}

	public static Object put(IntValueMap map, int key, Object value) {
		return intMapPut(map, key, value);
	}

	public static Object removeKey(IntValueMap map, int key) {
		return intMapRemove(map, key);
	}

	/** Seek: nextIndex becomes the first used slot after lastIndex. */
	public static void seek(MapIterator it) {
		it.nextIndex = nextUsed(it.holder.values, it.lastIndex);
	}

	// IntHashSet (the set's defaultValue marks a free bucket and is never a member)

	public static boolean addInt(IntHashSet set, int value) {
		if (value == set.defaultValue) return false;
		int slot = probe(set.buckets, null, value, set.defaultValue);
		if (set.buckets[slot] == value) return false;
		set.buckets[slot] = value;
		if (++set.size > set.buckets.length * 10 / 16) {
			int[] old = set.buckets;
			set.buckets = new int[old.length * 2];
			if (set.defaultValue != 0) java.util.Arrays.fill(set.buckets, set.defaultValue);
			set.size = 0;
			for (int v : old) if (v != set.defaultValue) addInt(set, v);
		}
		return true;
	}

	public static boolean removeInt(IntHashSet set, int value) {
		if (value == set.defaultValue) return false;
		int slot = probe(set.buckets, null, value, set.defaultValue);
		if (set.buckets[slot] != value) return false;
		shiftBack(set.buckets, null, slot, set.defaultValue);
		set.size--;
		return true;
	}

	public static boolean contains(IntHashSet set, int value) {
		return value != set.defaultValue && set.buckets[probe(set.buckets, null, value, set.defaultValue)] == value;
	}

	public static boolean add(IntHashSet set, int value) {
		return addInt(set, value);
	}

	public static boolean remove(IntHashSet set, int value) {
		return removeInt(set, value);
	}

	public static IntIterator intIterator(final IntHashSet set) {
		return new IntIterator() {
			private int next = -1, last = -1; // the slot to return next (-1: not sought) and the last one returned

			private void seek() {
				for (next = last + 1; next < set.buckets.length && set.buckets[next] == set.defaultValue; next++);
			}

			@Override
			public boolean hasNext() {
				if (next == -1) seek();
				return next < set.buckets.length;
			}

			@Override
			public int nextInt() {
				if (!hasNext()) throw new java.util.NoSuchElementException("no additional elements to fetch");
				last = next;
				next = -1;
				return set.buckets[last];
			}

			@Override
			public void remove() {
				if (last == -1) throw new IllegalStateException("value already removed, call next first");
				removeInt(set, set.buckets[last]);
				if (set.buckets[last] != set.defaultValue) last--; // refilled by the shift: visit it again
				seek();
				last = -1;
			}
		};
	}

	// threads

	/** The per-thread value of ContextCache. */
	public static Object newThreadValue() {
		return new ThreadContext();
	}

	// logging: each call goes to Logging.logger when it accepts the level; arguments are String.format'ed

	/** True when level a is less severe than level b. */
	public static boolean isLower(LogLevel a, LogLevel b) {
		return a.ordinal() > b.ordinal();
	}

	private static void emit(LogLevel level, Component source, String message, Throwable error, Object... args) {
		LogSink sink = Logging.logger;
		if (sink.accepts(level)) {
			sink.log(System.currentTimeMillis(), level, source, args.length == 0 ? message : String.format(message, args), error);
		}
	}

	public static void log(Component source, String message) {
		emit(LogLevel.INFO, source, message, null);
	}

	public static void logInfo(Component source, String message) {
		log(source, message);
	}

	public static void logWarning(Component source, String message, Object... args) {
		emit(LogLevel.WARN, source, message, null, args);
	}

	public static void logWarn(Component source, String message) {
		logWarning(source, message);
	}

	public static void warn(Component source, String message, Object[] args) {
		logWarning(source, message, args);
	}

	public static void logError(Component source, String message, Throwable error) {
		emit(LogLevel.ERROR, source, message, error);
	}

	public static void logError(Component source, String message, Object... args) {
		emit(LogLevel.ERROR, source, message, null, args);
	}

	/** A frame slot as text: the letter of a verification type tag (Top, Int, Float, Double, Long, Null, Uninit. this), else the value itself. */
	public static String describe(Object value) {
		return value instanceof Integer ? String.valueOf("TIFDJNU".charAt((Integer) value)) : String.valueOf(value);
	}

	// bytecode library

	// Reading and writing classes: ASM's ClassReader and ClassWriter do the work.

	public static void accept(ClassReader reader, ClassVisitor visitor, int flags) {
		reader.accept(visitor, flags);
	}

	public static void acceptClass(ClassReader reader, ClassVisitor visitor, int flags) {
		reader.accept(visitor, flags);
	}

	public static void acceptVisitor(ClassReader reader, ClassVisitor visitor, int flags) {
		reader.accept(visitor, flags);
	}

	public static byte[] toByteArray(ClassWriter writer) {
		return writer.toByteArray();
	}

	public static int readUnsignedShort(ClassReader reader, int offset) {
		return reader.readUnsignedShort(offset);
	}

	public static String readClass(ClassReader reader, int offset, char[] buffer) {
		return reader.readClass(offset, buffer);
	}

	// Instruction lists, labels and frames (the tree helpers of ASM's nodes).

	public static void addInsn(InsnList list, AbstractInsnNode insn) {
		list.add(insn);
	}

	/** The node that stands for label in a method read into a tree, made on first use. */
	public static LabelNode labelNode(Label label) {
		if (!(label.info instanceof LabelNode))
			label.info = new LabelNode();
		return (LabelNode) label.info;
	}

	public static LabelNode[] labelNodes(Label[] labels) {
		LabelNode[] nodes = new LabelNode[labels.length];
		for (int i = 0; i < labels.length; i++)
			nodes[i] = labelNode(labels[i]);
		return nodes;
	}

	/** A frame's types with each Label replaced by its node. */
	public static Object[] frameLabelNodes(Object[] types) {
		Object[] nodes = new Object[types.length];
		for (int i = 0; i < types.length; i++)
			nodes[i] = types[i] instanceof Label ? labelNode((Label) types[i]) : types[i];
		return nodes;
	}

	/** A frame node's types as visitFrame takes them: each LabelNode replaced by its Label. */
	public static Object[] asArray(List<?> types) {
		Object[] array = new Object[types.size()];
		for (int i = 0; i < array.length; i++) {
			Object type = types.get(i);
			array[i] = type instanceof LabelNode ? ((LabelNode) type).getLabel() : type;
		}
		return array;
	}

	public static List<Object> asList(int length, Object[] array) {
		List<Object> list = new ArrayList<>(length);
		for (int i = 0; i < length; i++)
			list.add(array[i]);
		return list;
	}

	public static List<String> toList(String[] array) {
		return array == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(array));
	}

	public static <T> List<T> listOf(T... items) {
		return new ArrayList<>(Arrays.asList(items));
	}

	public static Label toLabel(LabelNode node) {
		return node.getLabel();
	}

	/** The copy of label in a clone, as map gives it. */
	public static LabelNode relabel(LabelNode label, Map<?, ?> map) {
		return (LabelNode) map.get(label);
	}

	public static LabelNode[] relabelAll(List<?> labels, Map<?, ?> map) {
		LabelNode[] copies = new LabelNode[labels.size()];
		for (int i = 0; i < copies.length; i++)
			copies[i] = relabel((LabelNode) labels.get(i), map);
		return copies;
	}

	/** Visits the type annotations of insn after the instruction itself. */
	public static void acceptAnnotations(AbstractInsnNode insn, MethodVisitor visitor) {
		for (int visible = 1; visible >= 0; visible--) {
			List<TypeAnnotationNode> annotations = visible == 1 ? insn.visibleTypeAnnotations : insn.invisibleTypeAnnotations;
			if (annotations != null)
				for (TypeAnnotationNode a : annotations)
					a.accept(visitor.visitInsnAnnotation(a.typeRef, a.typePath, a.desc, visible == 1));
		}
	}

	public static void emitAttributes(AbstractInsnNode insn, MethodVisitor visitor) {
		acceptAnnotations(insn, visitor);
	}

	/** Gives copy its own copies of the type annotations of from, and returns copy. */
	public static <T extends AbstractInsnNode> T copyAnnotations(T copy, AbstractInsnNode from) {
		copy.visibleTypeAnnotations = copyTypeAnnotations(from.visibleTypeAnnotations);
		copy.invisibleTypeAnnotations = copyTypeAnnotations(from.invisibleTypeAnnotations);
		return copy;
	}

	public static <T extends AbstractInsnNode> T cloneAnnotations(T copy, AbstractInsnNode from) {
		return copyAnnotations(copy, from);
	}

	public static <T extends AbstractInsnNode> T copyAttributes(T copy, AbstractInsnNode from) {
		return copyAnnotations(copy, from);
	}

	private static List<TypeAnnotationNode> copyTypeAnnotations(List<TypeAnnotationNode> annotations) {
		if (annotations == null)
			return null;
		List<TypeAnnotationNode> copies = new ArrayList<>(annotations.size());
		for (TypeAnnotationNode a : annotations) {
			TypeAnnotationNode copy = new TypeAnnotationNode(a.typeRef, a.typePath, a.desc);
			a.accept(copy);
			copies.add(copy);
		}
		return copies;
	}

	public static void acceptMethod(MethodNode method, MethodVisitor visitor) {
		method.accept(visitor);
	}

	// Types.

	public static Type[] argumentTypes(String methodDescriptor) {
		return Type.getArgumentTypes(methodDescriptor);
	}

	public static int sortOf(Type type) {
		return type.getSort();
	}

	public static String descriptorOf(Type type) {
		return type.getDescriptor();
	}

	public static Type objectType(String internalName) {
		return Type.getObjectType(internalName);
	}

	public static Type typeFromDescriptor(String descriptor) {
		return Type.getType(descriptor);
	}

	/** The descriptor of a JavaType: its slice, wrapped in L...; for an object (10) or internal name (12). */
	public static String typeToString(JavaType type) {
		String slice = type.descriptor.substring(type.start, type.end);
		return type.sort == 10 || type.sort == 12 ? "L" + slice + ";" : slice;
	}

	// Signatures (SignatureBuilder, ASM's SignatureWriter).

	public static void endFormals(SignatureBuilder builder) {
		if (builder.boundsOpen) {
			builder.boundsOpen = false;
			builder.buffer.append('>');
		}
	}

	public static void endArguments(SignatureBuilder builder) {
		if ((builder.stackDepth & 1) != 0)
			builder.buffer.append('>');
		builder.stackDepth >>>= 1;
	}

	// Remapping: StringMapper is an ASM Remapper (DescriptorMapper), which does the work.

	public static String mapType(Remapper mapper, String internalName) {
		return mapper.mapType(internalName);
	}

	public static String[] mapTypes(Remapper mapper, String[] internalNames) {
		return mapper.mapTypes(internalNames);
	}

	public static String mapDesc(Remapper mapper, String descriptor) {
		return mapper.mapDesc(descriptor);
	}

	public static String mapMethodDesc(Remapper mapper, String descriptor) {
		return mapper.mapMethodDesc(descriptor);
	}

	public static String mapSignature(Remapper mapper, String signature, boolean typeSignature) {
		return mapper.mapSignature(signature, typeSignature);
	}

	public static Object mapValue(Remapper mapper, Object value) {
		return mapper.mapValue(value);
	}

	/** A field's annotation descriptor (RemappingFieldVisitor). */
	public static String remap(DescriptorMapper mapper, String descriptor) {
		return mapper.mapDesc(descriptor);
	}

	/** A module's class name (RemappingModuleVisitor). */
	public static String remap(TypeRemapper mapper, String internalName) {
		return mapper.mapType(internalName);
	}

	public static AnnotationVisitor wrapAnnotationVisitor(RemappingClassVisitor visitor, AnnotationVisitor annotation) {
		return new AnnotationRemapper(null, annotation, visitor.mapper);
	}

	/**
	 * Copying a class of the mod into target (RemapContext): every class name goes through
	 * mapper, except target's own, which already names the class being patched.
	 */
	private static Remapper copyRemapper(final NameMapper mapper, final String target) {
		return new Remapper() {
			@Override
			public String map(String internalName) {
				return internalName.equals(target) ? internalName : mapper.map(internalName);
			}
		};
	}

	public static String remapType(NameMapper mapper, String type, String target) {
		return copyRemapper(mapper, target).mapType(type);
	}

	/** A field or method descriptor. */
	public static String remapDesc(NameMapper mapper, String descriptor, String target) {
		Remapper remapper = copyRemapper(mapper, target);
		return descriptor.charAt(0) == '(' ? remapper.mapMethodDesc(descriptor) : remapper.mapDesc(descriptor);
	}

	/** A frame's types: the class names among them are remapped; null stays null. */
	public static Object[] remapFrame(NameMapper mapper, Object[] types, String target) {
		if (types == null)
			return null;
		Object[] remapped = types.clone();
		for (int i = 0; i < remapped.length; i++)
			if (remapped[i] instanceof String)
				remapped[i] = remapType(mapper, (String) remapped[i], target);
		return remapped;
	}

	// Analysis and checks (ASM's analysis and util packages).

	public static void analyze(Analyzer<?> analyzer, String owner, MethodNode method) throws AnalyzerException {
		analyzer.analyze(owner, method);
	}

	/** Each instruction of method with the frame the analyzer computed before it ("?" where none). */
	public static void printAnalyzerResult(MethodNode method, Analyzer<?> analyzer, PrintWriter out) {
		Textifier text = new Textifier();
		MethodVisitor trace = new TraceMethodVisitor(text);
		Frame<?>[] frames = analyzer.getFrames();
		out.println(method.name + method.desc);
		for (int i = 0; i < method.instructions.size(); i++) {
			method.instructions.get(i).accept(trace);
			Object frame = frames == null || frames[i] == null ? "?" : frames[i];
			out.print(i + " " + frame + " : " + text.getText().get(text.getText().size() - 1));
		}
		out.println();
	}

	/** TypeAnnotationAdapter's own visitEnd flag. */
	public static void checkNotEnded(TypeAnnotationAdapter adapter) {
		if (adapter.visited)
			throw new IllegalStateException("visit after visitEnd");
	}

	/** A field annotation's descriptor, checked as ASM's CheckFieldAdapter does (class version 49). */
	public static void checkDescriptor(int version, String descriptor) {
		new CheckFieldAdapter(null).visitAnnotation(descriptor, true);
	}

	/** A field type reference, checked as ASM's CheckFieldAdapter does. */
	public static void checkTypeRef(int typeRef) {
		new CheckFieldAdapter(null).visitTypeAnnotation(typeRef, null, "Ljava/lang/Object;", true);
	}

	// The analysis frame copy (FrameState).

	public static Sized localAt(FrameState frame, int index) {
		return frame.slots[index];
	}

	public static Sized stackAt(FrameState frame, int index) {
		return frame.slots[frame.localCount + index];
	}

	public static void copyInto(FrameState frame, FrameState from) {
		frame.template = from.template;
		System.arraycopy(from.slots, 0, frame.slots, 0, frame.slots.length);
		frame.stackSize = from.stackSize;
	}

	// settings

	/*
	 * The settings format (miteren/config.ini, config/miteren.ini): "key = value" lines, whose keys
	 * may hold spaces; "[name]" starts a section, a child of the root (tags); whole-line comments
	 * ("#" or ";") and blank lines are kept in place among a node's items, so a document is written
	 * back as it was read. A list is one value, its elements parted by commas; a map is a section
	 * of its own keys. Items are the comment and blank lines (String) and the entries (Map.Entry).
	 */

	/** The document a class loader holds as the resource name. */
	public static ConfigFile readResource(ClassLoader loader, String name) throws IOException {
		InputStream in = loader.getResourceAsStream(name);
		if (in == null)
			throw new FileNotFoundException(name);
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return readConfig(reader, name);
		}
	}

	public static ConfigFile readFile(Path path) throws IOException {
		try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
			return readConfig(reader, path.toString());
		}
	}

	static ConfigFile readConfig(Reader in, String source) throws IOException {
		BufferedReader reader = new BufferedReader(in);
		ConfigFile root = new ConfigFile(), node = root;
		root.source = source;
		String line;
		for (int n = 1; (line = reader.readLine()) != null; n++) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) {
				node.items.add(line);
			} else if (line.startsWith("[") && line.endsWith("]")) {
				root.tags.add(node = new ConfigFile(line.substring(1, line.length() - 1).trim()));
				node.source = source;
				node.count = n;
			} else if (line.indexOf('=') > 0) {
				int eq = line.indexOf('=');
				node.items.add(new SimpleEntry<>(line.substring(0, eq).trim(), line.substring(eq + 1).trim()));
			} else {
				throw new ConfigException(source + ":" + n + ": not a key = value, [section] or comment: " + line);
			}
		}
		return root;
	}

	public static void writeFile(ConfigFile file, Path path) throws IOException {
		StringBuilder text = new StringBuilder();
		writeConfig(file, text);
		Files.write(path, text.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void writeConfig(ConfigFile node, StringBuilder out) {
		if (node.label != null)
			out.append('[').append(node.label).append("]\n");
		for (Object item : node.items) {
			if (item instanceof Map.Entry)
				item = (((Map.Entry<?, ?>) item).getKey() + " = " + ((Map.Entry<?, ?>) item).getValue()).trim();
			out.append(item).append('\n');
		}
		for (Object tag : node.tags)
			writeConfig((ConfigFile) tag, out);
	}

	/** Sets target's @ConfigEntry fields from doc (the root or a section); those doc lacks keep their value. */
	public static void load(ConfigFile doc, Object target) {
		for (Field field : target.getClass().getFields()) {
			if (field.getAnnotation(ConfigEntry.class) == null)
				continue;
			try {
				Object value = field.get(target), bound = bindValue(doc, value, field.getGenericType(), field);
				if (bound != value)
					field.set(target, bound);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * The value of field's entry in holder, read as type through its codec in ClassRegistry and
	 * checked against the field's RangeLimit and NumericRange; value itself when holder has no such
	 * entry. A section object is loaded in place, a map gets the section's entries.
	 */
	@SuppressWarnings("unchecked")
	public static Object bindValue(ConfigFile holder, Object value, java.lang.reflect.Type type, Field field) {
		String key = field.getAnnotation(ConfigEntry.class).name();
		Class<?> raw = rawClass(type);
		if (isSection(raw)) {
			ConfigFile section = findSection(holder, key);
			if (section == null)
				return value;
			if (!Map.class.isAssignableFrom(raw)) {
				load(section, value);
				return value;
			}
			Map<Object, Object> map = value != null ? (Map<Object, Object>) value : new LinkedHashMap<>();
			for (Object item : section.items)
				if (item instanceof Map.Entry) {
					Map.Entry<?, ?> e = (Map.Entry<?, ?>) item;
					map.put(e.getKey(), readValue(section, (String) e.getKey(), (String) e.getValue(), typeArgument(type, 1), field));
				}
			return map;
		}
		Map.Entry<Object, Object> entry = findEntry(holder, key);
		if (entry == null)
			return value;
		String text = (String) entry.getValue();
		if (!List.class.isAssignableFrom(raw))
			return readValue(holder, key, text, type, field);
		List<Object> list = new ArrayList<>();
		if (!text.isEmpty())
			for (String element : text.split(","))
				list.add(readValue(holder, key, element.trim(), typeArgument(type, 0), field));
		return list;
	}

	/**
	 * Writes obj's @ConfigEntry fields (those of cls) into doc: entries and sections doc has are set
	 * in place, the others added at the end of their section or document; a map's section keeps
	 * exactly the map's keys.
	 */
	public static void populate(Object obj, Class<?> cls, ConfigFile doc) throws ReflectiveOperationException {
		for (Field field : cls.getFields()) {
			ConfigEntry entry = field.getAnnotation(ConfigEntry.class);
			if (entry == null)
				continue;
			Object value = field.get(obj);
			java.lang.reflect.Type type = field.getGenericType();
			Class<?> raw = rawClass(type);
			if (!isSection(raw)) {
				StringBuilder text = new StringBuilder();
				if (!List.class.isAssignableFrom(raw))
					text.append(writeValue(type, value));
				else if (value != null)
					for (Object element : (List<?>) value)
						text.append(text.length() == 0 ? "" : ", ").append(writeValue(typeArgument(type, 0), element));
				setEntry(doc, entry.name(), text.toString());
				continue;
			}
			ConfigFile section = findSection(doc, entry.name());
			if (section == null) {
				doc.tags.add(section = new ConfigFile(entry.name()));
				section.source = doc.source;
			}
			if (!Map.class.isAssignableFrom(raw)) {
				populate(value, raw, section);
				continue;
			}
			Map<?, ?> map = (Map<?, ?>) value;
			section.items.removeIf(item -> item instanceof Map.Entry && !map.containsKey(((Map.Entry<?, ?>) item).getKey()));
			for (Map.Entry<?, ?> e : map.entrySet())
				setEntry(section, e.getKey().toString(), writeValue(typeArgument(type, 1), e.getValue()));
		}
	}

	/** A section object or a map: a type that no codec reads and that is no list. */
	private static boolean isSection(Class<?> raw) {
		return Map.class.isAssignableFrom(raw) || !List.class.isAssignableFrom(raw) && !ClassRegistry.bindings.containsKey(boxed(raw));
	}

	private static Class<?> boxed(Class<?> c) {
		return MethodType.methodType(c).wrap().returnType();
	}

	private static Class<?> rawClass(java.lang.reflect.Type type) {
		return (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
	}

	/** A list's element type or a map's value type (index 1); String for a raw List or Map. */
	private static java.lang.reflect.Type typeArgument(java.lang.reflect.Type type, int index) {
		return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[index] : String.class;
	}

	private static ServiceBinding binding(java.lang.reflect.Type type) {
		ServiceBinding binding = ClassRegistry.bindings.get(boxed(rawClass(type)));
		if (binding == null)
			throw new ConfigException("no settings codec for " + type);
		return binding;
	}

	private static Object readValue(ConfigFile doc, String key, String text, java.lang.reflect.Type type, Field field) {
		ServiceBinding binding = binding(type);
		Object value;
		try {
			value = binding.encode(text);
		} catch (RuntimeException e) {
			throw configError(doc, key, text, "not a " + boxed(rawClass(type)).getSimpleName());
		}
		RangeLimit limit = field.getAnnotation(RangeLimit.class);
		if (limit != null && !RangeLimit.DEFAULT.accepts(limit, value))
			throw configError(doc, key, text, "not allowed by " + limit);
		NumericRange range = field.getAnnotation(NumericRange.class);
		if (range != null && !NumericRange.DEFAULT_PROVIDER.accepts(range, value))
			throw configError(doc, key, text, "not allowed by " + range);
		return value;
	}

	private static String writeValue(java.lang.reflect.Type type, Object value) {
		return value == null ? "" : binding(type).decode(value).toString();
	}

	private static ConfigException configError(ConfigFile doc, String key, String text, String reason) {
		return new ConfigException((doc.source == null ? "" : doc.source + ": ") + (doc.label == null ? "" : "[" + doc.label + "] ")
				+ key + " = " + text + ": " + reason);
	}

	private static ConfigFile findSection(ConfigFile doc, String label) {
		for (Object tag : doc.tags)
			if (label.equals(((ConfigFile) tag).label))
				return (ConfigFile) tag;
		return null;
	}

	@SuppressWarnings("unchecked")
	private static Map.Entry<Object, Object> findEntry(ConfigFile doc, String key) {
		for (Object item : doc.items)
			if (item instanceof Map.Entry && key.equals(((Map.Entry<?, ?>) item).getKey()))
				return (Map.Entry<Object, Object>) item;
		return null;
	}

	@SuppressWarnings("unchecked")
	private static void setEntry(ConfigFile doc, String key, String text) {
		Map.Entry<Object, Object> entry = findEntry(doc, key);
		int end = doc.items.size();
		while (end > 0 && "".equals(doc.items.get(end - 1)))
			end--;
		if (entry != null)
			entry.setValue(text);
		else
			doc.items.add(end, new SimpleEntry<>(key, text)); // before the blank lines that end the section
	}

	// start, transformer hub and launcher patching

	/** The config's disabledQuirks, registered by FcBootstrap.init (checkClassName of the patch registry tests them). */
	static final java.util.Set<String> disabledQuirks = java.util.concurrent.ConcurrentHashMap.newKeySet();

	public static void register(String quirk) {
		disabledQuirks.add(quirk);
	}

	/** Adds a tree sub-transformer to the hub (miteren.ClassTransformer). */
	public static void register(TreeTransformer transformer) {
		ClassTransformer.trees.add(transformer);
	}

	/** Adds a visitor sub-transformer to the hub. */
	public static void register(ClassTransformHook transformer) {
		ClassTransformer.hooks.add(transformer);
	}

	/** A reader of the buffer's remaining bytes. */
	public static ClassReader reader(java.nio.ByteBuffer buffer) {
		return new ClassReader(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.remaining());
	}

	/**
	 * A writer that starts from the reader's constant pool and computes maxs and frames, finding
	 * common super classes with getCommonSuperClass below.
	 */
	public static ClassWriter newWriter(ClassReader reader) {
		return new ClassWriter(reader, ClassWriter.COMPUTE_FRAMES) {
			@Override
			protected String getCommonSuperClass(String type1, String type2) {
				return AsmUtil.getCommonSuperClass(type1, type2);
			}
		};
	}

	/**
	 * The nearest common super class of two classes (internal names), found from their class files
	 * in the launcher's loader (this class's before a launch) without loading them: a class that is
	 * being transformed may not be loaded yet. An interface merges to Object.
	 */
	public static String getCommonSuperClass(String type1, String type2) {
		List<String> supers = new ArrayList<>();
		for (String type = type1; type != null; type = superName(type))
			supers.add(type);
		for (String type = type2; type != null; type = superName(type))
			if (supers.contains(type))
				return type;
		return "java/lang/Object";
	}

	private static String superName(String type) {
		ClassLoader loader = miteren.launch.Launcher.getLoader() != null ? miteren.launch.Launcher.getLoader() : AsmUtil.class.getClassLoader();
		// On an obfuscated game the class files stand under their obfuscated names, while the
		// classes being written already carry the readable ones.
		boolean mapped = miteren.launch.Launcher.getLoader() != null && !miteren.launch.Launcher.isWorldPresent();
		try (InputStream in = loader.getResourceAsStream((mapped ? DeobfUtil.mapClassName(type) : type) + ".class")) {
			if (in == null)
				throw new TypeNotPresentException(type.replace('/', '.'), null);
			ClassReader reader = new ClassReader(in);
			String superName = (reader.getAccess() & Opcodes.ACC_INTERFACE) != 0 ? null : reader.getSuperName();
			return superName == null || !mapped ? superName : DeobfUtil.mapSimpleName(superName);
		} catch (IOException e) {
			throw new TypeNotPresentException(type.replace('/', '.'), e);
		}
	}

	public static org.objectweb.asm.tree.ClassNode readClass(java.nio.ByteBuffer buffer) {
		org.objectweb.asm.tree.ClassNode node = new org.objectweb.asm.tree.ClassNode();
		reader(buffer).accept(node, 0);
		return node;
	}

	/** Writes the node; the writer starts from the original class's constant pool. */
	public static java.nio.ByteBuffer writeClass(org.objectweb.asm.tree.ClassNode node, java.nio.ByteBuffer original) {
		ClassWriter writer = newWriter(reader(original));
		node.accept(writer);
		return java.nio.ByteBuffer.wrap(writer.toByteArray());
	}

	/** Writes the node through the patcher (the launcher library's loader type retyped). */
	public static java.nio.ByteBuffer writeClassWith(org.objectweb.asm.tree.ClassNode node, FieldTypePatcher patcher, java.nio.ByteBuffer original) {
		ClassWriter writer = newWriter(reader(original));
		node.accept(patcher.visitor(writer));
		return java.nio.ByteBuffer.wrap(writer.toByteArray());
	}

	/** The first method of that name. */
	public static MethodNode findMethod(org.objectweb.asm.tree.ClassNode node, String name) {
		for (MethodNode method : node.methods)
			if (method.name.equals(name))
				return method;
		throw new java.util.NoSuchElementException("no method " + name + " in " + node.name);
	}

	public static org.objectweb.asm.tree.FieldNode findField(org.objectweb.asm.tree.ClassNode node, String name) {
		for (org.objectweb.asm.tree.FieldNode field : node.fields)
			if (field.name.equals(name))
				return field;
		throw new java.util.NoSuchElementException("no field " + name + " in " + node.name);
	}

	public static java.util.ListIterator<AbstractInsnNode> listIterator(InsnList list, int index) {
		return list.iterator(index);
	}

	/** A static call of "owner/name". */
	public static org.objectweb.asm.tree.MethodInsnNode invokeStatic(String ownerAndName, String desc) {
		int slash = ownerAndName.lastIndexOf('/');
		return new org.objectweb.asm.tree.MethodInsnNode(Opcodes.INVOKESTATIC, ownerAndName.substring(0, slash),
				ownerAndName.substring(slash + 1), desc, false);
	}

	public static void insertFirst(InsnList list, AbstractInsnNode insn) {
		list.insert(insn);
	}

	/** Puts insn just before location. */
	public static void insert(InsnList list, AbstractInsnNode location, AbstractInsnNode insn) {
		list.insertBefore(location, insn);
	}

	public static void append(InsnList list, AbstractInsnNode insn) {
		list.add(insn);
	}

	public static void clearInsns(InsnList list) {
		list.clear();
	}

	/** Empties a method for a new body: no code, handlers or local variables. */
	public static void clearMethod(MethodNode method) {
		method.instructions.clear();
		method.tryCatchBlocks.clear();
		method.localVariables = null;
	}

	/** Whether the annotations hold the mod loader's ObjectHolder (on the game's Blocks and Items). */
	public static boolean isMarked(List<org.objectweb.asm.tree.AnnotationNode> annotations) {
		if (annotations != null)
			for (org.objectweb.asm.tree.AnnotationNode annotation : annotations)
				if (annotation.desc.equals("Lnet/minecraftforge/fml/common/registry/GameRegistry$ObjectHolder;"))
					return true;
		return false;
	}

	/** The method's frames as ASM's verifier finds them; a method the cut left inconsistent fails here. */
	public static Frame<org.objectweb.asm.tree.analysis.BasicValue>[] analyze(MethodNode method, String owner) {
		try {
			return new Analyzer<>(new org.objectweb.asm.tree.analysis.BasicVerifier()).analyze(owner, method);
		} catch (AnalyzerException e) {
			throw new IllegalStateException(owner + "." + method.name + method.desc + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Cleans a method up after a cut, with its analysis: drops the handlers whose range holds no
	 * instruction any more (a class file may not have those) and, unless keepUnreachable, the code
	 * that the analysis never reaches.
	 */
	public static void applyAnalysis(MethodNode method, Frame<?>[] frames, boolean keepUnreachable) {
		AbstractInsnNode[] insns = method.instructions.toArray();
		method.tryCatchBlocks.removeIf(block -> {
			for (AbstractInsnNode insn = block.start; insn != block.end; insn = insn.getNext())
				if (insn.getOpcode() >= 0)
					return false;
			return true;
		});
		for (int i = 0; i < insns.length && !keepUnreachable; i++)
			if (frames[i] == null && insns[i].getOpcode() >= 0)
				method.instructions.remove(insns[i]);
	}

	/**
	 * Gives each named method a body that passes its arguments to AsmUtil's static method of the
	 * same name and descriptor (the mod loader's ClassWriter.getCommonSuperClass to the one above,
	 * which loads no class).
	 */
	public static java.nio.ByteBuffer patchMethods(java.nio.ByteBuffer original, String[] names) {
		org.objectweb.asm.tree.ClassNode node = readClass(original);
		for (MethodNode method : node.methods) {
			if (!Arrays.asList(names).contains(method.name))
				continue;
			clearMethod(method);
			int slot = (method.access & Opcodes.ACC_STATIC) != 0 ? 0 : 1;
			for (Type argument : Type.getArgumentTypes(method.desc)) {
				method.instructions.add(new org.objectweb.asm.tree.VarInsnNode(argument.getOpcode(Opcodes.ILOAD), slot));
				slot += argument.getSize();
			}
			method.instructions.add(invokeStatic(AsmUtil.class.getName().replace('.', '/') + "/" + method.name, method.desc));
			method.instructions.add(new org.objectweb.asm.tree.InsnNode(Type.getReturnType(method.desc).getOpcode(Opcodes.IRETURN)));
		}
		return writeClass(node, original);
	}

	// name mapping

	/**
	 * Reads the mod loader's SRG mapping text (DeobfUtil.loadMappingData) into maps keyed by the obfuscated names:
	 * "CL: obf readable" puts obf -> readable into classes (skipped when it is null: a deobfuscated game has no
	 * class map), with readFields "FD: owner/name readableOwner/srgName" puts "owner/name" -> srgName into fields,
	 * with readMethods "MD: owner/name desc readableOwner/srgName readableDesc" puts "owner/name" + desc -> srgName
	 * into methods. Other lines (PK: packages, blank ones) are skipped.
	 */
	public static void loadMappings(InputStream in, Map<String, String> classes, Map<String, String> methods,
			Map<String, String> fields, boolean readFields, boolean readMethods) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		for (String line; (line = reader.readLine()) != null;) {
			String[] parts = line.trim().split("\\s+");
			if (parts[0].equals("CL:") && classes != null)
				classes.put(parts[1], parts[2]);
			else if (parts[0].equals("FD:") && readFields)
				fields.put(parts[1], parts[2].substring(parts[2].lastIndexOf('/') + 1));
			else if (parts[0].equals("MD:") && readMethods)
				methods.put(parts[1] + parts[2], parts[3].substring(parts[3].lastIndexOf('/') + 1));
		}
	}

	/** Sets the named field of owner on target (null for a static one), a private one too. */
	public static void setField(Class<?> owner, String name, Object target, Object value) throws ReflectiveOperationException {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	/** Replays a buffered annotation (DeobfUtil's member records) into visitor; a null visitor takes nothing. */
	public static void acceptAnnotation(AnnotationEntry annotation, AnnotationVisitor visitor) {
		annotation.accept(visitor);
	}

	public static void acceptTypeAnnotation(TypeAnnotationNode annotation, AnnotationVisitor visitor) {
		annotation.accept(visitor);
	}

	public static void acceptParameter(ParameterNode parameter, MethodVisitor visitor) {
		parameter.accept(visitor);
	}

	/** Replays an annotation default, buffered as the one bare value of an AnnotationEntry(List). */
	public static void acceptAnnotationDefault(AnnotationEntry value, AnnotationVisitor visitor) {
		AnnotationEntry pair = new AnnotationEntry((String) null);
		pair.values = Arrays.asList(null, value.values.get(0));
		pair.accept(visitor);
	}

	// patch registry

	/*
	 * ModuleHook's registry: per class (its key, the internal name through mapName) an ObjectRegistry of patch lists
	 * per key: CLASS_PATCHES, applied to the whole class (no method) before the methods; METHOD_PATCHES, applied to
	 * every method; a method key (methodKey: the name) and a method key with its descriptor (descriptorKey). Keys are
	 * compared as they are: the name functions below are identity and plain comparisons, so the hidden keys ModuleHook
	 * registers meet no real class.
	 */

	/** ModuleHook's own keys for the whole class and for every method (opaque; registration and lookup share them). */
	static final String CLASS_PATCHES = "Ko(/!aVjRcW8]H5jenK9hk9Ns6G3c';1mU8!1ER1", METHOD_PATCHES = "ec]$8YB/Cw?l;_$e>,.Q9L;o'Z7ZBP=(qtkAmm_7";
	static final Map<String, ObjectRegistry> registries = new java.util.concurrent.ConcurrentHashMap<>();
	static final List<Patch> globalPatches = new java.util.concurrent.CopyOnWriteArrayList<>();

	public static ObjectRegistry findRegistry(String cls) {
		return registries.get(cls);
	}

	/** The patches under key, null when none (create: an empty list is made). */
	@SuppressWarnings("unchecked")
	public static List<Patch> getPatches(ObjectRegistry registry, String key, boolean create) {
		List<Patch> patches = (List<Patch>) registry.entries.get(key);
		if (patches == null && create)
			registry.entries.put(key, patches = new ArrayList<>());
		return patches;
	}

	/** Adds patch for cls under key; a class's first patch also gives it the global ones and puts it in ModuleHook.loadedClasses. */
	public static void registerPatch(String cls, String key, Patch patch) {
		ObjectRegistry registry = registries.get(cls);
		if (registry == null) {
			registries.put(cls, registry = new ObjectRegistry());
			getPatches(registry, CLASS_PATCHES, true).addAll(globalPatches);
			ModuleHook.loadedClasses.add(cls);
		}
		getPatches(registry, key, true).add(patch);
	}

	/** A patch of every class in the registry, registered before or after. */
	public static void addGlobalPatch(Patch patch) {
		globalPatches.add(patch);
		for (ObjectRegistry registry : registries.values())
			getPatches(registry, CLASS_PATCHES, true).add(patch);
	}

	/** The class's access changes as flags say (AccessModifier), when the class is patched at key. */
	public static void setAccess(String cls, String key, AccessFlag[] flags) {
		registerPatch(cls, key, new AccessModifier(flags));
	}

	/** The class gets a protected field (FieldInsertion) unless it has it. */
	public static void markField(String cls, String name, String desc) {
		registerPatch(cls, CLASS_PATCHES, new FieldInsertion(name, desc));
	}

	/** The class's method key goes (MethodRemover). */
	public static void markMember(String cls, String key) {
		registerPatch(cls, CLASS_PATCHES, new MethodRemover(key));
	}

	/**
	 * The class gets the method key, "name(args)result", public (MethodAdder): without hook abstract, else its body
	 * calls the static hook "owner/name" with the arguments and returns the result.
	 */
	public static void registerStub(String cls, String key, String hook) {
		int paren = key.indexOf('(');
		registerPatch(cls, CLASS_PATCHES, new MethodAdder(paren < 0 ? key : key.substring(0, paren), paren < 0 ? "" : key.substring(paren), hook));
	}

	/**
	 * Another mod's method, owner.name desc, is given AsmUtil's static method of the same name and descriptor as body
	 * (as patchMethods does for the mod loader's ASM), unless the config's disabledQuirks holds quirk.
	 */
	public static void registerExternal(String quirk, String cls, String name, String desc) {
		registerPatch(cls, CLASS_PATCHES, new ConditionalDelegate(quirk, new MethodAdder(name, desc, "miteren/AsmUtil/" + name)));
	}

	/** The class's method key passes the object and its arguments to the static hook "owner/name" (MethodDelegateInjector). */
	public static void registerAlias(String cls, String key, String hook) {
		registerPatch(cls, key, new MethodDelegateInjector(hook));
	}

	/**
	 * In the class's method key, each construction of type (ClassTargets.defaultTarget: the class itself) becomes a call
	 * of the static factory "owner/name" (ConstructorInliner); extended also passes the constructing object.
	 */
	public static void registerTargeted(String cls, String key, String type, String factory, TargetModes mode) {
		registerPatch(cls, key, new ConstructorInliner(type == ClassTargets.defaultTarget ? cls : type, factory, mode == TargetModes.extended));
	}

	/** In the class's method key (or every method), the references to member target go to name (MemberRedirect); min: how many must. */
	public static void registerMember(String cls, String key, String target, String name, int min) {
		registerMemberWithDesc(cls, key, target, name, null, min);
	}

	/** registerMember for the member target of that descriptor only. */
	public static void registerMemberWithDesc(String cls, String key, String target, String name, String desc, int min) {
		registerPatch(cls, key, new MemberRedirect(target, desc, name, min, false));
	}

	/** In the class's method key, the calls of target call next instead, a member of the same owner. */
	public static void linkMembers(String cls, String key, String target, String next) {
		registerPatch(cls, key, new MemberRedirect(target, null, next, 1, false));
	}

	/** The class's member key is named name (null: keeps its name), the class's references following, and public when makePublic. */
	public static void registerName(String cls, String key, String name, boolean makePublic) {
		registerPatch(cls, CLASS_PATCHES, new MemberRedirect(key, null, name, 1, makePublic));
		if (name != null)
			registerPatch(cls, METHOD_PATCHES, new MemberRedirect(key, null, name, 0, false));
	}

	/** Called once per registered class, when it is first transformed; the last one is logged. */
	public static void onHookedClassLoaded() {
		if (ModuleHook.loadedClasses.isEmpty())
			log(miteren.bootstrap.FcBootstrap.core, "all " + ModuleHook.loadedClassCount + " patched classes transformed");
	}

	/** In debug mode: the registry, each class with its keys and patches. */
	public static void debugSetup() {
		for (Map.Entry<String, ObjectRegistry> registry : registries.entrySet())
			for (Object entry : registry.getValue().entries.entrySet())
				log(miteren.bootstrap.FcBootstrap.core, "patch " + displayName(registry.getKey()) + " " + displayName((String) ((Map.Entry<?, ?>) entry).getKey())
						+ " " + ((Map.Entry<?, ?>) entry).getValue());
	}

	// names and keys: identity and plain comparison

	public static String mapName(String name) {
		return name;
	}

	/** A method's key: its name (the owner and descriptor are there for a mapping by them). */
	public static String methodKey(String owner, String name, String desc) {
		return name;
	}

	/** What a method key with its descriptor adds: the descriptor. */
	public static String descriptorKey(String desc) {
		return desc;
	}

	public static String displayName(String key) {
		return key;
	}

	public static String label(String key) {
		return String.valueOf(key);
	}

	public static String normalize(String name) {
		return name;
	}

	public static String normalizeName(String name) {
		return name;
	}

	public static String toInternalName(String name) {
		return name.replace('.', '/');
	}

	/** Whether the config's disabledQuirks holds the name. */
	public static boolean checkClassName(String name) {
		return disabledQuirks.contains(name);
	}

	/** Whether key is the method's key, or its key with its descriptor. */
	public static boolean matchesMethod(String owner, String name, String desc, String key) {
		String methodKey = mapName(methodKey(owner, name, desc));
		return methodKey.equals(key) || mapName(methodKey + descriptorKey(desc)).equals(key);
	}

	public static boolean matchesMethod(org.objectweb.asm.tree.MethodInsnNode call, String key) {
		return matchesMethod(call.owner, call.name, call.desc, key);
	}

	/** Whether the field's name is key and its descriptor desc (null: any). */
	public static boolean matchesField(org.objectweb.asm.tree.FieldInsnNode field, String key, String desc) {
		return mapName(field.name).equals(key) && (desc == null || desc.equals(field.desc));
	}

	/** Whether the field has that name and owner (each null: any). */
	public static boolean fieldMatches(org.objectweb.asm.tree.FieldInsnNode field, String name, String owner) {
		return (name == null || mapName(field.name).equals(name)) && (owner == null || normalize(field.owner).equals(owner));
	}

	/** Whether a patch's count of changes reached its minimum. */
	public static boolean withinLimit(int count, int min) {
		return count >= min;
	}

	// instructions and types for the patches (descriptors as strings)

	public static java.util.ListIterator<AbstractInsnNode> iterator(InsnList list, int index) {
		return list.iterator(index);
	}

	public static java.util.ListIterator<AbstractInsnNode> insnIterator(InsnList list, int index) {
		return list.iterator(index);
	}

	public static java.util.ListIterator<AbstractInsnNode> instructionIterator(InsnList list, int index) {
		return list.iterator(index);
	}

	public static java.util.ListIterator<AbstractInsnNode> iteratorAt(InsnList list, int index) {
		return list.iterator(index);
	}

	public static void clear(InsnList list) {
		list.clear();
	}

	public static void clearCode(InsnList list) {
		list.clear();
	}

	public static void add(InsnList list, AbstractInsnNode insn) {
		list.add(insn);
	}

	public static void append(InsnList list, InsnList insns) {
		list.add(insns);
	}

	public static org.objectweb.asm.tree.MethodInsnNode methodInsn(String ownerAndName, String desc) {
		return invokeStatic(ownerAndName, desc);
	}

	/** The method of that name and descriptor, null when none. */
	public static MethodNode findMethod(org.objectweb.asm.tree.ClassNode node, String desc, String name) {
		for (MethodNode method : node.methods)
			if (method.name.equals(name) && method.desc.equals(desc))
				return method;
		return null;
	}

	/** Slots popped and pushed by each opcode below 200 that has no operand to look at (two digits per opcode). */
	private static final String STACK_EFFECTS = "0001010101010101010202010101020201010000000102010201000000000000000000000000000000000000000021222122"
			+ "2121212110201020100000000000000000000000000000000000000000304030403030303010201223342435462221422142"
			+ "2142214221422142214221422142214211221122213221322132214221422142001211122121221112122122211111114121"
			+ "2141411010101010102020202020202020000100101010201020100000000000000000000001111111101111101000001010";

	/** The stack slots an instruction pops (start) and pushes (end). */
	public static IndexPair stackEffect(AbstractInsnNode insn) {
		int op = insn.getOpcode();
		if (insn instanceof org.objectweb.asm.tree.MethodInsnNode || insn instanceof org.objectweb.asm.tree.InvokeDynamicInsnNode) {
			String desc = insn instanceof org.objectweb.asm.tree.MethodInsnNode ? ((org.objectweb.asm.tree.MethodInsnNode) insn).desc
					: ((org.objectweb.asm.tree.InvokeDynamicInsnNode) insn).desc;
			int sizes = Type.getArgumentsAndReturnSizes(desc);
			return new IndexPair((sizes >> 2) - (op == Opcodes.INVOKESTATIC || op == Opcodes.INVOKEDYNAMIC ? 1 : 0), sizes & 3);
		}
		if (insn instanceof org.objectweb.asm.tree.FieldInsnNode) {
			int size = Type.getType(((org.objectweb.asm.tree.FieldInsnNode) insn).desc).getSize();
			return op == Opcodes.GETSTATIC ? new IndexPair(0, size) : op == Opcodes.PUTSTATIC ? new IndexPair(size, 0)
					: op == Opcodes.GETFIELD ? new IndexPair(1, size) : new IndexPair(1 + size, 0);
		}
		if (insn instanceof org.objectweb.asm.tree.LdcInsnNode) {
			Object value = ((org.objectweb.asm.tree.LdcInsnNode) insn).cst;
			return new IndexPair(0, value instanceof Long || value instanceof Double ? 2 : 1);
		}
		if (insn instanceof org.objectweb.asm.tree.MultiANewArrayInsnNode)
			return new IndexPair(((org.objectweb.asm.tree.MultiANewArrayInsnNode) insn).dims, 1);
		return op < 0 ? new IndexPair(0, 0) : new IndexPair(STACK_EFFECTS.charAt(2 * op) - '0', STACK_EFFECTS.charAt(2 * op + 1) - '0');
	}

	/**
	 * A call of the static hook "owner/name" built for method of node: mode basic passes nothing, extended the object
	 * and the arguments, METHOD the arguments (and the object when withThis). returning: the call gives the method's
	 * result, which is returned (the call is the body); else it gives nothing. itf: the hook's owner is an interface.
	 */
	public static InsnList buildInsns(org.objectweb.asm.tree.ClassNode node, MethodNode method, String hook, TargetModes mode,
			boolean withThis, boolean returning, boolean itf) {
		InsnList insns = new InsnList();
		StringBuilder desc = new StringBuilder("(");
		boolean instance = (method.access & Opcodes.ACC_STATIC) == 0;
		if (instance && (withThis || mode == TargetModes.extended)) {
			insns.add(new org.objectweb.asm.tree.VarInsnNode(Opcodes.ALOAD, 0));
			desc.append('L').append(node.name).append(';');
		}
		int slot = instance ? 1 : 0;
		for (String argument : mode == TargetModes.basic ? new ArrayList<String>() : argumentDescriptors(method.desc)) {
			insns.add(new org.objectweb.asm.tree.VarInsnNode(loadOpcode(argument), slot));
			slot += typeSize(argument);
			desc.append(argument);
		}
		String result = returning ? returnType(method.desc) : "V";
		org.objectweb.asm.tree.MethodInsnNode call = invokeStatic(hook, desc.append(')').append(result).toString());
		call.itf = itf;
		insns.add(call);
		if (returning)
			insns.add(returnInsn(result));
		return insns;
	}

	public static List<String> argumentDescriptors(String methodDesc) {
		List<String> descs = new ArrayList<>();
		for (Type argument : Type.getArgumentTypes(methodDesc))
			descs.add(argument.getDescriptor());
		return descs;
	}

	public static String returnType(String methodDesc) {
		return methodDesc.substring(methodDesc.indexOf(')') + 1);
	}

	/** Slots a value of the type takes: 2 for long and double, 0 for void. */
	public static int typeSize(String desc) {
		return Type.getType(desc).getSize();
	}

	public static int sizeOf(Type type) {
		return type.getSize();
	}

	public static int loadOpcode(String desc) {
		return Type.getType(desc).getOpcode(Opcodes.ILOAD);
	}

	/** The instruction that pushes the type's default value (0, 0L, 0F, 0D or null). */
	public static AbstractInsnNode defaultValueInsn(String desc) {
		int sort = Type.getType(desc).getSort();
		return new org.objectweb.asm.tree.InsnNode(sort == Type.LONG ? Opcodes.LCONST_0 : sort == Type.FLOAT ? Opcodes.FCONST_0
				: sort == Type.DOUBLE ? Opcodes.DCONST_0 : sort >= Type.ARRAY ? Opcodes.ACONST_NULL : Opcodes.ICONST_0);
	}

	public static org.objectweb.asm.tree.InsnNode returnInsn(String desc) {
		return new org.objectweb.asm.tree.InsnNode(Type.getType(desc).getOpcode(Opcodes.IRETURN));
	}

	/** The descriptor of the mod's method "owner/name" (the first of that name), read from its class file. */
	public static String descriptorOf(String ownerAndName) {
		int slash = ownerAndName.lastIndexOf('/');
		ClassReader reader = readClass(ownerAndName.substring(0, slash));
		if (reader == null)
			throw new TypeNotPresentException(ownerAndName, null);
		org.objectweb.asm.tree.ClassNode node = new org.objectweb.asm.tree.ClassNode();
		reader.accept(node, ClassReader.SKIP_CODE);
		return findMethod(node, ownerAndName.substring(slash + 1)).desc;
	}

	/** A class of the mod (a template of DeferredTask), null when there is none. */
	public static ClassReader readClass(String internalName) {
		byte[] bytes = classBytes(internalName);
		return bytes == null ? null : new ClassReader(bytes);
	}

	/** A class of the mod (ResourceLoadTask's), null when there is none. */
	public static ClassReader loadClassReader(String internalName) {
		byte[] bytes = classBytes(internalName);
		return bytes == null ? null : new ClassReader(bytes);
	}

	private static byte[] classBytes(String internalName) {
		try (InputStream in = AsmUtil.class.getClassLoader().getResourceAsStream(internalName + ".class")) {
			if (in == null)
				return null;
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			return out.toByteArray();
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	/** A setting's number (IntConstantWidener's chunk size). */
	public static int parseInt(String value) {
		return Integer.parseInt(value.trim());
	}

	// GL recording and the GL thread

	public static void logDebug(Component source, String message, Object... args) {
		emit(LogLevel.DEBUG, source, message, null, args);
	}

	/** A warning about something the mod cannot handle (UnhandledCallLogger). */
	public static void report(Component source, String message, Object... args) {
		logWarning(source, message, args);
	}

	/** A method declared by the class or a superclass, made accessible. */
	public static java.lang.reflect.Method findMethod(Class<?> owner, String name, Class<?>[] parameters) {
		for (Class<?> k = owner; k != null; k = k.getSuperclass()) {
			try {
				java.lang.reflect.Method method = k.getDeclaredMethod(name, parameters);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		throw new IllegalStateException("no method " + name + " in " + owner.getName());
	}

	public static Object invokeStatic(java.lang.reflect.Method method, Object target, Object[] args) {
		try {
			return method.invoke(target, args);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Matrix4's element at row, column (stored column-major, as GL does). */
	public static double matrixGet(Matrix4 matrix, int row, int column) {
		return matrix.values[column * 4 + row];
	}

	public static Matrix4 matrixSet(Matrix4 matrix, int row, int column, double value) {
		matrix.values[column * 4 + row] = value;
		return matrix;
	}

	// game-side world logic

	// reflection on the game's classes

	/** The declared field name of c (or of a superclass), made accessible when asked. */
	public static java.lang.reflect.Field findField(Class c, String name, boolean accessible) {
		for (Class k = c; k != null; k = k.getSuperclass()) {
			try {
				java.lang.reflect.Field f = k.getDeclaredField(name);
				f.setAccessible(accessible);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new IllegalStateException("no field " + name + " in " + c.getName());
	}

	/** The first field of c (or of a superclass) that holds a type, accessible. */
	public static java.lang.reflect.Field findFieldOfType(Class c, Class type) {
		for (Class k = c; k != null; k = k.getSuperclass()) {
			for (java.lang.reflect.Field f : k.getDeclaredFields()) {
				if (type.isAssignableFrom(f.getType())) {
					f.setAccessible(true);
					return f;
				}
			}
		}
		throw new IllegalStateException("no field of type " + type.getName() + " in " + c.getName());
	}

	public static Object getFieldValue(java.lang.reflect.Field f, Object instance) {
		try {
			return f.get(instance);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The int field name of instance (null: a static field). */
	public static int getStaticField(Class c, String name, Object instance) throws ReflectiveOperationException {
		java.lang.reflect.Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(instance);
	}

	/** The resource name at the root of c's class loader. */
	public static java.io.InputStream getResourceStream(Class c, String name) throws java.io.IOException {
		java.io.InputStream in = c.getClassLoader().getResourceAsStream(name);
		if (in == null) {
			throw new java.io.FileNotFoundException(name);
		}
		return in;
	}

	/** The placeholder chunk of ChunkCache: a chunk with no world needs nothing more. */
	public static Object prepareChunk(net.minecraft.world.chunk.Chunk chunk) {
		return chunk;
	}

	/** Whether signature is key's Ed25519 signature of content (net.i2p's EdDSA: Java 8 has no Ed25519); a key that is no curve point verifies nothing. */
	public static boolean verifySignature(byte[] content, byte[] signature, byte[] key) {
		try {
			java.security.Signature verifier = new net.i2p.crypto.eddsa.EdDSAEngine(java.security.MessageDigest.getInstance("SHA-512"));
			verifier.initVerify(new net.i2p.crypto.eddsa.EdDSAPublicKey(new net.i2p.crypto.eddsa.spec.EdDSAPublicKeySpec(key,
					net.i2p.crypto.eddsa.spec.EdDSANamedCurveTable.getByName(net.i2p.crypto.eddsa.spec.EdDSANamedCurveTable.ED_25519))));
			verifier.update(content);
			return verifier.verify(signature);
		} catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
			return false;
		}
	}

	// the light queue: a FIFO of ints, -1 when empty

	public static void queueAdd(LightQueue q, int value) {
		if (q.tail == q.data.length) {
			if (q.head > q.data.length / 2) {
				System.arraycopy(q.data, q.head, q.data, 0, q.tail - q.head);
				q.tail -= q.head;
				q.head = 0;
			} else {
				q.data = Arrays.copyOf(q.data, q.data.length * 2);
			}
		}
		q.data[q.tail++] = value;
	}

	public static int queuePoll(LightQueue q) {
		if (q.head == q.tail) {
			q.head = q.tail = 0;
			return -1;
		}
		return q.data[q.head++];
	}

	public static int queueSize(LightQueue q) {
		return q.tail - q.head;
	}

	public static void queueClear(LightQueue q) {
		q.head = q.tail = 0;
	}

	public static boolean queueIsEmpty(LightQueue q) {
		return q.head == q.tail;
	}

	// bit sets (BitArray): length is the highest index set, -1 when none

	public static void ensureCapacity(BitArray b, int words, boolean exact) {
		if (b.words.length < words) {
			b.words = Arrays.copyOf(b.words, exact ? words : Math.max(words, b.words.length * 2));
		}
	}

	public static void setBit(BitArray b, int index) {
		ensureCapacity(b, (index >> 6) + 1, false);
		b.words[index >> 6] |= 1L << index;
		b.length = Math.max(b.length, index);
	}

	public static boolean getBit(BitArray b, int index) {
		return index >> 6 < b.words.length && (b.words[index >> 6] & 1L << index) != 0L;
	}

	/** The first index at or after from that is set, or -1. */
	public static int nextSetBit(BitArray b, int from) {
		int last = b.length >> 6;
		for (int w = from >> 6; w <= last && from <= b.length; w++) {
			long bits = b.words[w] & -1L << (w == from >> 6 ? from : 0);
			if (bits != 0L) {
				return w << 6 | Long.numberOfTrailingZeros(bits);
			}
		}
		return -1;
	}

	/** dst |= src */
	public static void unionBits(BitArray dst, BitArray src) {
		if (src.length >= 0) {
			ensureCapacity(dst, (src.length >> 6) + 1, false);
			for (int w = src.length >> 6; w >= 0; w--) {
				dst.words[w] |= src.words[w];
			}
			dst.length = Math.max(dst.length, src.length);
		}
	}

	/** dst &= ~src */
	public static void mergeBits(BitArray dst, BitArray src) {
		for (int w = Math.min(dst.length, src.length) >> 6; w >= 0; w--) {
			dst.words[w] &= ~src.words[w];
		}
		int w = dst.length >> 6;
		while (w >= 0 && dst.words[w] == 0L) {
			w--;
		}
		dst.length = w < 0 ? -1 : w << 6 | 63 - Long.numberOfLeadingZeros(dst.words[w]);
	}

	public static void clearBits(BitArray b) {
		Arrays.fill(b.words, 0, (b.length >> 6) + 1, 0L);
		b.length = -1;
	}

	// the chunks of a RegionWorld (ChunkRegionAccess): block coordinates, null outside the region

	public static net.minecraft.world.chunk.Chunk chunkAt(ChunkRegionAccess access, int x, int z) {
		RegionWorld region = access.world;
		int cx = (x >> 4) - region.originX;
		int cz = (z >> 4) - region.originZ;
		return cx >= 0 && cx < region.size && cz >= 0 && cz < region.size ? region.chunks[cx * region.size + cz] : null;
	}

	public static net.minecraft.world.chunk.Chunk chunkAtPos(ChunkRegionAccess access, net.minecraft.util.math.BlockPos pos) {
		return chunkAt(access, pos.func_177958_n(), pos.func_177952_p());
	}

	/** Sky or block light in a chunk at local x, z; a missing section has sky light from the height map up. */
	public static int lightAt(net.minecraft.world.chunk.Chunk chunk, int x, int y, int z, boolean sky) {
		net.minecraft.world.chunk.storage.ExtendedBlockStorage storage = chunk.func_76587_i()[y >> 4];
		if (storage == null) {
			return sky && y >= chunk.func_76611_b(x, z) ? 15 : 0;
		}
		return sky ? storage.func_76670_c(x, y & 15, z) : storage.func_76674_d(x, y & 15, z);
	}

	public static net.minecraft.tileentity.TileEntity tileEntityAt(ChunkRegionAccess access, net.minecraft.util.math.BlockPos pos, net.minecraft.world.chunk.Chunk.EnumCreateEntityType type) {
		net.minecraft.world.chunk.Chunk chunk = chunkAtPos(access, pos);
		return chunk == null ? null : chunk.func_177424_a(pos, type);
	}

	public static net.minecraft.block.state.IBlockState blockStateAt(ChunkRegionAccess access, int x, int y, int z) {
		net.minecraft.world.chunk.Chunk chunk;
		return y >= 0 && y < access.height && (chunk = chunkAt(access, x, z)) != null ? chunk.func_186032_a(x, y, z) : BlockStates.AIR;
	}

	// models

	public static java.lang.reflect.Field findFieldOfType(Class c, Class type, boolean accessible) {
		java.lang.reflect.Field f = findFieldOfType(c, type);
		f.setAccessible(accessible);
		return f;
	}

	/** The value of c's first field that holds type (instance null: a static field). */
	public static Object readFieldByType(Class c, Class type, Object instance) {
		return getFieldValue(findFieldOfType(c, type), instance);
	}

	public static Object readStaticField(Class c, String name) {
		return getFieldValue(findField(c, name, true), null);
	}

	public static Object getStaticFieldValue(Class c, String name) {
		return readStaticField(c, name);
	}

	// ModelTransformState's packed transforms: data[0] holds 4 bits per view type (transformIndex), the slot of its
	// matrix, 0 for identity; slot s is a row-major 4x4 float matrix (as int bits) at data[16 * s - 15] to data[16 * s].
	// A null matrix is the identity. The callers' trailing boolean and null arguments have no known use.

	/** Checks that each slot the types and the fallback name lies inside data. */
	public static void initTransforms(int[] data, byte fallbackSlot, boolean unusedA, boolean unusedB) {
		for (int i = 0; i <= 8; i++) {
			int slot = i < 8 ? data[0] >>> (i << 2) & 15 : fallbackSlot & 0xFF;
			if (16 * slot >= data.length) {
				throw new IllegalArgumentException("No matrix in slot " + slot + " of " + data.length + " values");
			}
		}
	}

	/** The 4 bits of a view type in data[0] (NONE has none). */
	public static int transformIndex(net.minecraft.client.renderer.block.model.ItemCameraTransforms.TransformType type) {
		return type.ordinal() - 1;
	}

	private static java.nio.DoubleBuffer slotMatrix(int[] data, int slot) {
		if (slot == 0) {
			return null;
		}
		java.nio.DoubleBuffer matrix = java.nio.DoubleBuffer.allocate(16);
		for (int i = 0; i < 16; i++) {
			matrix.put(i, Float.intBitsToFloat(data[16 * slot - 15 + i]));
		}
		return matrix;
	}

	public static java.nio.DoubleBuffer transformMatrix(int[] data, net.minecraft.client.renderer.block.model.ItemCameraTransforms.TransformType type, boolean unused, Object unusedA, Object unusedB, Object unusedC) {
		return slotMatrix(data, data[0] >>> (transformIndex(type) << 2) & 15);
	}

	/** The first view type from index from on that has a matrix; NONE when none has. */
	public static net.minecraft.client.renderer.block.model.ItemCameraTransforms.TransformType defaultTransform(int slots, byte from) {
		for (int i = from; i < 8; i++) {
			if ((slots >>> (i << 2) & 15) != 0) {
				return net.minecraft.client.renderer.block.model.ItemCameraTransforms.TransformType.values()[i + 1];
			}
		}
		return net.minecraft.client.renderer.block.model.ItemCameraTransforms.TransformType.NONE;
	}

	/** The fallback: slot's matrix applied after type's (NONE: slot's alone). */
	public static java.nio.DoubleBuffer fallbackMatrix(int[] data, net.minecraft.client.renderer.block.model.ItemCameraTransforms.TransformType type, byte slot, boolean unused, Object unusedA, Object unusedB, Object unusedC) {
		java.nio.DoubleBuffer outer = slotMatrix(data, slot & 0xFF);
		java.nio.DoubleBuffer inner = type == net.minecraft.client.renderer.block.model.ItemCameraTransforms.TransformType.NONE ? null : transformMatrix(data, type, false, null, null, null);
		if (outer == null || inner == null) {
			return outer != null ? outer : inner;
		}
		java.nio.DoubleBuffer product = java.nio.DoubleBuffer.allocate(16);
		for (int i = 0; i < 16; i++) {
			double sum = 0;
			for (int k = 0; k < 4; k++) {
				sum += outer.get(i & ~3 | k) * inner.get(k << 2 | i & 3);
			}
			product.put(i, sum);
		}
		return product;
	}

	/** A row-major 4x4 matrix as the mod loader's transformation. */
	public static net.minecraftforge.common.model.TRSRTransformation toTransformation(java.nio.DoubleBuffer matrix) {
		float[] values = new float[16];
		for (int i = 0; i < 16; i++) {
			values[i] = (float) matrix.get(i);
		}
		return new net.minecraftforge.common.model.TRSRTransformation(new javax.vecmath.Matrix4f(values));
	}

	// client events and the update check

	/** The int field name of instance (null: a static field), e.g. a bus's private id. */
	public static int getIntField(Class c, String name, Object instance) {
		return (Integer) getFieldValue(findField(c, name, true), instance);
	}

	/** The static field name of c, accessible or not. */
	public static Object getStaticField(Class c, String name) {
		return getFieldValue(findField(c, name, true), null);
	}

}
