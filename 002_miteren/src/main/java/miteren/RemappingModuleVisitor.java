/*
 * Forwards module attributes to the wrapped ASM ModuleVisitor. The main class, service uses, and
 * provided services with their implementations pass through AsmUtil.remap using the TypeRemapper.
 * Packages, exports, opens and requires are forwarded unchanged. Export and open target lists are
 * copied into fresh arrays, and a null list stays null, so an unqualified directive stays
 * unqualified.
 */
package miteren;

import org.objectweb.asm.ModuleVisitor;

public final class RemappingModuleVisitor extends ModuleVisitor {
	private TypeRemapper remapper;
	
	@Override
	public final void visitMainClass(String name) {
		super.visitMainClass(AsmUtil.remap(remapper, name));
	}
	
	@Override
	public final void visitExport(String packageName, int access, String... types) {
		// Qualified export targets are copied element by element with no remapping.
		String[] newTypes = null;
		if (types != null) {
			newTypes = new String[types.length];
			for (int j = 0; j < types.length; j++)
				newTypes[j] = types[j];
		}
		super.visitExport(packageName, access, newTypes);
	}
	
	@Override
	public final void visitPackage(String source) {
		super.visitPackage(source);
	}
	
	@Override
	public final void visitUse(String descriptor) {
		super.visitUse(AsmUtil.remap(remapper, descriptor));
	}
	
	@Override
	public final void visitOpen(String packageName, int access, String... types) {
		// Opened modules are copied unchanged and are not remapped; a null array stays null.
		String[] newTypes = null;
		if (types != null) {
			newTypes = new String[types.length];
			for (int j = 0; j < types.length; j++)
				newTypes[j] = types[j];
		}
		super.visitOpen(packageName, access, newTypes);
	}
	
	@Override
	public final void visitRequire(String module, int access, String version) {
		super.visitRequire(module, access, version);
	}
	
	public RemappingModuleVisitor(int api, ModuleVisitor moduleVisitor, TypeRemapper remapper) {
		super(api, moduleVisitor);
		this.remapper = remapper;
	}
	
	@Override
	public final void visitProvide(String name, String... args) {
		// Unlike exports and opens, there is no null check here, so args must be non-null. Each
		// implementation name is remapped, as is the service name.
		String[] remappedArgs = new String[args.length];
		for (int i = 0; i < args.length; i++)
			remappedArgs[i] = AsmUtil.remap(remapper, args[i]);
		super.visitProvide(AsmUtil.remap(remapper, name), remappedArgs);
	}
}
