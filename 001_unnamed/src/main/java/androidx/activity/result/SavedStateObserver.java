/*
 * Lifecycle observer that ties one result key of an ActivityResultRegistry to a callback for as
 * long as a lifecycle is running. On start it registers the callback and delivers any result
 * stored for the key while it was away. On stop it removes only the key's callback entry, leaving
 * the key registered. On destroy it unregisters the key entirely. The registry, key, callback and
 * contract are fixed at construction and read on every event.
 */
package androidx.activity.result;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

public final class SavedStateObserver implements LifecycleEventObserver {
    public final ActivityResultRegistry registry;
    public final String key;
    public final ActivityResultCallback callback;
    public final ActivityResultContract converter;

    public SavedStateObserver(ActivityResultRegistry registry, String key, ActivityResultCallback callback, ActivityResultContract converter) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.converter = converter;
    }

    @Override
    public final void onStateChanged(LifecycleOwner dispatcher, Lifecycle.Event event) {
        boolean equals = Lifecycle.Event.ON_START.equals(event);
        String str = this.key;
        ActivityResultRegistry registry = this.registry;
        if (equals) {
            // The registry's callback entry class is private: its public register puts the same entry.
            registry.register(str, this.converter, this.callback);
            Map hashMap = registry.mParsedPendingResults;
            // A result already parsed is taken out of the map before delivery, so a later start
            // does not deliver the same object again.
            if (hashMap.containsKey(str)) {
                Object obj = hashMap.get(str);
                hashMap.remove(str);
                this.callback.onActivityResult(obj);
            }
            // A raw ActivityResult stored in the pending bundle is removed and then converted with
            // the contract's parseResult, using its result code and data. A parsed result and a
            // raw one for the same key can both be delivered on one start.
            ActivityResult pendingResult = (ActivityResult) registry.mPendingResults.getParcelable(str);
            if (pendingResult != null) {
                registry.mPendingResults.remove(str);
                this.callback.onActivityResult(this.converter.parseResult(pendingResult.getResultCode(), pendingResult.getData()));
                return;
            }
            return;
        }
        // Events other than start, stop and destroy fall through and change nothing.
        if (!Lifecycle.Event.ON_STOP.equals(event)) {
            if (Lifecycle.Event.ON_DESTROY.equals(event)) {
                registry.unregister(str);
                return;
            }
            return;
        }
        // Stop drops only the callback mapping; the key itself stays registered, so the next start
        // can attach the callback again.
        registry.mKeyToCallback.remove(str);
    }
}
