/*
 * A single Transform whose behavior is picked by the tag byte given at construction, with every
 * case acting on the shared owner controller. Tag 0 posts the task wrapped in a TaskCallRunnable
 * to the owner's main handler. Tag 1 passes the list, wrapped in a CallerSheetAction, to the
 * owner's syncExecutor. Tag 2 writes a list of at most 100 entries into the owner's contact store.
 * Any other tag reads a string preference. Tags 0–2 return RadioUtils2.UNIT.
 */
package unnamed;

import com.tordavio.radio.RadioApp;

import java.util.List;

public final class DispatchFunction2 implements Transform {
    public final byte tag;
    public final RadioController owner;

    public DispatchFunction2(RadioController owner, byte tag) {
        this.tag = tag;
        this.owner = owner;
    }

    @Override
    public final Object apply(Object obj) {
        byte tag = this.tag;
        RadioController owner = this.owner;
        switch (tag) {
            case 0: {
                Task task = (Task) obj;
                // getClass() is called only so that a null argument throws NullPointerException
                // before any work is done; the same check appears in every case.
                task.getClass();
                owner.mainHandler.post(new TaskCallRunnable(task, (byte) 2));
                return RadioUtils2.UNIT;
            }
            case 1: {
                List hits = (List) obj;
                hits.getClass();
                DispatchFunction2 syncExecutor = owner.syncExecutor;
                CallerSheetAction taskDispatcher5 = new CallerSheetAction(owner, hits, (byte) 26);
                syncExecutor.apply(taskDispatcher5);
                return RadioUtils2.UNIT;
            }
            case 2: {
                List s = (List) obj;
                s.getClass();
                final LastHeardStore source = owner.contactSource;
                if (source != null) {
                    // The version is read before the lock is taken so it can be compared with the
                    // store's version once the lock is held.
                    int i = owner.contactVersion;
                    // A list of 150 goes through ListUtils.take(s, 100); a list of 100 or fewer is
                    // kept unchanged.
                    if (s.size() > 100) {
                        s = ListUtils.take(s, 100);
                    }
                    synchronized (source.lock) {
                        List list = source.current;
                        if (list != null) {
                            // The write happens only if the store already holds a list and its
                            // version still equals the one read above; otherwise the result is
                            // dropped.
                            if (i == source.version) {
                                source.current = s;
                                source.snapshot = s;
                                // The previously pending job is handed in along with a 2000 ms
                                // delay, and the handle returned replaces it.
                                source.pending = ExecutorFactory.reschedule(source.executor, source.pending, 2000L, new ActionTask2(source, (byte) 14)::call);
                            }
                        }
                    }
                }
                return RadioUtils2.UNIT;
            }
            default: {
                String str = (String) obj;
                str.getClass();
                RadioApp radioApp = owner.radioApp;
                // Returns null when the owner has no RadioApp.
                return radioApp != null ? radioApp.preferences.getString(str) : null;
            }
        }
    }
}
