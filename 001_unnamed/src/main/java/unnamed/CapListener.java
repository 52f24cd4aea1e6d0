package unnamed;

import com.tordavio.radio.RadioApp;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * One-argument callbacks on the RadioApp, one per kind.
 */
public final class CapListener implements Transform {
    public final RadioApp app;
    public final byte kind;

    public CapListener(RadioApp app, byte kind) {
        this.app = app;
        this.kind = kind;
    }

    @Override
    public Object apply(Object arg) {
        RadioApp app = this.app;
        switch (kind) {
            case 4:
            case 5:
                // A setting read by its key: the stored string, or null.
                return app.preferences.getString((String) arg);
            case 10:
                try {
                    return app.lookupName((String) arg);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            case 12:
                app.pendingAppUpdate = (PendingAppUpdate) arg;
                return RadioUtils2.UNIT;
            default:
                // Kinds 0, 2, 3, 6-9 and 11 are not written yet.
                throw new IllegalStateException("CapListener kind " + kind + " is not written");
        }
    }
}
