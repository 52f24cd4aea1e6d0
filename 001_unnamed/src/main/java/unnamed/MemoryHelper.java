package unnamed;

import com.tordavio.radio.RadioActivity;

/**
 * Memory recall (UiTask): the recalled memory becomes the selected one, so the memory list
 * (ZoneListFragment) marks it and scrolls to it the next time it is built.
 */
public final class MemoryHelper {

    public static void applyMemory(RadioActivity activity, MemoryEntry entry) {
        AppLocator.getApp(activity).putSetting(PrefKeys.SELECTED_MEMORY_ID, entry.localId);
    }
}
