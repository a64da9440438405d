package miteren;

/**
 * Reads a step count from data[offset], then two bytes per step starting at offset + 1.
 */
public final class PathDescriptor {
    public final byte[] data;
    public final int offset;

    public PathDescriptor(byte[] data, int offset) {
        this.data = data;
        this.offset = offset;
    }

    @Override
    public final String toString() {
        int n = data[offset];
        StringBuilder builder = new StringBuilder(n << 1);
        for (int i = 0; i < n; ++i) {
            // The kind byte for step i sits at offset + 2*i + 1 and its argument at the next byte.
            switch (data[offset + 2 * i + 1]) {
                case 0: {
                    builder.append('[');
                    break;
                }
                case 1: {
                    builder.append('.');
                    break;
                }
                case 2: {
                    builder.append('*');
                    break;
                }
                case 3: {
                    // Only kind 3 uses its argument byte, printed as a signed number then ';'.
                    builder.append(data[offset + 2 * i + 2]).append(';');
                    break;
                }
                default: {
                    // Any kind outside 0 to 3 is treated as a broken descriptor.
                    throw new AssertionError();
                }
            }
        }
        return builder.toString();
    }
}
