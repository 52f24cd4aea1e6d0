/*
 * Plain mutable holder of ids, flags, views, collaborators and state booleans for a single view
 * entry. It has no logic, so callers must keep these fields consistent with each other.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

public final class CallViewState {
    public int primaryId;
    public int secondaryId;
    public byte flags;
    public int position;
    public ViewEntry entry;
    public View rootView;
    public View contentView;
    public ViewHost host;
    public ViewLoader loader;
    public ViewController controller;
    public boolean visible;
    public boolean attached;
    public boolean expanded;
    public boolean restored;
    public boolean pending;
    public Bundle savedState;
}
