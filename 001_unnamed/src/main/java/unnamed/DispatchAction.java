package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Lifecycle observers made with a session, one per kind. Kind 0 (added when the session's
 * saved-state registry attaches): on the first ON_CREATE it makes again the classes the
 * registry listed under the Restarter key, then stops listening.
 */
public final class DispatchAction implements StateChangeObserver {
    public final Session session;
    public final byte kind;

    public DispatchAction(Session session, byte kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public void onStateChanged(Dispatcher source, Event2 event) {
        if (event != Event2.ON_CREATE) {
            throw new AssertionError("Next event must be ON_CREATE");
        }
        source.getLifecycle().removeObserver(this);
        Bundle restored = session.getSavedStateRegistry().consumeRestoredStateForKey("androidx.savedstate.Restarter");
        if (restored == null) {
            return;
        }
        ArrayList<String> classes = restored.getStringArrayList("classes_to_restore");
        if (classes == null) {
            throw new IllegalStateException("Bundle with restored state for the component \"androidx.savedstate.Restarter\" must contain list of strings by the key \"classes_to_restore\"");
        }
        for (String name : classes) {
            // Each listed class is made with its default constructor. TaskListener declares no
            // callback, so making it is all there is to do (guess: the recreated class has none).
            try {
                Class.forName(name, false, DispatchAction.class.getClassLoader())
                        .asSubclass(TaskListener.class).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Failed to instantiate " + name, e);
            }
        }
    }
}
