/*
 * 4x4 matrix of doubles kept in a flat 16-element array, with element access through
 * AsmUtil.matrixGet and matrixSet. Equality is approximate, element by element, and IDENTITY is a
 * shared flat array.
 */
package miteren;

public class Matrix4
{
    public final double values[] = new double[16];
    public static final double IDENTITY[];

    public Matrix4()
    {
    }

    /**
     * Any object that is not a Matrix4 is unequal. Elements within 0.00001 count as equal, so 1.0
     * and 1.000005 match but 1.0 and 1.0001 do not.
     */
    public boolean equals(Object obj)
    {
        if(!(obj instanceof Matrix4))
            return false;
        if(obj == this)
            return true;
        Matrix4 other = (Matrix4)obj;
        for(int i = 0; i < 16; i++)
            if(Math.abs(values[i] - other.values[i]) > 0.00001D)
                return false;

        return true;
    }

    public String toString()
    {
        // Prints one line per row i, listing the columns j read through matrixGet and separated by
        // commas.
        String result = "m4x4[";
        for(int i = 0; i < 4; i++)
        {
            result = result + "\n  ";
            for(int j = 0; j < 4; j++)
            {
                if(j != 0)
                    result = result + ", ";
                result = result + AsmUtil.matrixGet(this, i, j);
            }

        }

        result = result + "\n]";
        return result;
    }

    static 
    {
        Matrix4.class.desiredAssertionStatus();
        AsmUtil.matrixSet(AsmUtil.matrixSet(AsmUtil.matrixSet(AsmUtil.matrixSet(new Matrix4(), 0, 0, 1.0D), 1, 1, 1.0D), 2, 2, 1.0D), 3, 3, 1.0D);
        // Ones at flat indices 0, 5, 10 and 15, zeros elsewhere.
        IDENTITY = new double[] {
            1.0D, 0.0D, 0.0D, 0.0D,
            0.0D, 1.0D, 0.0D, 0.0D,
            0.0D, 0.0D, 1.0D, 0.0D,
            0.0D, 0.0D, 0.0D, 1.0D
        };
    }
}
