/*
 * Shows one info bubble view for an osmdroid marker inside a MapView, anchored at a GeoPoint with
 * bottom-centre alignment and pixel offsets. show hides any current bubble, fills the title,
 * clears the description, hides the extra and icon views, then adds bubbleView to mapView. hide
 * removes the bubble from its parent, and updateLayout re-applies the anchor and offsets while it
 * is shown. The static view ids must be set and bubbleView and mapView assigned before show can
 * attach anything.
 */
package unnamed;

import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.osmdroid.views.MapView;

public final class InfoBubble {
   public static int titleViewId;
   public static int descriptionViewId;
   public static int hiddenViewId;
   public static int iconViewId;
   public View bubbleView;
   /**
    * True only while show has attached bubbleView; hide and updateLayout do nothing when it is
    * false.
    */
   public boolean shown = false;
   public MapView mapView;
   public org.osmdroid.views.overlay.OverlayWithIW item;
   public org.osmdroid.util.GeoPoint anchor;
   public int offsetX;
   public int offsetY;
   public org.osmdroid.views.overlay.Marker boundItem = null;

   public final void hide() {
      if (this.shown) {
         this.shown = false;
         ((ViewGroup) this.bubbleView.getParent()).removeView(this.bubbleView);
         // boundItem is cleared with the view, so it is non-null only while a bubble is shown or
         // show is mid-way.
         this.boundItem = null;
      }
   }

   public final void updateLayout() {
      if (this.shown) {
         try {
            MapView.LayoutParams params = new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, this.anchor, MapView.LayoutParams.BOTTOM_CENTER, this.offsetX, this.offsetY);
            this.mapView.updateViewLayout(this.bubbleView, params);
         } catch (Exception e) {
            // Layout failures are rethrown on the main thread and ignored on any other thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
               throw e;
            }
         }
      }
   }

   public final void show(org.osmdroid.views.overlay.OverlayWithIW item, org.osmdroid.util.GeoPoint anchor, int offsetX, int offsetY) {
      // Hiding first keeps bubbleView from being added to a parent twice.
      this.hide();
      this.item = item;
      this.anchor = anchor;
      this.offsetX = offsetX;
      this.offsetY = offsetY;

      String title = item.getTitle();
      if (title == null) {
         title = "";
      }
      if (this.bubbleView != null) {
         TextView titleView = (TextView) this.bubbleView.findViewById(titleViewId);
         if (titleView != null) {
            titleView.setText(title);
         }

         Spanned desc = Html.fromHtml("");
         ((TextView) this.bubbleView.findViewById(descriptionViewId)).setText(desc);
         ((TextView) this.bubbleView.findViewById(hiddenViewId)).setVisibility(View.GONE);
      }

      // item must be a Marker, or this cast throws ClassCastException.
      this.boundItem = (org.osmdroid.views.overlay.Marker) item;
      if (this.bubbleView != null) {
         ImageView icon = (ImageView) this.bubbleView.findViewById(iconViewId);
         icon.setVisibility(View.GONE);
      }

      MapView.LayoutParams params = new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, this.anchor, MapView.LayoutParams.BOTTOM_CENTER, this.offsetX, this.offsetY);
      ViewGroup container = this.mapView;
      // shown becomes true only when both mapView and bubbleView exist; otherwise the fields are
      // updated but nothing is displayed.
      if (container != null && this.bubbleView != null) {
         container.addView(this.bubbleView, params);
         this.shown = true;
      }
   }
}
