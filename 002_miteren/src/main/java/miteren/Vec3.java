/*
 * Mutable three-component double vector with a text form and tolerance-based equality.
 */
package miteren;

public final class Vec3 {
    public double x, y, z;

    static {
        Vec3.class.desiredAssertionStatus();
        new Vec3(0.,1., 0.);
        new Vec3(0., -1., 0.);
        new Vec3(0., 0., 0.);
    }

    public Vec3() {
    }

    @Override
    public final String toString() {
        return new StringBuilder().append("v3[ ").append(x)
            .append(", ").append(y)
            .append(", ").append(z)
            .append(" ]").toString();
    }

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public final boolean equals(Object obj) {
        // Null and non-Vec3 arguments fail the instanceof test.
        if(!(obj instanceof Vec3))
            return false;
        Vec3 other = (Vec3)obj;
        if(other == this) return true;
        // Each component must differ by under 1e-5: (0,0,0) equals (0,0.000001,0) but not
        // (0,0.00001,0).
        if(Math.abs(x-other.x)<1e-5 && Math.abs(y-other.y)<1e-5 && Math.abs(z-other.z)<1e-5)
            return true;
        return false;
    }
}
