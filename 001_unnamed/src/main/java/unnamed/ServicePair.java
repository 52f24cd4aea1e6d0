package unnamed;

import androidx.activity.result.ActivityResultCallback;

/**
 * Immutable holder pairing a result callback with its settings (the result registry's entry).
 */
public final class ServicePair {
    public final ActivityResultCallback service;
    public final RadioUtils settings;

    public ServicePair(ActivityResultCallback serviceHandle, RadioUtils radioUtils) {
        this.service = serviceHandle;
        this.settings = radioUtils;
    }
}
