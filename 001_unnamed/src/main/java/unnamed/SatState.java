package unnamed;

/** A satellite's inertial position (km) and velocity (km/s) at one moment. */
public final class SatState {
    public final Vector3 position;
    public final Vector3 velocity;

    public SatState(Vector3 position, Vector3 velocity) {
        this.position = position;
        this.velocity = velocity;
    }
}
