/*
 * Task whose byte kind selects one small job run by call: creating a named executor, returning the
 * shared UNIT marker, finding a serial port path, making a random UUID, reading a flag or building
 * a main-thread Handler. Kinds 0 to 15 each have a case, and any other kind creates the ysf-login
 * executor.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.tordavio.radio.RadioApp;
import com.tordavio.radio.service.RadioForegroundService;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public final class ProbeTask implements Task {
    public final byte kind;
    public ProbeTask(byte kind) { this.kind = kind; }

    /**
     * These constructors ignore their arguments and fix the kind to 7 and 11, whose cases only
     * return UNIT.
     */
    public ProbeTask(RadioController radioController) {kind = 7;}
    public ProbeTask(PttController pttController, NamedLabel namedLabel) { kind = 11; }

    @Override
    public final Object call() {
        switch(kind){
            case 0 -> {
                RadioApp instance = RadioApp.instance;
                var mainHandler = ListenerRegistry.mainHandler;
                // A refresh is scheduled only when the registry already holds cached state.
                if (ListenerRegistry.cachedState != null) {
                    ListenerRegistry.scheduleRefresh();
                }
                return RadioUtils2.UNIT;
            }
            case 1 -> {
                RadioApp instance = RadioApp.instance;
                return ExecutorFactory.create("ptt-wake");
            }
            case 2 -> {
                RadioApp instance = RadioApp.instance;
                return RadioUtils2.UNIT;
            }
            case 3 -> { return RadioUtils2.UNIT;}
            case 4 -> { return RadioUtils2.UNIT;}
            case 5 -> { return ExecutorFactory.create("rewind-subscription");}
            case 6 -> { return ExecutorFactory.create("rf-caller-lookup");}
            case 7 -> { return RadioUtils2.UNIT;}
            case 8 -> {
                String path;
                // Returns the first listed serial port path that exists on the file system; if
                // none exists, it falls back to ListUtils.firstOrNull of the same list.
                List ports = CodeTables.serialPorts;
                Iterator itr = ports.iterator();
                while (true) {
                    if (itr.hasNext()) {
                        Object it = itr.next();
                        String candidate = (String) it;
                        if (!new File(candidate).exists()) continue;
                        path = (String) it;
                    } else {
                        path = null;
                    }
                    String path2 = (String) path;
                    if (path2 == null) path2 = (String) ListUtils.firstOrNull(ports);
                    return path2;
                }
            }
            case 9 -> {
                // A new random UUID string on every call, in the standard 36-character hyphenated
                // form.
                UUID randUuid = UUID.randomUUID();
                String uuid = randUuid.toString();
                uuid.getClass();
                return uuid;
            }
            case 10 -> { return RadioUtils2.UNIT;}
            case 11 -> { return RadioUtils2.UNIT;}
            case 12 -> { return RadioUtils2.UNIT;}
            case 13 -> { return ActivityTaskHolder.initialized.get();}
            case 14 -> { return new Handler(Looper.getMainLooper());}
            // True while the foreground service's static instance is set.
            case 15 -> {return Boolean.valueOf(RadioForegroundService.instance != null);}
            default -> {
                return ExecutorFactory.create("ysf-login");
            }
        }
    }
}
