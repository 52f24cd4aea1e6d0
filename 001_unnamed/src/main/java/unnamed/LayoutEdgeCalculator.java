/*
 * Measures a child view's edges and the parent's extent along one axis of a RecyclerView layout
 * manager. Orientation 0 uses left/right and width, and any other value uses top/bottom and
 * height. Edges include the child's margins and the tempRect insets stored in its
 * AnchoredLayoutParams.
 */
package unnamed;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;

public final class LayoutEdgeCalculator {

  public final  byte orientation;
  public final LayoutManager layout;

  public LayoutEdgeCalculator(LayoutManager layout, byte orientation) {
    super();

    this.orientation = orientation;
    this.layout = layout;
  }

  public int getEnd(View view) {
    switch(this.orientation) {
      case 0: {
        AnchoredLayoutParams params = (AnchoredLayoutParams)view.getLayoutParams();
        // End edge = right + tempRect.right + rightMargin; for example, right 100, inset 4 and
        // margin 8 give 112.
        int calculatedEnd = view.getRight() +
          ((AnchoredLayoutParams)view.getLayoutParams()).tempRect.right;
        return calculatedEnd + params.rightMargin;
      }

      default: {
        AnchoredLayoutParams params = (AnchoredLayoutParams)view.getLayoutParams();
        int calculatedEnd = view.getBottom() + ((AnchoredLayoutParams)view.getLayoutParams()).tempRect.bottom;
        return calculatedEnd + params.bottomMargin;
      }
    }
  }

  public int getStart(View view) {
    switch(this.orientation) {
      case 0: {
        AnchoredLayoutParams params = (AnchoredLayoutParams)view.getLayoutParams();
        // Start edge subtracts the inset and the margin: left 20, inset 4 and margin 8 give 8.
        int calculatedStart = view.getLeft() -
          ((AnchoredLayoutParams)view.getLayoutParams()).tempRect.left;
        return calculatedStart - params.leftMargin;
      }

      default: {
        AnchoredLayoutParams params = (AnchoredLayoutParams)view.getLayoutParams();
        int calculatedStart = view.getTop() - ((AnchoredLayoutParams)view.getLayoutParams()).tempRect.top;
        return calculatedStart - params.topMargin;
      }
    }
  }

  public int getAvailableSpace() {
    switch(this.orientation) {
      case 0:
        // End of the usable area, excluding end padding; the padding on the start side is not
        // subtracted here.
        return this.layout.getWidth() - this.layout.getPaddingEnd();

      default:
        return this.layout.getHeight() - this.layout.getPaddingBottom();
    }
  }

  public int getTotalSpace() {
    switch(this.orientation) {
      case 0:
        // Full size, including padding.
        return this.layout.getWidth();

      default:
        return this.layout.getHeight();
    }
  }

}
