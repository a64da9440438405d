package miteren;

/** Another name the lighting code uses for BitArray. */
final class LightVisited extends BitArray
{
    LightVisited(int bits)
    {
        super(bits);
    }
}
