/*
 * On each global layout pass, finds the highest-indexed child of the container that is one of the
 * watched views and is showing. It then marks every child below that index as hidden from
 * accessibility and restores the rest. The hiddenViews list in LayoutState records which children
 * this listener has hidden, so a child's flag is changed only when its hidden state flips.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

public final class AccessibilityLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

  public final View anchorView;
  public final ViewGroup container;
  public final View footerView;
  public final LayoutState layoutState;
  public final View panelView;
  public final View toolbarView;

  public AccessibilityLayoutListener(ViewGroup container, LayoutState layoutState, View anchorView, View panelView, View toolbarView, View footerView) {
    super();

    this.container = container;

    this.layoutState = layoutState;

    this.anchorView = anchorView;
    this.panelView = panelView;
    this.toolbarView = toolbarView;
    this.footerView = footerView;
  }

  @Override
  public void onGlobalLayout() {
    ViewGroup parentView = this.container;

    int treeParityIndex = parentView.getChildCount() - 1;

    // Find the topmost of the watched views that is showing; children below it are hidden from accessibility
    while(true) {
      if(-1 >= treeParityIndex) {
        // No watched view is showing, so index 0 hides nothing and restores every child.
        treeParityIndex = 0;
        break;
      }

      View minimumChild = parentView.getChildAt(treeParityIndex);

      // The anchor view counts as showing when panelView is visible, not when the anchor itself
      // is.
      if(RadioHelpers.safeEquals(minimumChild, this.anchorView)) {
        if(this.panelView.getVisibility() == View.VISIBLE) {
          break;
        }
      } else if(RadioHelpers.safeEquals(minimumChild, this.toolbarView) || RadioHelpers.safeEquals(minimumChild, this.footerView)) {
        if(minimumChild.getVisibility() == View.VISIBLE) {
          break;
        }
      }

      treeParityIndex--;
    }

    int childCount = parentView.getChildCount();

    for(int childPos = 0; childPos < childCount; childPos++) {
      View child = parentView.getChildAt(childPos);
      // Example: five children with a visible toolbar at index 3 leave children 0 to 2 hidden and
      // children 3 and 4 accessible.
      boolean parity = childPos < treeParityIndex;
      ArrayList hiddenViews = this.layoutState.hiddenViews;

      if(parity != hiddenViews.contains(child)) {
        if(parity) {
          hiddenViews.add(child);
          // 4 is IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS, which hides the child and its
          // subtree; the 0 below is IMPORTANT_FOR_ACCESSIBILITY_AUTO.
          child.setImportantForAccessibility(4);
        } else {
          hiddenViews.remove(child);
          child.setImportantForAccessibility(0);
        }
      }
    }
  }
}
