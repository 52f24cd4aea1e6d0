package unnamed;

/**
 * A result a callback hands back to the code that set it up: finished once a dialog's action has
 * completed the step, value for a result object.
 */
public final class ResultHolder {
    public volatile boolean finished;
    public volatile Object value;
}
