/*
 * Runs one of two fixed actions on a ComponentHost, chosen by the type byte given at construction.
 */
package unnamed;

import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArraySet;

public final class LifecycleDispatch {
    public final ComponentHost fragment;
    public final byte type;

    public LifecycleDispatch(ComponentHost fragment, byte type) {
        this.type = type;
        this.fragment = fragment;
    }

    public final void dispatch() {
        switch (this.type) {
            // Type 0 attaches the saved-state registry and enables saved-state handles before
            // restoring from the registryState bundle; with no saved fragment state the restore
            // gets null.
            case 0:
                ComponentHost fragment2 = this.fragment;
                ((StateRegistry) fragment2.savedStateHolder.registry).performAttach();
                ArrayMapper.enableSavedStateHandles(fragment2);
                Bundle bundle = fragment2.savedFragmentState;
                fragment2.savedStateHolder.performRestore(bundle != null ? bundle.getBundle("registryState") : null);
                return;
            default:
                // Any other type copies the view model store's store into the lifecycle registry,
                // then calls onDispatch on each marker.
                ComponentHost fragment3 = this.fragment;
                fragment3.lifecycleRegistry.timeoutFuture = fragment3.viewModelStore.store;
                // CopyOnWriteArraySet iterates over a snapshot, so markers added or removed during
                // dispatch raise no ConcurrentModificationException.
                for (TimeoutMarker marker : (CopyOnWriteArraySet<TimeoutMarker>) fragment3.lifecycleRegistry.owner) {
                    marker.onDispatch();
                }
                return;
        }
    }
}
