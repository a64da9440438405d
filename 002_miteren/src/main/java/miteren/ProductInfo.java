package miteren;

public final class ProductInfo
{
    static final boolean $assertionsOff = System.getProperty("miteren.noStStripping") != null;
    public static final String fullVersion;
    // package part of the qualified name, including the trailing dot
    public static final String packagePrefix;

    static
    {
        fullVersion = ModUtils.getQualifiedName();
        String qualifiedName = ModUtils.getQualifiedName();
        // Keeps the text up to and including the first dot, e.g. "a.b.C" gives "a."; with no dot
        // the prefix is empty.
        packagePrefix = qualifiedName.substring(0, qualifiedName.indexOf('.') + 1);
    }
}
