package unnamed;

import android.content.Context;

/**
 * The app's RF module as the satellite auto-tune checks it (DispatchFunction3): rfModule wraps the
 * app's radio driver, or is null while the app has none.
 */
public final class CommonUtils {
    public final RfModule rfModule;

    public CommonUtils(RadioScreen driver) {
        this.rfModule = driver != null ? new RfModule(driver) : null;
    }

    /** Read fresh on each call, so a driver attached or dropped since is seen. */
    public static CommonUtils getModuleManager(Context context) {
        return new CommonUtils(AppLocator.getApp(context).radioScreen);
    }
}
