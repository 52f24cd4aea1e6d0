/*
 * Layout listener that sets both the RecyclerView and a placeholder view to INVISIBLE (4) when the
 * list's first child is measured taller than the height of the view reporting the change.
 * Otherwise both are set to VISIBLE (0), which also covers a list with no children.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerLayoutSync implements View.OnLayoutChangeListener {
  public final RecyclerView recyclerView;

  public final View placeholderView;

  public RecyclerLayoutSync(RecyclerView recyclerView, View placeholderView) {
    this.recyclerView = recyclerView;
    this.placeholderView = placeholderView;
  }

  @Override
  public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft,
      int oldTop, int oldRight, int oldBottom) {
    final int visibility;
    View firstChild = this.recyclerView.getChildAt(0);
    if (firstChild != null && firstChild.getMeasuredHeight() > bottom - top) {
      visibility = 4;
    } else {
      visibility = 0;
    }
    this.recyclerView.setVisibility(visibility);
    this.placeholderView.setVisibility(visibility);
  }
}
