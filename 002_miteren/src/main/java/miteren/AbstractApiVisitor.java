/*
 * Base visitor whose callbacks all do nothing: each visit method that returns a visitor returns
 * this same instance, so a subclass overrides only the callbacks it needs and nested visits still
 * reach it.
 */
package miteren;

public abstract class AbstractApiVisitor
{
    private int api;

    public AbstractApiVisitor(int api)
    {
        // Only these four api codes are accepted; any other value throws IllegalArgumentException
        // before the field is set.
        if(api != 393216 && api != 327680 && api != 262144 && api != 17235968)
        {
            throw new IllegalArgumentException();
        }
        else
        {
            this.api = api;
        }
    }

    public void visitSourceHeader(String sourceFile) {}

    public AbstractApiVisitor visitAnnotation() {return this;}

    public AbstractApiVisitor visitAnnotationDocument() {return this;}

    public void visitName(String name) {}

    public AbstractApiVisitor visitAnnotationType() {return this;}

    public void visitAnnotationDescriptor(String annotationDescriptor) {}

    public void visitPrimitiveTagValue(char tag) {}

    public AbstractApiVisitor visitList(char tag) {return this;}

    public void visitClassFooter() {}

    public void visitStringTagValue(String stringValue) {}

    public AbstractApiVisitor visitMethodHeader() {return this;}

    public AbstractApiVisitor visitBlock() {return this;}

    public AbstractApiVisitor self() {return this;}

    public AbstractApiVisitor visitEndMethod() {return this;}

    public void visitEndBlock() {}
    
    public AbstractApiVisitor visitMethodBody() {return this;}
}
