/*
 * Discards everything appended and returns itself from each append, so chained calls keep working.
 */
package miteren.launch;

final class NullAppendable implements Appendable {

    public NullAppendable() {}

    public final Appendable append(CharSequence csq) {
        return this;
    }

    public final Appendable append(CharSequence csq, int start, int end) {
        return this;
    }

    public final Appendable append(char c) {
        return this;
    }
}
