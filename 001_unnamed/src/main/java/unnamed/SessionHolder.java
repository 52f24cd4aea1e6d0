package unnamed;

/**
 * The activity's hold on a running session (RadioActivity.sessionHolder): the session's cancel
 * token and its controller. cancel() lets go of the token, so the session is cancelled once.
 */
public final class SessionHolder {
    public Object token;
    public Object controller;

    public final void cancel() {
        this.token = null;
    }
}
