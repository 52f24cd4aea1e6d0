package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

public final class RecyclerViewLayoutRunner {
  public final RecyclerView recyclerView;

  public RecyclerViewLayoutRunner(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
  }

  public void scheduleLayout() {
    RecyclerView recyclerView = this.recyclerView;
    // Only when t and s are both set is i posted for the next animation frame. Otherwise A is set
    // and a full layout is requested.
    if (recyclerView.t && recyclerView.s) {
      RecyclerRunnable runnable = recyclerView.i;
      WeakHashMap weakMap = ViewHelper.weakMap;
      recyclerView.postOnAnimation(runnable);
      return;
    }
    recyclerView.A = true;
    recyclerView.requestLayout();
  }
}
