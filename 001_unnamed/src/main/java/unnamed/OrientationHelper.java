/*
 * Maps view and layout-manager measurements onto one axis chosen at construction: orientation 0
 * reads horizontal values and any other value reads vertical ones. Each method switches on
 * orientation and reads either the view's AnchoredLayoutParams margins and tempRect, or the
 * LayoutManager's size, padding and measure mode. offsetChildren moves children along the same
 * axis. tempRect is one scratch rectangle shared by the inner-bound methods, so their calls must
 * not overlap.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;

public final class OrientationHelper {
   public final Rect tempRect;
   public final LayoutManager layoutManager;
   /**
    * Starts at Integer.MIN_VALUE, and no method of this class changes it.
    */
   public int lastStart;
   public final byte orientation;
   public OrientationHelper(LayoutManager layoutManager, byte orientation) {
      this.orientation = orientation;
      this.lastStart = Integer.MIN_VALUE;
      this.tempRect = new Rect();
      this.layoutManager = layoutManager;
   }

   /**
    * Only 0 and 1 are accepted; any other value goes to Errors.fail, and null is returned if that
    * call comes back.
    */
   public static OrientationHelper create(LayoutManager layout, int orientation) {
      switch (orientation) {
         case 0:
            return new OrientationHelper(layout, (byte) 0);
         case 1:
            return new OrientationHelper(layout, (byte) 1);
         default:
            Errors.fail("invalid orientation");
            return null;
      }
   }

   /**
    * Far edge of the view plus the inset held in its params' tempRect and its end margin: right
    * 200, inset 4 and margin 8 give 212.
    */
   public int getDecoratedEnd(View view) {
      int end;
      switch (this.orientation) {
         case 0: {
            AnchoredLayoutParams params =
               (AnchoredLayoutParams) view.getLayoutParams();
            end = view.getRight()
               + ((AnchoredLayoutParams) view.getLayoutParams()).tempRect.right
               + params.rightMargin;
            break;
         }
         default: {
            AnchoredLayoutParams params =
               (AnchoredLayoutParams) view.getLayoutParams();
            end = view.getBottom()
               + ((AnchoredLayoutParams) view.getLayoutParams()).tempRect.bottom
               + params.bottomMargin;
            break;
         }
      }
      return end;
   }

   /**
    * Decorated measured size from the layout manager plus both margins on the axis.
    */
   public int getDecoratedMeasurement(View view) {
      int measurement;
      switch (this.orientation) {
         case 0: {
            AnchoredLayoutParams params = (AnchoredLayoutParams) view.getLayoutParams();
            measurement = layoutManager.getDecoratedMeasuredWidth(view)
               + params.leftMargin
               + params.rightMargin;
            break;
         }
         default: {
            AnchoredLayoutParams params = (AnchoredLayoutParams) view.getLayoutParams();
            measurement = layoutManager.getDecoratedMeasuredHeight(view)
               + params.topMargin
               + params.bottomMargin;
            break;
         }
      }
      return measurement;
   }

   public int getDecoratedStart(View view) {
      int start;
      switch (this.orientation) {
         case 0: {
            AnchoredLayoutParams params =
               (AnchoredLayoutParams) view.getLayoutParams();
            start = layoutManager.getDecoratedMeasuredHeight(view)
               + params.topMargin
               + params.bottomMargin;
            break;
         }
         default: {
            AnchoredLayoutParams params =
               (AnchoredLayoutParams) view.getLayoutParams();
            start = layoutManager.getDecoratedMeasuredWidth(view)
               + params.leftMargin
               + params.rightMargin;
            break;
         }
      }
      return start;
   }

   /**
    * Mirror of getDecoratedEnd: the near edge minus the tempRect inset and the start margin.
    */
   public int getViewStart(View view) {
      int start;
      switch (this.orientation) {
         case 0: {
            AnchoredLayoutParams params =
               (AnchoredLayoutParams) view.getLayoutParams();
            start = view.getLeft()
               - ((AnchoredLayoutParams) view.getLayoutParams()).tempRect.left
               - params.leftMargin;
            break;
         }
         default: {
            AnchoredLayoutParams params =
               (AnchoredLayoutParams) view.getLayoutParams();
            start = view.getTop()
               - ((AnchoredLayoutParams) view.getLayoutParams()).tempRect.top
               - params.topMargin;
            break;
         }
      }
      return start;
   }

   /**
    * Returns the whole width or height, with no padding removed.
    */
   public int getStartAfterPadding() {
      int result;
      switch (this.orientation) {
         case 0:
            result = layoutManager.getWidth();
            break;
         default:
            result = layoutManager.getHeight();
            break;
      }
      return result;
   }

   /**
    * Width or height minus the end padding, the last coordinate inside it: width 1080 with right
    * padding 32 gives 1048.
    */
   public int getTotalSpace() {
      int result;
      switch (this.orientation) {
         case 0:
            result =
               layoutManager.getWidth()
               - layoutManager.getPaddingRight();
            break;
         default:
            result =
               layoutManager.getHeight()
               - layoutManager.getPaddingBottom();
            break;
      }
      return result;
   }

   public int getEndAfterPadding() {
      int result;
      switch (this.orientation) {
         case 0:
            result = layoutManager.getPaddingRight();
            break;
         default:
            result = layoutManager.getPaddingBottom();
            break;
      }
      return result;
   }

   /**
    * Returns the layout manager's measure mode on the axis, not a coordinate.
    */
   public int getEnd() {
      int end;
      switch (this.orientation) {
         case 0:
            end = layoutManager.getWidthMode();
            break;
         default:
            end = layoutManager.getHeightMode();
            break;
      }
      return end;
   }

   public int getStartPadding() {
      int padding;
      switch (this.orientation) {
         case 0:
            padding = layoutManager.getPaddingLeft();
            break;
         default:
            padding = layoutManager.getPaddingTop();
            break;
      }
      return padding;
   }

   /**
    * Space left between both paddings: 1080 − 24 − 32 = 1024.
    */
   public int getEndPadding() {
      int end;
      switch (this.orientation) {
         case 0:
            end = layoutManager.getWidth()
               - layoutManager.getPaddingLeft()
               - layoutManager.getPaddingRight();
            break;
         default:
            end = layoutManager.getHeight()
               - layoutManager.getPaddingTop()
               - layoutManager.getPaddingBottom();
            break;
      }
      return end;
   }

   /**
    * Fills tempRect with the view's transformed bounding box and returns its right or bottom edge;
    * the next inner call overwrites tempRect.
    */
   public int getDecoratedEndInner(View view) {
      Rect rect = this.tempRect;
      int end;
      switch (this.orientation) {
         case 0:
            layoutManager.getTransformedBoundingBox(view, true, rect);
            end = rect.right;
            break;
         default:
            layoutManager.getTransformedBoundingBox(view, true, rect);
            end = rect.bottom;
            break;
      }
      return end;
   }

   /**
    * Same as getDecoratedEndInner, but returns the left or top edge.
    */
   public int getDecoratedStartInner(View view) {
      Rect rect = this.tempRect;
      int start;
      switch (this.orientation) {
         case 0:
            layoutManager.getTransformedBoundingBox(view, true, rect);
            start = rect.left;
            break;
         default:
            layoutManager.getTransformedBoundingBox(view, true, rect);
            start = rect.top;
            break;
      }
      return start;
   }

   public void offsetChildren(int delta) {
      switch (this.orientation) {
         case 0:
            layoutManager.offsetChildrenHorizontal(delta);
            break;
         default:
            layoutManager.offsetChildrenVertical(delta);
            break;
      }
   }
}
