package unnamed;

import com.tordavio.radio.RadioApp;

/** The app state handed to the controller's receive selector, with the kind it was made for. */
public final class AppAdapter {
    public final RadioApp app;
    public final byte kind;

    public AppAdapter(RadioApp app, byte kind) {
        this.app = app;
        this.kind = kind;
    }
}
