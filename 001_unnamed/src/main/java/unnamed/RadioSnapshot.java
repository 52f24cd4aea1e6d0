/*
 * Immutable holder that bundles three references, set once in the constructor, so they travel as
 * one value; it defines no equality of its own.
 */
package unnamed;

public final class RadioSnapshot {
    public final Lifecycle connection;
    public final ActionDispatcher config;
    public final ThemePickerObserver state;

    public RadioSnapshot(Lifecycle connection, ActionDispatcher config, ThemePickerObserver state) {
        this.connection = connection;
        this.config = config;
        this.state = state;
    }
}
