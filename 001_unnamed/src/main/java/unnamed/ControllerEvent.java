package unnamed;

/** Session events the controller posts on its bus besides UiEvent (ConfigApplyTask). */
public enum ControllerEvent {
    /** The open handle took the new priority. */
    PRIORITY_SET
}
