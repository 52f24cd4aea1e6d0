package unnamed;

import com.tordavio.radio.RadioApp;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * One-argument callbacks on the RadioApp, one per kind.
 */
public final class CapListener implements Transform {
    public final RadioApp app;
    public final byte kind;

    public CapListener(RadioApp app, byte kind) {
        this.app = app;
        this.kind = kind;
    }

    @Override
    public Object apply(Object arg) {
        RadioApp app = this.app;
        switch (kind) {
            case 0:
                // The input device a key came from, or null when no device has the id.
                return InputDeviceUtils.getKeyDevice(((Integer) arg).intValue(), app);
            case 1: {
                // A received caller the backend named nobody for, from the app's RadioID data; null
                // for an id it doesn't hold.
                CallerInfo draft = (CallerInfo) arg;
                RadioIdRecord record = app.localDb.getRadioIdById(draft.radioId);
                return record == null ? null : CallerInfo.copy(draft, record.callsign, record.name, record.city, record.state,
                        record.country, null, null, null, null, null, null, null, null, null, null, 524225);
            }
            case 2:
            case 3:
                // The stored value of an account setting, or null when it was never set here.
                return app.getPref((PrefOption) arg);
            case 6: {
                // The server refused memories over a cap: the main screen tells the user.
                RadioActionHandler screen = app.radioActionHandler;
                if (screen != null) {
                    screen.apply(arg);
                }
                return RadioUtils2.UNIT;
            }
            case 7:
                app.talkerAlias = (String) arg;
                return RadioUtils2.UNIT;
            case 8:
                // The sysfs inventory was reported for this version.
                app.putCache(PrefKeys.SYSFS_INVENTORY.key, (String) arg);
                app.putSetting(PrefKeys.SYSFS_INVENTORY_VC, 311);
                return RadioUtils2.UNIT;
            case 9:
                // The sysfs inventory runs off the main thread.
                app.bgWorker.execute((Runnable) arg);
                return RadioUtils2.UNIT;
            case 11:
                // The account's radio id changed: the talker alias carries it.
                app.aliasComposer.refresh();
                return RadioUtils2.UNIT;
            case 4:
            case 5:
                // A setting read by its key: the stored string, or null.
                return app.preferences.getString((String) arg);
            case 10:
                try {
                    return app.lookupName((String) arg);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            case 12: {
                app.pendingAppUpdate = (PendingAppUpdate) arg;
                // The radio screen prompts for it and marks its menu (ActivityCondition kind 6), as after a refused sync.
                ActivityCondition screen = app.primaryCondition;
                if (screen != null) {
                    screen.call();
                }
                return RadioUtils2.UNIT;
            }
            default:
                throw new IllegalArgumentException("CapListener kind " + kind);
        }
    }
}
