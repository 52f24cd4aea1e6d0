/*
 * Builds and updates the background of a MaterialButton. The background is a RippleDrawable whose
 * content is an InsetDrawable around a two-layer LayerDrawable (surface below, background above),
 * and whose mask is strokeDrawable. updateButtonBackground creates that tree from the shape, color
 * and inset fields. getRippleLayer walks the tree back down, so updateStrokeShape and updateTint
 * only take effect after a build has set rippleDrawable. updatePadding keeps the button's padding
 * in step with the insets, and rebuilds the background unless updatingPadding is set.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;

import java.lang.ref.WeakReference;
import com.google.android.material.shape.MaterialShapeDrawable;

public final class MaterialButtonHelper {
   public final MaterialButton button;
   public StateListShape shapeAppearanceOverlay;
   /**
    * These insets surround the layered content inside the ripple, and updatePadding also adds them
    * to the button's padding.
    */
   public int insetLeft;
   public int insetRight;
   public int insetTop;
   public int insetBottom;
   /**
    * Applied as outlineWidth on both the background and surface layers.
    */
   public int cornerRadius;
   /**
    * Set as the stroke width of the background layer after each rebuild.
    */
   public int strokeWidth;
   public ColorPalette shapeAppearance;
   public PorterDuff.Mode tintMode;
   public ColorStateList rippleColor;
   public ColorStateList tintList;
   public ColorStateList strokeColor;
   public int defaultRadius;
   public ItemTapListener colorBuilder;
   public MaterialShapeDrawable strokeDrawable;
   public RippleDrawable rippleDrawable;
   public boolean useColorAttr = false;
   /**
    * When true, updatePadding changes the padding without rebuilding the background.
    */
   public boolean updatingPadding = false;
   public boolean dirty = false;
   public boolean checked = false;
   public boolean visible = true;

   public MaterialButtonHelper(MaterialButton button, ColorPalette shapeAppearance) {
      this.button = button;
      this.shapeAppearance = shapeAppearance;
   }

   /**
    * Layer 0 of the ripple is the InsetDrawable. In the LayerDrawable inside it, index 0 is the
    * surface and index 1 is the background, so true returns the surface and false returns the
    * background. Before any build this returns null.
    */
   public final MaterialShapeDrawable getRippleLayer(boolean firstLayer) {
      LayerDrawable ripple = this.rippleDrawable;
      if(ripple != null && ripple.getNumberOfLayers() > 0) {
         int index = !firstLayer?1:0;
         return (MaterialShapeDrawable)((LayerDrawable)((InsetDrawable)this.rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(index);
      } else {
         return null;
      }
   }

   public final void updatePadding(int left, int top, int right, int bottom) {
      MaterialButton button = this.button;
      int paddingStart = button.getPaddingStart();
      int paddingTop = button.getPaddingTop();
      int paddingEnd = button.getPaddingEnd();
      int paddingBottom = button.getPaddingBottom();
      // The old insets are captured before they are overwritten, because the padding moves by new
      // minus old. For example, start padding 16 with the left inset going from 4 to 6 becomes 18.
      int oldLeft = this.insetLeft;
      int oldTop = this.insetTop;
      int oldRight = this.insetRight;
      int oldBottom = this.insetBottom;
      this.insetLeft = left;
      this.insetTop = top;
      this.insetRight = right;
      this.insetBottom = bottom;
      if(!this.updatingPadding) {
         this.updateButtonBackground();
      }

      // This runs even when the rebuild was skipped, so the padding tracks the stored insets.
      button.setPaddingRelative(paddingStart + left - oldLeft, paddingTop + top - oldTop, paddingEnd + right - oldRight, paddingBottom + bottom - oldBottom);
   }

   public final void updateStrokeShape() {
      // The background layer receives the shape model through u and, when one is set, the overlay
      // through p. The surface layer below receives the same calls.
      MaterialShapeDrawable layer = this.getRippleLayer(false);
      if(layer != null) {
         layer.u(this.shapeAppearance);
         StateListShape overlay = this.shapeAppearanceOverlay;
         if(overlay != null) {
            layer.p(overlay);
         }
      }

      MaterialShapeDrawable firstLayer = this.getRippleLayer(true);
      if(firstLayer != null) {
         firstLayer.u(this.shapeAppearance);
         StateListShape overlay = this.shapeAppearanceOverlay;
         if(overlay != null) {
            firstLayer.p(overlay);
         }
      }

      LayerDrawable ripple = this.rippleDrawable;
      Drawable drawable;
      ShapeAppearanceAware mask;
      // The mask is found by its android.R.id.mask layer id, and it is reshaped only if it accepts
      // a shape appearance.
      if(ripple != null && (drawable = ripple.findDrawableByLayerId(android.R.id.mask)) instanceof ShapeAppearanceAware) {
         mask = (ShapeAppearanceAware)drawable;
      } else {
         mask = null;
      }

      if(mask != null) {
         boolean isShapeDrawable = mask instanceof MaterialShapeDrawable;
         ColorPalette shape = this.shapeAppearance;
         // A MaterialShapeDrawable mask takes the same u and p calls. Any other shape-aware mask
         // gets the model converted by toShapeAppearanceModel, without the overlay.
         if(isShapeDrawable) {
            MaterialShapeDrawable maskShape = (MaterialShapeDrawable)mask;
            maskShape.u(shape);
            StateListShape overlay = this.shapeAppearanceOverlay;
            if(overlay != null) {
               maskShape.p(overlay);
               return;
            }
         } else {
            mask.setShapeAppearanceModel(shape.toShapeAppearanceModel());
         }
      }

   }

   public final void updateButtonBackground() {
      // The background layer gets the shape, the optional overlay, colorBuilder stored into E, the
      // elevation overlay, and the tint list and mode.
      MaterialShapeDrawable background = new MaterialShapeDrawable(this.shapeAppearance);
      StateListShape overlay = this.shapeAppearanceOverlay;
      if(overlay != null) {
         background.p(overlay);
      }

      ItemTapListener colorBuilder = this.colorBuilder;
      if(colorBuilder != null) {
         background.E = colorBuilder;
      }

      MaterialButton button = this.button;
      Context context = button.getContext();
      background.initializeElevationOverlay(context);
      background.setTintList(this.tintList);
      PorterDuff.Mode tintMode = this.tintMode;
      if(tintMode != null) {
         background.setTintMode(tintMode);
      }

      float width = (float)this.cornerRadius;
      ColorStateList rippleColor = this.rippleColor;
      // The outline width comes from cornerRadius and the outline color from rippleColor. The
      // state is re-evaluated only when the color list is a different object by reference.
      background.b.outlineWidth = width;
      background.invalidateSelf();
      ShapeDrawableState backgroundState = background.b;
      if(backgroundState.outlineColor != rippleColor) {
         backgroundState.outlineColor = rippleColor;
         background.onStateChange(background.getState());
      }

      MaterialShapeDrawable surface = new MaterialShapeDrawable(this.shapeAppearance);
      StateListShape surfaceOverlay = this.shapeAppearanceOverlay;
      if(surfaceOverlay != null) {
         surface.p(surfaceOverlay);
      }

      // The surface layer is tinted with color 0. Its outline color is also 0 unless useColorAttr
      // is set, in which case it is resolved from a theme attribute on the button.
      surface.setTint(0);
      float surfaceWidth = (float)this.cornerRadius;
      int color = 0;
      if(this.useColorAttr) {
         color = EmptyStateHelper.resolveColor(button.getContext(), CollectionUtil2.resolveAttribute(button, 2130968879));
      }

      surface.b.outlineWidth = surfaceWidth;
      surface.invalidateSelf();
      ColorStateList surfaceColors = ColorStateList.valueOf(color);
      ShapeDrawableState surfaceState = surface.b;
      if(surfaceState.outlineColor != surfaceColors) {
         surfaceState.outlineColor = surfaceColors;
         surface.onStateChange(surface.getState());
      }

      // A third shape, stored as strokeDrawable, becomes the ripple's mask. The ripple colors come
      // from strokeColor through BitWriter.toRippleColor.
      MaterialShapeDrawable maskDrawable = this.strokeDrawable = new MaterialShapeDrawable(this.shapeAppearance);
      StateListShape maskOverlay = this.shapeAppearanceOverlay;
      if(maskOverlay != null) {
         maskDrawable.p(maskOverlay);
      }

      this.strokeDrawable.setTint(-1);
      ColorStateList rippleColors = BitWriter.toRippleColor(this.strokeColor);
      // The array order sets the drawing order (surface first, background on top) and matches the
      // indices that getRippleLayer reads.
      Drawable[] layers = new Drawable[]{surface, background};
      LayerDrawable layerDrawable = new LayerDrawable(layers);
      int left = this.insetLeft;
      int top = this.insetTop;
      int right = this.insetRight;
      int bottom = this.insetBottom;
      InsetDrawable insetDrawable = new InsetDrawable(layerDrawable, left, top, right, bottom);
      MaterialShapeDrawable mask = this.strokeDrawable;
      this.rippleDrawable = new RippleDrawable(rippleColors, insetDrawable, mask);
      FocusRingDrawable.install(context, this.rippleDrawable, null);
      button.setInternalBackground(this.rippleDrawable);
      // This must run after rippleDrawable is assigned above, because getRippleLayer reads that
      // field. The stroke width and the button's drawable state then go onto the background layer.
      MaterialShapeDrawable layer = this.getRippleLayer(false);
      if(layer != null) {
         layer.setStrokeWidth(this.strokeWidth);
         layer.setState(button.getDrawableState());
      }

      // When the button's background holds a FocusRingDrawable, that drawable keeps a weak
      // reference to the background layer, which can be null.
      FocusRingDrawable focusRing = FocusRingDrawable.find(button.getBackground());
      if(focusRing != null) {
         focusRing.shapeLayer = new WeakReference<>(layer);
      }

   }

   public final void updateTint() {
      // Refreshes the outline width and color on the existing layers without rebuilding. If no
      // build has happened yet, both lookups return null and nothing changes.
      int color = 0;
      MaterialShapeDrawable layer = this.getRippleLayer(false);
      MaterialShapeDrawable firstLayer = this.getRippleLayer(true);
      if(layer != null) {
         float width = (float)this.cornerRadius;
         ColorStateList rippleColor = this.rippleColor;
         layer.b.outlineWidth = width;
         layer.invalidateSelf();
         ShapeDrawableState layerState = layer.b;
         if(layerState.outlineColor != rippleColor) {
            layerState.outlineColor = rippleColor;
            layer.onStateChange(layer.getState());
         }

         // The surface layer is refreshed only when the background layer exists too, and its color
         // stays 0 unless useColorAttr is set.
         if(firstLayer != null) {
            float firstWidth = (float)this.cornerRadius;
            if(this.useColorAttr) {
               MaterialButton button = this.button;
               color = EmptyStateHelper.resolveColor(button.getContext(), CollectionUtil2.resolveAttribute(button, 2130968879));
            }

            firstLayer.b.outlineWidth = firstWidth;
            firstLayer.invalidateSelf();
            ColorStateList colors = ColorStateList.valueOf(color);
            ShapeDrawableState firstState = firstLayer.b;
            if(firstState.outlineColor != colors) {
               firstState.outlineColor = colors;
               firstLayer.onStateChange(firstLayer.getState());
            }
         }
      }

   }
}
