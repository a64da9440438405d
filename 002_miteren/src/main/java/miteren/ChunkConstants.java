package miteren;

final class ChunkConstants
{
    static final int UNIT_SIZE = 1;
}
