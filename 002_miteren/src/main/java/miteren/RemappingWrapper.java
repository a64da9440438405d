/*
 * Forwards annotation-visit events to a delegate while mapping values and descriptors through a
 * StringMapper. Nested annotation and array visitors are wrapped again so their contents are
 * mapped too.
 */
package miteren;

public final class RemappingWrapper extends DelegatingVisitor {
    private StringMapper mapping;

    @Override
    public final void visitValue(String name, Object vvalue) {
        super.visitValue(name, AsmUtil.mapValue(mapping, vvalue));
    }

    @Override
    public final void visitInnerClass(String name,
            String outerName, String innerName) {
        // Only outerName is mapped here; name and innerName pass through unchanged.
        super.visitInnerClass(name, AsmUtil.mapDesc(mapping, outerName), innerName);
    }

    @Override
    public final DelegatingVisitor visitAnnotation(String name, String desc) {
        DelegatingVisitor rv;
        if((rv = super.visitAnnotation(name, AsmUtil.mapDesc(mapping, desc))) == null)
            return null;
        // When the delegate returns itself, this wrapper is reused instead of a new one.
        if(rv == delegate)
            return this;
        return new RemappingWrapper(api, rv, mapping);
    }


    @Override
    public final DelegatingVisitor visitArray(String name) {
        DelegatingVisitor rv;
        if((rv = super.visitArray(name)) == null)
            return null;
        if(rv == delegate)
            return this;
        return new RemappingWrapper(api, rv, mapping);
    }

    public RemappingWrapper(int api, DelegatingVisitor delegate
            ,StringMapper mapping) {
        super(api,delegate);
        
        this.mapping = mapping;
    }
}
