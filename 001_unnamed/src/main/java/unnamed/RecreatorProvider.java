package unnamed;

import androidx.savedstate.SavedStateRegistry;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Saves the names of the classes to run again when the owner is recreated. It registers itself
 * under the Restarter key of the registry it is made for.
 */
public final class RecreatorProvider implements SavedStateRegistry.SavedStateProvider {
    public final Set classNames = new LinkedHashSet();

    public RecreatorProvider(TaggedHolder registry) {
        registry.registerProvider("androidx.savedstate.Restarter", this);
    }

    @Override
    public final Bundle saveState() {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("classes_to_restore", new ArrayList(this.classNames));
        return bundle;
    }
}
