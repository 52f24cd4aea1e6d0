/*
 * SavedStateProvider whose output depends on kind: kind 0 snapshots an activity's ResultRegistry,
 * kind 1 drains pending work and handles ON_STOP before returning an empty Bundle, and any other
 * kind delegates to a SavedStateHolder.
 */
package unnamed;

import androidx.savedstate.SavedStateRegistry;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

public final class StateSaver2 implements SavedStateRegistry.SavedStateProvider {
    public final byte kind;
    public final Object target;

    public StateSaver2(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    @Override
    public final Bundle saveState() {
        final Bundle bundle;
        switch (this.kind) {
            case (byte) 0:
                ActivityBase activityBase = (ActivityBase) this.target;
                bundle = new Bundle();
                ResultRegistry resultRegistry = activityBase.registry;
                // values() and keySet() of one unchanged HashMap iterate in the same order, so
                // index i of the codes list pairs with index i of the keys list.
                HashMap hashMap = resultRegistry.codes;
                bundle.putIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS", new ArrayList(hashMap.values()));
                bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS", new ArrayList(hashMap.keySet()));
                bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS", new ArrayList(resultRegistry.launchedKeys));
                // The pending-result Bundle is cloned, so later changes to the registry's own
                // Bundle do not alter what was saved.
                bundle.putBundle("KEY_COMPONENT_ACTIVITY_PENDING_RESULT", (Bundle) resultRegistry.pendingResult.clone());
                return bundle;
            case (byte) 1:
                ActivityBase activityBase2 = (ActivityBase) this.target;
                // The loop has no body; polling continues until processPending returns false, and
                // ON_STOP is handled only after that.
                while (ActivityBase.processPending(activityBase2.pollPending())) {
                }
                activityBase2.lifecycle.handleEvent(Event2.ON_STOP);
                bundle = new Bundle();
                return bundle;
            default:
                return ((SavedStateHolder) this.target).toBundle();
        }
    }
}
