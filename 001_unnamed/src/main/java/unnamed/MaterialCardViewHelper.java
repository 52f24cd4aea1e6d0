package unnamed;

import com.tordavio.radio.R;
import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.motion.MotionUtils;

import com.google.android.material.shape.MaterialShapeDrawable;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Color;
import androidx.cardview.widget.CardView;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.google.android.material.card.MaterialCardView;

/**
 * Helper class for {@link com.google.android.material.card.MaterialCardView}
 */
public final class MaterialCardViewHelper {

  /**
   * Used for the inset a rounded corner cuts into the content: (1 - cos 45°) * r is about 0.293 *
   * r, so r = 10 gives about 2.93.
   */
  public static final double COS_45_DEGREES = Math.cos(Math.toRadians(45));

  /** Duration of the foreground animation (in millis) */
  public final int showDuration;
  public final int hideDuration;

  /** Interpolator used for the foreground's alpha animation */
  public final TimeInterpolator foregroundInterpolator;

  public boolean animatingForeground;

  public final MaterialCardView card;
  public final MaterialShapeDrawable shapeDrawable;

  /**
   * Shape drawable used as the card's foreground when the card is not clickable.
   */
  public final MaterialShapeDrawable compatShapeDrawable;

  /**
   * Used as the checked layer when no foreground drawable is given. It is shared by every card,
   * and is null above API 28, so the layer then holds null.
   */
  public static final ColorDrawable COMPAT_BACKGROUND =
      Build.VERSION.SDK_INT <= 28 ? new ColorDrawable() : null;

  public Drawable foregroundDrawable;

  public Drawable foregroundInsetDrawable;

  public RippleDrawable rippleDrawable;

  /**
   * Foreground used while the card is clickable.
   *
   * <p>Layers the ripple, the compat shape drawable and the foreground inset drawable.
   */
  public LayerDrawable layerDrawable;

  public MaterialShapeDrawable rippleShapeDrawable;

  public ColorPalette shapeAppearance;

  public final Rect contentRect = new Rect();

  /**
   * Stays -1 unless attribute index 3 is present. When set, it is applied as the size of all four
   * corners.
   */
  public float cardElevationOverride = -1;

  public ValueAnimator foregroundAnimator;

  /**
   * Current foreground alpha in the range 0..1. The next animation starts from this value.
   */
  public float foregroundAlpha = 0f;

  /**
   * If backgroundSet is true the card's background is left unchanged.
   */
  public boolean backgroundSet = false;

  public ColorStateList rippleColorStateList;

  public ColorStateList secondaryColorStateList;

  public int gravity;

  public int contentPaddingLeft;
  public int contentPaddingRight;

  public ColorStateList foregroundTint;

  public int insetDirection;

  public MaterialCardViewHelper(MaterialCardView card, AttributeSet attrs) {
    this.card = card;

    TypedArray attributes =
        card.getContext()
            .obtainStyledAttributes(
                attrs, Styleables.CARD_VIEW, 2130969462, 2131886386);

    shapeDrawable =
        new MaterialShapeDrawable(
            card.getContext(), attrs, 2130969462, 2131887544);
    shapeDrawable.initializeElevationOverlay(card.getContext());
    shapeDrawable.setShadowColor(Color.DKGRAY);

    ShapeAppearanceBuilder shapeAppearanceBuilder =
        new ShapeAppearanceBuilder(shapeDrawable.getShapeAppearanceModel());
    if (attributes.hasValue(3)) {
      cardElevationOverride = attributes.getDimension(3, 0f);
      shapeAppearanceBuilder.setAllCornerSizes(cardElevationOverride);
    }

    // Must exist before setShapeAppearance below, because that call writes the shape to this
    // drawable.
    compatShapeDrawable = new MaterialShapeDrawable();
    setShapeAppearance(shapeAppearanceBuilder.build());

    foregroundInterpolator =
        MotionUtils.resolveThemeInterpolator(card.getContext(), 2130969543, AnimationUtils.LINEAR_INTERPOLATOR);

    // Both durations fall back to 300 ms when the theme attribute is absent.
    showDuration = RadioHelpers.getIntThemeAttr(card.getContext(), 2130969533, 300);
    hideDuration = RadioHelpers.getIntThemeAttr(card.getContext(), 2130969532, 300);

    // The typed array must not be read after recycling, so this stays after its last use.
    attributes.recycle();
  }

  /**
   * Returns how far a corner treatment reaches into the content, and 0 for any other treatment.
   * For r = 20, ArcShape gives about 5.86 and PttStatusFormatter gives 10.
   */
  public static float getEdgeInset(CornerShape edgeTreatment, float cornerSize) {
    if (edgeTreatment instanceof ArcShape) {
      // The smallest inset is (1 - cos(45)) * r, where r is the corner size.
      return (float) ((1 - COS_45_DEGREES) * cornerSize);
    } else if (edgeTreatment instanceof PttStatusFormatter) {
      // Half of the corner size.
      return cornerSize / 2;
    }

    return 0;
  }

  /**
   * Largest edge inset over all corners of all stops. Null stops are skipped, and the result is 0
   * when there are none. The first treatment of each stop is measured against the top-left corner size.
   * The other three use cornerRadii[0..2] when present, otherwise the default shape's corner sizes
   * at the current bounds.
   */
  public final float getMaxEdgeInset() {
    float maxInset = 0f;
    ColorStop[] cornerTreatments = shapeAppearance.stops();
    for (ColorStop cornerTreatment : cornerTreatments) {
      if (cornerTreatment == null) {
        continue;
      }

      float topLeftInset = getEdgeInset(cornerTreatment.first,
          shapeDrawable.getTopLeftCornerResolvedSize());
      maxInset = Math.max(maxInset, topLeftInset);

      topLeftInset = getEdgeInset(cornerTreatment.second,
          shapeDrawable.getTopRightCornerResolvedSize());
      maxInset = Math.max(maxInset, topLeftInset);

      topLeftInset = getEdgeInset(cornerTreatment.third,
          shapeDrawable.getBottomRightCornerResolvedSize());
      maxInset = Math.max(maxInset, topLeftInset);

      topLeftInset = getEdgeInset(cornerTreatment.fourth,
          shapeDrawable.getBottomLeftCornerResolvedSize());
      maxInset = Math.max(maxInset, topLeftInset);
    }

    return maxInset;
  }

  /**
   * Built lazily, once. Later calls return the same instance, so changes go through
   * setDrawableByLayerId or setLayerInset rather than a rebuild. Layer order from the bottom:
   * ripple, compat shape, foreground.
   */
  public final LayerDrawable getLayerDrawable() {
    if (rippleDrawable == null) {
      rippleShapeDrawable = new MaterialShapeDrawable(ShapeAppearanceBuilder.toModel(shapeAppearance));
      rippleDrawable = new RippleDrawable(rippleColorStateList, null, rippleShapeDrawable);
    }

    if (layerDrawable == null) {
      Drawable[] drawables =
          new Drawable[] {rippleDrawable, compatShapeDrawable, foregroundInsetDrawable};
      layerDrawable = new LayerDrawable(drawables);
      FocusRingDrawable.install(card.getContext(), layerDrawable, rippleShapeDrawable);
      // The id on index 2 lets setForegroundDrawable swap the foreground layer. updateLayerInsets
      // addresses the same index.
      layerDrawable.setId(2, R.id.mtrl_card_checked_layer_id);
    }

    return layerDrawable;
  }

  /**
   * Adds no padding unless the card uses compat padding. Vertical padding is 1.5 times the
   * elevation. With elevation 4 and no corner padding this gives 6 vertical and 4 horizontal.
   */
  public final CompatInsetDrawable wrapWithCompatPadding(Drawable drawable) {
    int horizontalPadding = 0;
    int verticalPadding = 0;
    if (card.getUseCompatPadding()) {
      verticalPadding =
          (int)
              Math.ceil(
                  card.getMaxCardElevation() * 1.5f
                      + (shouldAddCornerPadding() ? getMaxEdgeInset() : 0f));
      horizontalPadding =
          (int)
              Math.ceil(card.getMaxCardElevation() + (shouldAddCornerPadding() ? getMaxEdgeInset() : 0f));
    }
    return new CompatInsetDrawable(drawable, horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
  }

  /**
   * Does nothing until getLayerDrawable has built the layer. Padding here covers both sides, so
   * elevation 4 gives 12 vertical and 8 horizontal.
   */
  public final void updateLayerInsets(int width, int height) {
    if (layerDrawable != null) {
      int horizontalPadding = 0;
      int verticalPadding = 0;
      if (card.getUseCompatPadding()) {
        verticalPadding =
            (int)
                Math.ceil(
                    (card.getMaxCardElevation() * 1.5f + (shouldAddCornerPadding() ? getMaxEdgeInset() : 0f))
                        * 2.0f);
        horizontalPadding =
            (int)
                Math.ceil(
                    (card.getMaxCardElevation() + (shouldAddCornerPadding() ? getMaxEdgeInset() : 0f))
                        * 2.0f);
      }
      // END and BOTTOM gravity pin the foreground layer to the end and bottom edges. Otherwise it
      // sits at the start and top.
      boolean isEnd = (gravity & Gravity.END) == Gravity.END;
      boolean isBottom = (gravity & Gravity.BOTTOM) == Gravity.BOTTOM;
      int rippleInsetStart =
          isEnd ? width - contentPaddingLeft - contentPaddingRight - horizontalPadding : contentPaddingLeft;
      int rippleInsetBottom =
          isBottom ? contentPaddingLeft : height - contentPaddingLeft - contentPaddingRight - verticalPadding;
      int rippleInsetEnd =
          isEnd ? contentPaddingLeft : width - contentPaddingLeft - contentPaddingRight - horizontalPadding;
      int rippleInsetTop =
          isBottom ? height - contentPaddingLeft - contentPaddingRight - verticalPadding : contentPaddingLeft;
      // In RTL the start and end insets swap, so END still means the visual end.
      if (card.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
        layerDrawable.setLayerInset(2, rippleInsetEnd, rippleInsetTop, rippleInsetStart, rippleInsetBottom);
      } else {
        layerDrawable.setLayerInset(2, rippleInsetStart, rippleInsetTop, rippleInsetEnd, rippleInsetBottom);
      }
    }
  }

  /**
   * Does nothing while there is no foreground drawable.
   */
  public final void setForegroundAlphaAnimated(boolean increase, boolean animate) {

    if (foregroundInsetDrawable == null) {
      return;
    }

    if (animate) {
      float to = 0f;
      if (increase) {
        to = 1f;
      }
      // Remaining fraction of the animation, scales the duration.
      float rate = foregroundAlpha;
      if (increase) {
        // Duration scales with the distance left to travel. Alpha 0.25 rising with a 300 ms show
        // duration gives rate 0.75 and 225 ms.
        rate = 1f - rate;
      }

      // A running animator is cancelled first so two animators never write the alpha at once.
      if (foregroundAnimator != null) {
        foregroundAnimator.cancel();
        foregroundAnimator = null;
      }

      foregroundAnimator = ValueAnimator.ofFloat(foregroundAlpha, to);
      foregroundAnimator.addUpdateListener(new AnimatorUpdateHandler(this, (byte) 2));
      foregroundAnimator.setInterpolator(foregroundInterpolator);
      foregroundAnimator.setDuration((long) (((increase ? showDuration : hideDuration) * rate)));
      foregroundAnimator.start();
    } else {
      // The drawable takes alpha 0..255, while foregroundAlpha is kept in 0..1.
      foregroundInsetDrawable.setAlpha(increase ? 255 : 0);
      foregroundAlpha = increase ? 1f : 0f;
    }
  }

  public final void setForegroundDrawable(Drawable foreground) {
    if (foreground != null) {
      // mutate() lets the tint and alpha below change only this instance, not other users of the
      // same drawable state.
      foregroundInsetDrawable = foreground.mutate();
      foregroundInsetDrawable.setTintList(foregroundTint);
      setForegroundAlphaAnimated(card.isChecked(), /* animate = */ false);
    } else {
      foregroundInsetDrawable = COMPAT_BACKGROUND;
    }

    // Before the layer drawable exists, the new foreground is picked up when getLayerDrawable
    // builds it.
    if (layerDrawable != null) {
      layerDrawable.setDrawableByLayerId(R.id.mtrl_card_checked_layer_id, foregroundInsetDrawable);
    }
  }

  public final void setShapeAppearance(ColorPalette shapeAppearance) {
    this.shapeAppearance = shapeAppearance;
    shapeDrawable.setShapeAppearanceModel(ShapeAppearanceBuilder.toModel(shapeAppearance));
    compatShapeDrawable.setShapeAppearanceModel(ShapeAppearanceBuilder.toModel(shapeAppearance));
    // The ripple shape exists only after getLayerDrawable, so it is updated only once created.
    if (rippleShapeDrawable != null) {
      rippleShapeDrawable.setShapeAppearanceModel(ShapeAppearanceBuilder.toModel(shapeAppearance));
    }
    // The shadow is drawn only for shapes that are not round rects.
    shapeDrawable.setShadowBitmapDrawingEnable(!shapeDrawable.isRoundRect());
  }

  /**
   * Corner padding applies only when corner overlap prevention, a round-rect shape and compat
   * padding all hold.
   */
  public final boolean shouldAddCornerPadding() {
    return card.getPreventCornerOverlap()
        && shapeDrawable.isRoundRect()
        && card.getUseCompatPadding();
  }

  /* Checks whether the card, or the ancestor whose pressed state it duplicates, is clickable. */
  public final boolean isClickableInHierarchy() {
      // Check if the card itself is clickable
      if (card.isClickable()) {
          return true;
      }
      // Walk up the ancestors while the view duplicates its parent's state
      View parent = card;
      // The walk stops at the first parent that is not a View, such as the view root.
      while (parent.isDuplicateParentStateEnabled() && parent.getParent() instanceof View) {
          parent = (View) parent.getParent();
      }
      return parent.isClickable(); // Return whether the last ancestor reached is clickable
  }

  public final void updateForeground() {
    Drawable newForegroundDrawable;
    Drawable actualForegroundDrawable = foregroundDrawable;

    // Set foreground drawable based on clickability
    if (isClickableInHierarchy()) {
      newForegroundDrawable = this.getLayerDrawable();
    } else {
      newForegroundDrawable = compatShapeDrawable;
    }

    foregroundDrawable = newForegroundDrawable;

    // Update the card's foreground only if there's a change
    if (actualForegroundDrawable != newForegroundDrawable) {
      // An existing InsetDrawable keeps its insets, and only its inner drawable is swapped.
      if (card.getForeground() instanceof InsetDrawable) {
        ((InsetDrawable) card.getForeground()).setDrawable(newForegroundDrawable);
        return;
      }
      card.setForeground(wrapWithCompatPadding(newForegroundDrawable));
    }
  }

  /**
   * Adjusts the content padding inside the MaterialCardView.
   *
   * <p>Offsets the content rect by the corner insets and then updates the compat padding of the card.
   *
   */
  public final void updateContentPadding() {
    float paddingOffset = 0f;

    // Determine the content padding offset based on various conditions
    boolean isCornerRadiusLargeAndNotRoundRect =
        card.getPreventCornerOverlap() && !shapeDrawable.isRoundRect();

    if (isCornerRadiusLargeAndNotRoundRect || shouldAddCornerPadding()) {
      paddingOffset = getMaxEdgeInset();
    }

    // Subtract the corner offset if corner overlap prevention is enabled and card padding is used
    if (card.getPreventCornerOverlap() && card.getUseCompatPadding()) {
      // Subtracts the arc inset of the card radius. Radius 10 removes about 2.93, so the offset
      // can go negative and shrink the padding below contentRect.
      paddingOffset -= (float) ((1 - COS_45_DEGREES) * card.getRadius());
    }

    // The cast truncates toward zero: 2.9 becomes 2 and -0.5 becomes 0.
    int padding = (int) paddingOffset;

    // Calculate the updated padding values
    int paddingLeftDelta = contentRect.left + padding;
    int paddingTopDelta = contentRect.top + padding;
    int paddingRightDelta = contentRect.right + padding;
    int paddingBottomDelta = contentRect.bottom + padding;

    // Set the updated padding values on the MaterialCardView
    card.setContentPadding(paddingLeftDelta, paddingTopDelta, paddingRightDelta, paddingBottomDelta);

    // update the card's compat padding
    CardView cardViewRef = card;
    // Setting the max elevation again makes CardView recompute its shadow padding: none without
    // compat padding, else the rounded-up shadow offsets of its background's radius.
    cardViewRef.setMaxCardElevation(cardViewRef.getMaxCardElevation());
  }

  /**
   * Updates the background and the foreground of the MaterialCardView.
   *
   * <p>Unless a background was set explicitly, sets the shape drawable wrapped with compat padding as
   * the card background. Then sets the foreground drawable wrapped with compat padding as the card
   * foreground.
   *
   */
  public final void updateBackground() {
    // Set the card background to a wrapped shape drawable if not already set
    if (!backgroundSet) {
      // An explicitly set background is kept, but the foreground is always replaced.
      card.setBackground(wrapWithCompatPadding(shapeDrawable));
    }
    card.setForeground(wrapWithCompatPadding(foregroundDrawable));
  }
}
