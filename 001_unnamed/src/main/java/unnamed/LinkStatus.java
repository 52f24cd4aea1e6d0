package unnamed;

/**
 * The reflector link's last reported state (DPlusSession: unlinked by the reflector, login
 * refused). A reported state ends the session with it as the reason.
 */
public final class LinkStatus {
    public final Controller controller;
    public volatile AuthResponse current;

    public LinkStatus(Controller controller) {
        this.controller = controller;
    }

    public void update(AuthResponse state) {
        this.current = state;
        controller.onSessionEnded(state);
    }
}
