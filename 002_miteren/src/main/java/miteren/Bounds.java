/*
 * Mutable two-dimensional bounding box whose four public limits are set by the constructor and may
 * be changed directly afterwards.
 */
package miteren;

public final class Bounds
{
    public double minX;
    public double maxX;
    public double minY;
    public double maxY;

    /**
     * Arguments come as the x range and then the y range, not as two corner points.
     */
    public Bounds(double minX, double maxX, double minY, double maxY)
    {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }
}
