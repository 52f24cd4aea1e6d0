/*
 * Lifecycle observer that, on start, hands a pending "theme_picker" result bundle to the restorer
 * once, and on destroy unregisters itself and drops the result listener under the same key.
 */
package unnamed;

import android.os.Bundle;

import java.util.Map;

public final class ThemePickerObserver implements StateChangeObserver {
    public final SavedStateHolder owner;
    public final ActionDispatcher restorer;
    public final Lifecycle registry;

    public ThemePickerObserver(SavedStateHolder owner, ActionDispatcher restorer, Lifecycle registry) {
        super();
        this.owner = owner;
        this.restorer = restorer;
        this.registry = registry;
    }

    @Override
    public final void onStateChanged(Dispatcher source, Event2 event) {
        SavedStateHolder owner = this.owner;
        Map saved = owner.pendingResults;
        Event2 expectedEvent = Event2.ON_START;
        if (event == expectedEvent) {
            Bundle bundle = (Bundle) saved.get("theme_picker");
            if (bundle != null) {
                restorer.restoreTheme(bundle);
                // Removing the bundle after restoring keeps later start events from applying the
                // same result again.
                saved.remove("theme_picker");
            }
        }
        expectedEvent = Event2.ON_DESTROY;
        if (event == expectedEvent) {
            // After this the observer receives no further events, and the owner keeps no result
            // listener for this key.
            registry.removeObserver(this);
            owner.resultListeners.remove("theme_picker");
        }
        return;
    }

}
