/*
 * Class transformer and name mapper in one. transform parses class bytes, feeds them through a
 * WrappingTransformer built around a ClassWriter and the shared remapper, and returns the written
 * bytes. The class-name methods convert dotted names to slashed form for DeobfUtil lookups and
 * back again, and the map overloads forward class, field and method names to DeobfUtil. The maps,
 * the cache, the remapper and INSTANCE are all built once in the static initializer.
 */
package miteren;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import net.minecraft.launchwrapper.IClassNameTransformer;
import net.minecraft.launchwrapper.IClassTransformer;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;

public final class MiterenTransformer implements VisitorProvider, NameMapper, IClassNameTransformer, IClassTransformer
{
    @Override
    public final byte[] transform(String obfName, String mappedName, byte[] data)
    {
        // Null input means there are no class bytes, so null goes back instead of being parsed.
        if (data == null)
        {
            return null;
        }

        ClassReader reader = new ClassReader(data);
        // With flags 0 the writer computes neither frames nor max sizes, so the visitor chain must
        // leave them valid.
        ClassWriter writer = new ClassWriter(0);

        org.objectweb.asm.ClassVisitor transformer = wrapVisitor(mappedName, writer);

        AsmUtil.acceptClass(reader, transformer, 0);

        return AsmUtil.toByteArray(writer);
    }    
    
    @Override
	public final org.objectweb.asm.ClassVisitor wrapVisitor(String name, org.objectweb.asm.ClassVisitor visitor)
    {
    	// The class name is ignored; every class gets a wrapper around the one static remapper.
    	return new WrappingTransformer(visitor, remapper);
    }
    
    @Override
    public final String unmapClassName(String name)
    {
    	String mapped;
    	String unmapped;
    	
    	mapped = name.replace('.', '/');
    			
    	unmapped = DeobfUtil.mapClassName(mapped);
    	
    	// Identity, not equals, detects a missing mapping. Getting back the very object passed in
    	// returns the original dotted name; any other result is converted back, for example "x/y"
    	// to "x.y".
    	if (unmapped == mapped)
    	{
    		return name;
    	}
    	
    	return unmapped.replace('/', '.');
    }
    
    @Override
    public final String remapClassName(String name)
    {
    	String mapped;
    	String unmapped;
    	
    	unmapped = name.replace('.', '/');
    			
    	mapped = DeobfUtil.mapSimpleName(unmapped);
    	
    	// Same identity test as unmapClassName, but through mapSimpleName, the lookup that
    	// map(String) also uses.
    	if (mapped == unmapped)
    	{
    		return name;
    	}
    	
    	return mapped.replace('/', '.');
    }
    
    @Override
    public final String map(String source)
    {
    	return DeobfUtil.mapSimpleName(source);
    }
    
    @Override
    public final String map(String owner, String name)
    {
    	return DeobfUtil.mapFieldName(owner, name);
    }
    
    @Override
    public final String map(String owner, String name, String desc)
    {
    	return DeobfUtil.mapMethodName(owner, name, desc);
    }
     
    @Override
    public final boolean shouldTransform(String name, miteren.launch.JarOrigin phase, boolean present)
    {
    	// True only when the filter matches and the class has bytes.
    	if (ClassTransformerRegistry.shouldTransform(name, phase))
    	{
    		if (present)
    		{
    			return true;
    		}
    	}
    	
    	return false;
    }  
    
    public static final String[] EMPTY_NAMES = new String[] {};
    
    public static final Map<String, String> reverseClassMap;
    public static final Map<String, String> classMap;
    
    public static final Map<String, String> methodMap;
    public static final Map<String, String> fieldMap;
    public static final DeobfRemapper remapper;
    public static final ConcurrentMap<String, String[]> supertypeCache;
    
    public static final MiterenTransformer INSTANCE;
    
    public static final boolean nameMapsEnabled;
    public static final boolean assertionsOff = !MiterenTransformer.class.desiredAssertionStatus();
    
    static
    {
    	// Read once at class initialization, so later results of isWorldPresent do not change it.
    	nameMapsEnabled = !miteren.launch.Launcher.isWorldPresent();
    	
    	// INSTANCE is built before the maps, which are still null at that point, so the
    	// constructor must not use them.
    	INSTANCE = new MiterenTransformer();
    	
    	// Both class maps exist only when name maps are enabled, outside the dev environment;
    	// otherwise they are null and users must check.
    	classMap = nameMapsEnabled ? new SimpleHashMap() : null;
    	reverseClassMap = nameMapsEnabled ? new SimpleHashMap() : null;
    	
    	methodMap = new SimpleHashMap();
    	fieldMap = new SimpleHashMap();
    	
    	supertypeCache = new ConcurrentHashMap();
    	
    	remapper = new DeobfRemapper();
    }
}
