/*
 * Holds a single RadioApp reference in a public final field.
 */
package unnamed;

import com.tordavio.radio.RadioApp;

public final class AppHolder {
    public final RadioApp app;

    public AppHolder(RadioApp app) {
        this.app = app;
    }
}
