/*
 * Keeps state shared by every delegate in the process: a set of live delegates held through weak
 * references and guarded by sActivityDelegatesLock, the default night mode, locale fields, and a
 * cached auto-store-locales flag. setDefaultNightMode checks the mode, stores it and pushes it to
 * each live delegate. removeActivityDelegate drops a given delegate and any cleared references.
 * Subclasses supply the lifecycle and content-view operations.
 */
package unnamed;

import androidx.appcompat.app.AppLocalesMetadataHolderService;
import androidx.collection.ArraySet;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public abstract class AppDelegate {
    public static final SerialTaskQueue sLocaleManager = new SerialTaskQueue(new ThreadTaskRunner());
    /**
     * -100 lies outside the accepted range -1 to 3, so the first valid setDefaultNightMode call
     * always differs from it and is applied.
     */
    public static int sDefaultNightMode = -100;
    public static AppLocales sRequestedLocales = null;
    public static AppLocales sStoredLocales = null;
    public static Boolean sAutoStoreLocales = null;
    public static boolean sLocalesChecked = false;
    /**
     * Elements are WeakReferences to delegates. Iterate or change the set only while holding
     * sActivityDelegatesLock.
     */
    public static final ArraySet sActivityDelegates = new ArraySet(0);
    public static final Object sActivityDelegatesLock = new Object();
    public static final Object sAppLocalesStorageLock = new Object();

    /**
     * The flag is read from the "autoStoreLocales" metadata of the locales holder service on the
     * first call and cached for later calls. It is false when the service has no metadata bundle
     * or cannot be found.
     */
    public static boolean isAutoStoreLocalesEnabled(Context context) {
        if (sAutoStoreLocales == null) {
            try {
                BaseBundle bundle = AppLocalesMetadataHolderService.getServiceInfo(context).metaData;
                if (bundle != null) {
                    sAutoStoreLocales = Boolean.valueOf(bundle.getBoolean("autoStoreLocales"));
                } else {
                    sAutoStoreLocales = Boolean.FALSE;
                }
            } catch (PackageManager.NameNotFoundException e) {
                sAutoStoreLocales = Boolean.FALSE;
            }
        }
        return sAutoStoreLocales;
    }

    public static void removeActivityDelegate(ContextHolder contextHolder) {
        synchronized (sActivityDelegatesLock) {
            Iterator iterator = sActivityDelegates.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                AppDelegate appDelegate = (AppDelegate) ((WeakReference) iterator.next()).get();
                // Matches by identity. It also removes references the collector has cleared, so
                // dead entries don't build up.
                if (appDelegate == contextHolder || appDelegate == null) {
                    iterator.remove();
                }
            }
        }
    }

    public static void setDefaultNightMode(int mode) {
        // Values outside -1 to 3 are ignored without any error. Setting the mode that is already
        // stored notifies nobody.
        if (mode != -1 && mode != 0 && mode != 1 && mode != 2 && mode != 3) {
            return;
        }
        if (sDefaultNightMode != mode) {
            sDefaultNightMode = mode;
            synchronized (sActivityDelegatesLock) {
                Iterator iterator = sActivityDelegates.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    AppDelegate appDelegate = (AppDelegate) ((WeakReference) iterator.next()).get();
                    if (appDelegate != null) {
                        ContextHolder contextHolder = (ContextHolder) appDelegate;
                        // Each live delegate reapplies night mode at once. Cleared references are
                        // skipped here but not removed.
                        contextHolder.applyNightMode(true, true);
                    }
                }
            }
        }
    }

    public abstract void onStart();

    public abstract void onStop();

    public abstract boolean requestWindowFeature(int id);

    public abstract void setContentView(View view);

    public abstract void setContentViewWithParams(View view, ViewGroup.LayoutParams params);

    public abstract void setContentViewRes(int layoutResID);

    public abstract void setTitle(CharSequence title);
}
