package unnamed;

/**
 * The animations a fragment transaction set for one fragment: the transit code and the enter,
 * exit, pop-enter and pop-exit animation resources (0 for none).
 */
public final class TransitionAnimSpec {
    public int transit;
    public int enterAnim;
    public int exitAnim;
    public int popEnterAnim;
    public int popExitAnim;
}
