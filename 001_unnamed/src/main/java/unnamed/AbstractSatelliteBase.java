package unnamed;

import androidx.savedstate.SavedStateRegistry;

/**
 * Declares no members; subclasses supply the SavedStateProvider method.
 */
public abstract class AbstractSatelliteBase implements SavedStateRegistry.SavedStateProvider {}
