/*
 * Lifecycle observer whose mode byte picks the target type. Mode 0 treats the target as a
 * PowerSpectrumEstimator and, on pause or destroy, dismisses its dialog and any attached popup;
 * other events do nothing. Any other mode treats the target as a SavedStateController, turning
 * saving on at start and off at stop and leaving it unchanged for other events.
 */
package unnamed;

public final class StateListenerImpl implements StateChangeObserver {
    public final byte mode;
    public final Object target;

    public StateListenerImpl(Object controller, byte type) {
        this.mode = type;
        this.target = controller;
    }

    @Override
    public final void onStateChanged(Dispatcher dispatcher, Event2 event) {
        byte mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0: {
                PowerSpectrumEstimator powerComponent = (PowerSpectrumEstimator) target;
                if (event == Event2.ON_PAUSE || event == Event2.ON_DESTROY) {
                    powerComponent.dismissDialog();
                    AppAlertDialog existingPopup = (AppAlertDialog) powerComponent.window;
                    // window is null when no popup was opened.
                    if (existingPopup != null) {
                        NotificationUtils.dismissIfAttached(existingPopup);
                    }
                    return;
                }
                break;
            }
            default: {
                SavedStateController saveController = (SavedStateController) target;
                if (event == Event2.ON_START) {
                    saveController.saveEnabled = true;
                }
                else if (event == Event2.ON_STOP) {
                    saveController.saveEnabled = false;
                }
                return;
            }
        }

    }
}
