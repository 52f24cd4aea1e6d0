/*
 * Attaches a saved-state registry to its owner's lifecycle. attach() is allowed only while the
 * owner is still INITIALIZED and only once. On success it calls the registry, registers a
 * StateListenerImpl observer and sets attached. A wrong stage or a repeat call reports a state
 * error and changes nothing.
 */
package unnamed;

import android.os.Bundle;

import java.util.LinkedHashMap;

public final class SavedStateController {
    public boolean attached;
    public final Session owner;
    public Bundle restoredState;
    public boolean restored;
    public final ActionTask2 registry;
    public final TileLoader legacyProviders;
    public final LinkedHashMap providers;
    public boolean saveEnabled;

    public SavedStateController(Session session, ActionTask2 actionTask2) {
        this.owner = session;
        this.registry = actionTask2;
        this.legacyProviders = new TileLoader((byte) 6);
        this.providers = new LinkedHashMap<>();
        this.saveEnabled = true;
    }

    public final void attach() {
        if (this.owner.getLifecycle().state != LifecycleState.INITIALIZED) {
            Errors.stateError("Restarter must be created only during owner's initialization stage");
            return;
        }
        // A repeated attach reports an error instead of adding a second observer, so the observer
        // is registered at most once.
        if (!this.attached) {
            this.registry.call();
            this.owner.getLifecycle().addObserver(new StateListenerImpl(this, (byte) 1));
            this.attached = true;
        } else {
            Errors.stateError("SavedStateRegistry was already attached.");
        }
    }
}
