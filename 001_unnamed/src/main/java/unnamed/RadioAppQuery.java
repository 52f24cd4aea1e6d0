package unnamed;

import com.tordavio.radio.RadioApp;

/**
 * No-argument queries and jobs on the RadioApp, one per kind: audio routing inputs for the
 * channel monitor and the background pulls started from onCreate.
 */
public final class RadioAppQuery implements Task {
    public final RadioApp app;
    public final byte kind;

    public RadioAppQuery(RadioApp app, byte kind) {
        this.app = app;
        this.kind = kind;
    }

    @Override
    public Object call() {
        RadioApp app = this.app;
        switch (kind) {
            case 0:
                // The RF module is there to route audio to.
                return Boolean.valueOf(app.radioScreen != null);
            case 1: {
                // Route type 1 is phone audio on a Bluetooth output.
                AudioRouter router = app.audioRouter;
                return Integer.valueOf(router != null && router.speakerOn ? 1 : 0);
            }
            case 2:
                return Boolean.valueOf(app.hasMicPermission());
            case 8:
            case 10:
                app.memoryLookup.pullCredentials();
                return RadioUtils2.UNIT;
            case 9:
                app.syncMemories(false);
                return RadioUtils2.UNIT;
            default:
                // Kinds 3-7, 11-13 and 16-21 are not written yet.
                throw new IllegalStateException("RadioAppQuery kind " + kind + " is not written");
        }
    }
}
