package unnamed;

/**
 * A damped spring pulling toward finalPosition, stepped in closed form (FrameScheduler's frame
 * loop, TaggedRunnable kind 2). Stiffness and damping ratio are those of androidx's SpringForce;
 * the spring counts as settled once speed and distance are under the two thresholds.
 */
public final class SpringModel {
    public double finalPosition;
    public final double naturalFreq;
    public final double dampingRatio;
    public double positionThreshold;
    public double velocityThreshold;

    /** valueThreshold: the smallest visible change of the animated value. */
    public SpringModel(float finalPosition, float stiffness, float dampingRatio, float valueThreshold) {
        this.finalPosition = finalPosition;
        this.naturalFreq = Math.sqrt(stiffness);
        this.dampingRatio = dampingRatio;
        this.positionThreshold = Math.abs(valueThreshold);
        this.velocityThreshold = this.positionThreshold * 62.5d;
    }

    /** The position and velocity deltaMillis after (value, velocity). */
    public SpringState step(float value, float velocity, long deltaMillis) {
        double t = deltaMillis / 1000d;
        double x0 = value - finalPosition;
        double w = naturalFreq;
        double z = dampingRatio;
        double x;
        double v;
        if (z > 1) {
            double root = w * Math.sqrt(z * z - 1);
            double gammaPlus = -z * w + root;
            double gammaMinus = -z * w - root;
            double b = (gammaMinus * x0 - velocity) / (gammaMinus - gammaPlus);
            double a = x0 - b;
            x = a * Math.exp(gammaMinus * t) + b * Math.exp(gammaPlus * t);
            v = a * gammaMinus * Math.exp(gammaMinus * t) + b * gammaPlus * Math.exp(gammaPlus * t);
        } else if (z == 1) {
            double a = x0;
            double b = velocity + w * x0;
            x = (a + b * t) * Math.exp(-w * t);
            v = x * -w + b * Math.exp(-w * t);
        } else {
            double damped = w * Math.sqrt(1 - z * z);
            double sinC = (z * w * x0 + velocity) / damped;
            double decay = Math.exp(-z * w * t);
            x = decay * (x0 * Math.cos(damped * t) + sinC * Math.sin(damped * t));
            v = x * -w * z + decay * (-damped * x0 * Math.sin(damped * t) + damped * sinC * Math.cos(damped * t));
        }
        SpringState state = new SpringState();
        state.value = (float) (x + finalPosition);
        state.velocity = (float) v;
        return state;
    }
}
