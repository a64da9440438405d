/*
 * Base visitor that forwards every visit call to an optional delegate: without a delegate, void
 * calls do nothing and calls returning a visitor return null. Subclasses override a method to
 * intercept it and call super to pass the event on.
 */
package miteren;

public abstract class DelegatingVisitor {
	public DelegatingVisitor delegate;
	public final int api;
	
	public DelegatingVisitor(int api, DelegatingVisitor delegate) {
		// only the supported api versions are accepted
		if (api != 393216 && api != 327680 && api != 262144 && api != 17235968)
			throw new IllegalArgumentException();
		this.api = api;
		this.delegate = delegate;
	}
	
	public void visitEnd() {
		if (this.delegate != null)
			this.delegate.visitEnd();
	}
	
	public DelegatingVisitor visitAnnotation(String desc, String visible) {
		if (this.delegate != null)
			return this.delegate.visitAnnotation(desc, visible);
		return null;
	}
	
	public void visitInnerClass(String name, String outername, String innername) {
		if (this.delegate != null)
			this.delegate.visitInnerClass(name, outername, innername);
	}
	
	/**
	 * Starts with no delegate, so every call is a no-op until the public delegate field is set.
	 */
	public DelegatingVisitor(int api) {
		this(api, null);
	}
	
	public void visitValue(String name, Object value) {
		if (this.delegate != null)
			this.delegate.visitValue(name, value);
	}
	
	public DelegatingVisitor visitArray(String name) {
		if (this.delegate != null)
			return this.delegate.visitArray(name);
		return null;
	}
}
