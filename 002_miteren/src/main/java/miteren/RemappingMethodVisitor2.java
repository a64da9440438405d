package miteren;

/**
 * Forwards visits while passing type names, descriptors and method names through the remapper
 * before they reach the delegate.
 */
public final class RemappingMethodVisitor2 extends ForwardingVisitor {
	private TypeRemapper remapper;
	
	@Override
	public final void visitType(String name) {
		super.visitType(AsmUtil.remap(remapper, name));
	}
	
	@Override
	public final void visitTypeArgs(String s, int i, String... types) {
		// The array is copied element by element without remapping, so the delegate gets a fresh
		// array and a null input stays null.
		String[] newTypes = null;
		if (types != null) {
			newTypes = new String[types.length];
			for (int j = 0; j < types.length; j++)
				newTypes[j] = types[j];
		}
		super.visitTypeArgs(s, i, newTypes);
	}
	
	@Override
	public final void visitSource(String source) {
		super.visitSource(source);
	}
	
	@Override
	public final void visitDescriptor(String descriptor) {
		super.visitDescriptor(AsmUtil.remap(remapper, descriptor));
	}
	
	@Override
	public final void visitFrame(String s, int i, String... types) {
		// Frame types are copied unchanged and are not remapped; a null array stays null.
		String[] newTypes = null;
		if (types != null) {
			newTypes = new String[types.length];
			for (int j = 0; j < types.length; j++)
				newTypes[j] = types[j];
		}
		super.visitFrame(s, i, newTypes);
	}
	
	@Override
	public final void visitFieldInsn(String name, int access, String value) {
		super.visitFieldInsn(name, access, value);
	}
	
	public RemappingMethodVisitor2(int api, ForwardingVisitor methodVisitor, TypeRemapper remapper) {
		super(api, methodVisitor);
		this.remapper = remapper;
	}
	
	@Override
	public final void visitMethodArgs(String name, String... args) {
		// A null args array throws here; each argument and the method name are remapped.
		String[] remappedArgs = new String[args.length];
		for (int i = 0; i < args.length; i++)
			remappedArgs[i] = AsmUtil.remap(remapper, args[i]);
		super.visitMethodArgs(AsmUtil.remap(remapper, name), remappedArgs);
	}
}
