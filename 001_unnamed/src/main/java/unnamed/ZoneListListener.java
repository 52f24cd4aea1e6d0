package unnamed;

/**
 * The host of a ZoneListFragment (the activity the memories list is shown in). The fragment finds
 * it on attach, from the context itself or as a RadioActivity component, and drops it on detach;
 * the list's dialogs reach the activity through it.
 */
public interface ZoneListListener {
}
