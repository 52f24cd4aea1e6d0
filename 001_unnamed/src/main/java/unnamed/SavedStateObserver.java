package unnamed;

import java.util.HashMap;

public final class SavedStateObserver implements StateChangeObserver {
    public final ResultRegistry registry;
    public final String key;
    public final ResultCallback callback;
    public final RadioUtils converter;

    public SavedStateObserver(ResultRegistry registry, String key, ResultCallback callback, RadioUtils converter) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.converter = converter;
    }

    @Override
    public final void onStateChanged(Dispatcher dispatcher, Event2 event) {
        // ON_START attaches the callback and flushes stored results. ON_STOP detaches the callback
        // but keeps the key. ON_DESTROY unregisters the key.
        boolean equals = Event2.ON_START.equals(event);
        String str = this.key;
        ResultRegistry registry = this.registry;
        if (equals) {
            registry.keyToCallback.put(str, new CallbackEntry(this.callback, this.converter));
            HashMap hashMap = registry.parsedPendingResults;
            // A result already parsed is delivered first. A raw pending result is then parsed and
            // delivered too, so one start can fire twice.
            if (hashMap.containsKey(str)) {
                Object obj = hashMap.get(str);
                // The entry is removed before the callback runs, so a result is delivered at most
                // once.
                hashMap.remove(str);
                this.callback.onResult(obj);
            }
            PendingResult pendingResult = (PendingResult) registry.pendingResults.getParcelable(str);
            if (pendingResult != null) {
                // Dropped before delivery for the same reason: each raw result is handed over
                // once.
                registry.pendingResults.remove(str);
                this.callback.onResult(this.converter.parseResult(pendingResult.resultCode, pendingResult.data));
                return;
            }
            return;
        }
        if (!Event2.ON_STOP.equals(event)) {
            if (Event2.ON_DESTROY.equals(event)) {
                registry.unregister(str);
                return;
            }
            return;
        }
        registry.keyToCallback.remove(str);
    }
}
