package unnamed;

/**
 * The radio service's session with the radio controller (RadioApp.getServices().controllerSession):
 * the controller whose mode and pending update the UI actions read and set while bound.
 */
public final class ControllerSession {
    public final RadioController controller;

    public ControllerSession(RadioController controller) {
        this.controller = controller;
    }
}
