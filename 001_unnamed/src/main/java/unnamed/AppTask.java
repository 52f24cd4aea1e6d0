package unnamed;

import com.tordavio.radio.RadioApp;

/**
 * What the PTT wake (RadioServices) reads from the app, by kind: 15 the VoIP connection state,
 * 16 whether the RF module is connected, 17 the auth store.
 */
public final class AppTask implements Task {
    public final RadioApp app;
    public final byte kind;

    public AppTask(RadioApp app, byte kind) {
        this.app = app;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 15:
                return this.app.getVoipController().machine.state;
            case 16: {
                RadioScreen screen = this.app.radioScreen;
                return screen != null && screen.isConnected();
            }
            default:
                return this.app.authStore;
        }
    }
}
