package unnamed;

import android.content.Context;
import android.os.SystemClock;

/**
 * ListenerRegistry's two main-thread tasks; the kind selects which. Kind 3 (tickTask) asks for a
 * refresh and comes back every second while a radio state is cached, so elapsed times move on.
 * Kind 4 (refreshTask) builds the radio status from the cached controller, keeps its mode and
 * title as ListenerRegistry.sink, and hands that event to every listener and to the tile.
 */
public final class RegistryTask implements Runnable {
    public final byte kind;

    public RegistryTask(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3:
                if (ListenerRegistry.cachedState == null) {
                    return;
                }
                ListenerRegistry.scheduleRefresh();
                ListenerRegistry.getMainHandler().postDelayed(this, 1000L);
                return;
            default:
                ListenerRegistry.lastTriggerTime = SystemClock.elapsedRealtime();
                ListenerRegistry.running.set(false);
                TaggedHolder state = ListenerRegistry.cachedState;
                if (state == null) {
                    return;
                }
                Context context = (Context) state.payload;
                RadioStatus status = (RadioStatus) ListenerRegistry.secondaryScheduler.combine(state.companion, context);
                CallbackEvent event = new CallbackEvent(status.mode, status.title,
                        status.audioPath == AudioPath2.TX ? Long.valueOf(status.txStartTime) : null);
                ListenerRegistry.sink = event;
                ListenerRegistry.initialized = true;
                // A snapshot of the array: listeners added or removed meanwhile don't disturb it.
                for (EventCallback listener : ListenerRegistry.listeners) {
                    listener.onEvent(event);
                }
                RadioHelpers.updateTileState(context, event);
                return;
        }
    }
}
