/*
 * Transform whose behaviour kind selects: kinds 0 and 1 map a String through ArrayMapper with the
 * stored Context, and any other kind decides whether an archive File may replace the installed
 * app, returning a Boolean.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UpdateChecker implements Transform {
    public final byte kind;
    public final Context appContext;

    public UpdateChecker(Context context, byte kind) {
        this.kind = kind;
        this.appContext = context;
    }

    @Override
    public final Object apply(Object value) {
        switch (this.kind) {
            case 0: {
                String it = (String) value;
                Context context = appContext;
                it.getClass();
                context.getClass();
                return ArrayMapper.map(context, it);
            }
            case 1: {
                String it = (String) value;
                Context context = appContext;
                List indexOrder = SatellitePassesFragment.indexOrder;
                it.getClass();
                return ArrayMapper.map(context, it);
            }
            default: {
                File file = (File) value;
                file.getClass();
                AtomicBoolean running = ActivityTaskHolder.initialized;

                // Below API level 33, the file is accepted without any check.
                if (Build.VERSION.SDK_INT < 33) {
                    return true;
                }

                boolean valueOf = false;
                try {
                    ApkIdentity installed = UpdateSupport.getInstalledSignatureInfo(appContext);
                    // Without signature information for the installed app, the update is refused.
                    if (installed == null) {
                        return false;
                    }
                    PackageManager packageManager = appContext.getPackageManager();
                    packageManager.getClass();
                    ApkIdentity archive = UpdateSupport.getArchiveSignatureInfo(packageManager, file);

                    HashSet digests = installed.signerDigests;
                    // Accepts only an archive with the same package name, a strictly higher
                    // versionCode and signer digests that include every installed one, and the
                    // installed set must not be empty. For example, installed version 5 against
                    // archive version 5 returns false.
                    if (archive != null && archive.packageName.equals(installed.packageName) && archive.versionCode > installed.versionCode && !digests.isEmpty() && archive.signerDigests.containsAll(digests)) {
                        valueOf = true;
                    }

                    return valueOf;
                } catch (Exception e) {
                    // Any exception is logged as a warning with its message, or with its class
                    // name when the message is null, and the file is refused.
                    String message = e.getMessage();
                    Logger.log('W', "UR-SYNC", "Update check failed: %s",
                            new Object[]{message == null ? e.getClass().getSimpleName() : message});
                    return false;
                }
            }
        }
    }
}
