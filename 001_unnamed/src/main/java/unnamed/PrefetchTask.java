package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One item prefetch a list asks for between frames: the list, whether it is needed at once, the
 * list's scroll velocity and the item's distance from the viewport.
 */
public final class PrefetchTask {
    public boolean immediate;
    public int velocity;
    public int distance;
    public RecyclerView recyclerView;
}
