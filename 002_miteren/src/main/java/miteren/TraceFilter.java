package miteren;

public final class TraceFilter
{
    static final boolean noStripping = System.getProperty("miteren.noStStripping") != null;
    public static final String skipMethod;
    // package part of the qualified name, including the trailing dot
    public static final String skipPrefix;

    static
    {
        skipMethod = ModUtils.getQualifiedName();
        String qualifiedName = ModUtils.getQualifiedName();
        // Keeps the text up to and including the first dot, e.g. "a.b.C" gives "a."; with no dot
        // the prefix is empty.
        skipPrefix = qualifiedName.substring(0, qualifiedName.indexOf('.') + 1);
    }
}
