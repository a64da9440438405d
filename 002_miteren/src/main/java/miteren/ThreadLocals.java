package miteren;

final class ThreadLocals {
    public static final ThreadLocal threadLocalA;
    public static final ThreadLocal threadLocalB;
    /**
     * Each field is null unless its matching assertion flag holds: A and B when assertions are
     * disabled, C otherwise.
     */
    public static final ThreadLocal threadLocalC = !DebugFlags.assertionsDisabled ? new FallbackLocal() : null;

    static {
        threadLocalB = DebugFlags.assertionsDisabled ? new SecondaryLocal() : null;
        threadLocalA = DebugFlags.assertionsDisabled ? new PrimaryLocal() : null;
    }
}
