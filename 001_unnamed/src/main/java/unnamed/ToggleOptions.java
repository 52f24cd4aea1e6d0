package unnamed;

import java.io.Serializable;

/**
 * The options a toggle change is reported with (DispatchFunction kind 0 passes them on to the
 * ToggleListener unread). It declares nothing of its own.
 */
public final class ToggleOptions implements Serializable {
}
