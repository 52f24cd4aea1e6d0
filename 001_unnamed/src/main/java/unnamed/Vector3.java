package unnamed;

/** A vector in the Earth-centred inertial frame: km for positions, km/s for velocities. */
public final class Vector3 {
    public final double x;
    public final double y;
    public final double z;

    public Vector3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
