/*
 * Groups app-wide services built from the application context and a given config. Each service is
 * created once in the constructor and exposed as a final field.
 */
package unnamed;

import android.content.Context;

public final class ServiceLocator {
    public final Preferences appConfig;
    public final MediaButtonDispatcher preferences;
    public final ProbeTask clock;
    public final UpdateNotifier httpClient;

    public ServiceLocator(Context appContext, Preferences appConfig) {
        // A null config fails here, before any service is created.
        appConfig.getClass();
        MediaButtonDispatcher prefs = new MediaButtonDispatcher(appContext, (byte) 3);
        ProbeTask clock = new ProbeTask((byte) 13);
        UpdateNotifier httpClient = new UpdateNotifier(appContext, (byte) 2);

        this.appConfig = appConfig;
        this.preferences = prefs;
        this.clock = clock;
        this.httpClient = httpClient;
    }
}
