/*
 * Runs one of several startup jobs chosen by the byte action code given at construction, so the
 * same Runnable class serves as different tasks. Action 0 runs only on API 33 and up, and only
 * while the locales metadata holder component is not yet enabled. It reads the app locales from
 * the first live delegate's LocaleManager and, if there are none, copies the locale tags kept by
 * AppLocalesStorageHelper into the system LocaleManager. It then enables the component so later
 * runs skip this work, and always sets AppDelegate.sLocalesChecked. Actions 1 and 2 register and
 * unregister the input listener; action 3 hands action 4 to a one-thread executor, and any other
 * code runs the profile install.
 */
package unnamed;

import android.app.LocaleManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import androidx.collection.ArraySet;
import androidx.core.app.AppLocalesStorageHelper;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AppStartupTask2 implements Runnable {
    public final Context context;
    /**
     * Selects the branch in run: 0 to 3 have their own cases, and every other value, including 4,
     * falls to the profile install.
     */
    public final byte action;

    public AppStartupTask2(final Context context, final byte action) {
        this.action = action;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= 33) {
                    final ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    if (context.getPackageManager().getComponentEnabledSetting(componentName) != 1 /* COMPONENT_ENABLED_STATE_ENABLED */) {
                        AppLocales locales;
                        resolved: {
                            if (sdk >= 33) {
                                ArraySet delegates = AppDelegate.sActivityDelegates;
                                Iterator iterator = delegates.iterator();
                                // Use the locale service of the first live delegate that has a context
                                while (true) {
                                    Object localeService;
                                    if (iterator.hasNext()) {
                                        // Delegates are held weakly, so collected entries come
                                        // back as null and are skipped.
                                        AppDelegate delegate = (AppDelegate) ((WeakReference) iterator.next()).get();
                                        if (delegate == null) {
                                            continue;
                                        }
                                        Context delegateContext = ((ContextHolder) delegate).context;
                                        if (delegateContext == null) {
                                            continue;
                                        }
                                        // Only the first delegate with a non-null context is
                                        // asked; if its locale service is null, the loop breaks
                                        // and the result is EMPTY without trying the other
                                        // delegates.
                                        localeService = delegateContext.getSystemService("locale");
                                    } else {
                                        localeService = null;
                                    }
                                    if (localeService != null) {
                                        LocaleList localeList = ((LocaleManager) localeService).getApplicationLocales();
                                        locales = new AppLocales(new LocaleListHolder(localeList));
                                        break resolved;
                                    }
                                    break;
                                }
                                locales = AppLocales.EMPTY;
                            } else {
                                locales = AppDelegate.sRequestedLocales;
                                if (locales == null) {
                                    locales = AppLocales.EMPTY;
                                }
                            }
                        }
                        // Stored tags are applied only when the framework reports no app locales,
                        // so locales the framework already holds are never overwritten.
                        if (locales.list.localeList.isEmpty()) {
                            final String storedTags = AppLocalesStorageHelper.readLocales(context);
                            Object localeService = context.getSystemService("locale");
                            if (localeService != null) {
                                ((LocaleManager) localeService).setApplicationLocales(LocaleList.forLanguageTags(storedTags));
                            }
                        }
                        // The state argument 1 enables the component, and the flags value 1 is
                        // PackageManager.DONT_KILL_APP, so the app is not killed by the change.
                        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                // Set on every path through action 0, including older SDKs and an already enabled
                // component.
                AppDelegate.sLocalesChecked = true;
                return;
            }
            case 1: {
                BluetoothPttInventory.registerInputListener(context);
                return;
            }
            case 2: {
                BluetoothPttInventory.unregisterInputListener(context);
                return;
            }
            case 3: {
                // With no core threads and an unbounded queue, the pool starts at most one worker
                // for the queued task, and the worker exits as soon as it is idle because the
                // keep-alive is zero.
                final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
                // Task 4 reaches the default branch, so installation runs on the worker thread.
                executor.execute(new AppStartupTask2(context, (byte)4));
                return;
            }
            default: {
                // Runs on whichever thread calls run; when it is reached through action 3, that is
                // the pool's worker thread.
                RadioHelpers.runProfileInstall(context, new DirectExecutor(), RadioHelpers.defaultKey, false);
                return;
            }
        }
    }
}
