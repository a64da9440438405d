/*
 * Holds a public 32-byte static array and an initialized flag that starts false.
 */
package miteren;

public final class KeyMaterial
{
    public static final byte keyBytes[] = {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
        0, 0
    };
    public static boolean initialized = false;

}
