package androidx.recyclerview.widget;

import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

import unnamed.ViewHelper;

public final class RecyclerViewLayoutRunner {
  public final RecyclerView recyclerView;

  public RecyclerViewLayoutRunner(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
  }

  public void scheduleLayout() {
    RecyclerView recyclerView = this.recyclerView;
    // Only when mHasFixedSize and mIsAttached are both set is mUpdateChildViewsRunnable posted for
    // the next animation frame. Otherwise mAdapterUpdateDuringMeasure is set and a full layout is
    // requested.
    if (recyclerView.mHasFixedSize && recyclerView.mIsAttached) {
      Runnable runnable = recyclerView.mUpdateChildViewsRunnable;
      WeakHashMap weakMap = ViewHelper.viewHelpers;
      recyclerView.postOnAnimation(runnable);
      return;
    }
    recyclerView.mAdapterUpdateDuringMeasure = true;
    recyclerView.requestLayout();
  }
}
