/*
 * Base class adapter; the delegate constructor chains the next visitor with a fixed API number.
 */
package miteren;

public abstract class AbstractApiAdapter extends ClassVisitorBase implements ClassAdapter {
  public AbstractApiAdapter() {
  }

  public AbstractApiAdapter(final ClassVisitorBase delegate) {
    super(393216, delegate);
  }
}
