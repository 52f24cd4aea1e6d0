package unnamed;

/** Position and velocity of a spring after one step (SpringModel.step). */
public final class SpringState {
    public float value;
    public float velocity;
}
