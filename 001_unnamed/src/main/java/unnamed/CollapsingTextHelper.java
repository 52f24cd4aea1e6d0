/*
 * Computes where a floating label's text is drawn, and at what size, colour and shadow, in its
 * collapsed and expanded states, and blends the two by an expansion fraction between 0 and 1.
 * calculateBounds lays the text out once at fraction 1 and once at fraction 0, derives the draw
 * origin of each state from its bounds and gravity, then rebuilds the layout for the current
 * fraction. recalculate interpolates those stored origins, together with the paint's colour,
 * letter spacing, fade alphas and shadow, and asks the view to redraw. Setters change the shared
 * fields and then call calculateBounds or recalculate, so the origins must be computed before
 * fractions are animated.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.animation.AnimationUtils;

/**
 * Computes the text layout and draw positions of a collapsing label in its expanded and collapsed
 * states as well as the transition between the two states.
 */
public final class CollapsingTextHelper {

  public final TextInputLayout view;

  /**
   * Layout rebuilt by calculateForFraction; its width and height feed the collapsed origin in
   * calculateBounds.
   */
  public StaticLayout textLayout;
  public float expandedTextWidth;
  public float expandedDrawX;
  public float currentDrawX;
  public float currentDrawY;
  public CharSequence expandedText;
  public CharSequence displayedText;
  public boolean isRtl;
  public CharSequence truncatedText;
  public ColorStateList collapsedTextColor;
  public ColorStateList expandedTextColor;
  public final RectF currentBounds;
  public final Rect collapsedBounds;
  public final Rect expandedBounds;
  public float collapsedDrawX;
  public float collapsedDrawY;
  public float expandedDrawY;
  public float currentTextSize;
  public float collapsedTextSize = 15.0F;
  public float expandedTextSize = 15.0F;
  public int[] drawableState;
  public float currentLetterSpacing;
  public int currentShadowColor;
  public float shadowRadius;
  public float shadowDx;
  public float shadowDy;
  public ColorStateList shadowColor;
  public float shadowRadiusTarget;
  public float shadowDxTarget;
  public float shadowDyTarget;
  public Typeface collapsedTypeface;
  public Typeface expandedTypeface;
  public Typeface currentTypeface;
  public Typeface collapsedTypefaceSource;
  public Typeface expandedTypefaceSource;
  public Typeface adjustedCollapsedTypeface;
  public Typeface adjustedExpandedTypeface;
  /**
   * One-shot flag that forces the next calculateForFraction to rebuild the layout; it is cleared
   * there.
   */
  public boolean needsRecalculate;
  /**
   * 0 gives the collapsed values and 1 gives the expanded values in every lerp in recalculate.
   */
  public float expandedFraction;
  public float collapsedFadeAlpha;
  public float expandedFadeAlpha;
  public float expandedLetterSpacing;
  public float collapsedLetterSpacing;
  public boolean includeDescent;
  public final TextPaint textPaint;
  public final TextPaint tmpPaint;
  public final TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;

  public final boolean useDirectionHeuristics = true;

  /**
   * Ratio of the interpolated text size to collapsedTextSize; 1 at fraction 0 and, for single-line
   * expanded text, at fraction 1.
   */
  public float currentScale;
  public final float lineSpacingMultiplier = 1.0F;
  public final boolean fallbackLineSpacing = true;

  public TypefaceCallback animationHelper;

  public TimeInterpolator positionInterpolator;
  public TimeInterpolator textSizeInterpolator;

  /**
   * Max-line count used for the last layout, compared against to detect a switch between the
   * collapsed and expanded line limits.
   */
  public int lastLayoutMode;
  public int collapsedGravity = Gravity.CENTER_VERTICAL;
  public int expandedGravity = Gravity.CENTER_VERTICAL;
  public int collapsedMaxLines = 1;
  public int expandedMaxLines = 1;
  /**
   * -1 means no fixed height, so getExpandedAscent measures the paint instead.
   */
  public int fixedLineHeight = -1;
  public int fixedCollapsedLineHeight = -1;
  public int lineCount;

  public CollapsingTextHelper(TextInputLayout view) {
    this.view = view;
    textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    tmpPaint = new TextPaint(textPaint);
    expandedBounds = new Rect();
    collapsedBounds = new Rect();
    currentBounds = new RectF();
    // Below API 31 this returns at once. On newer versions the source typefaces are still null
    // here, so both typefaces become null and calculateBounds(true) runs before any bounds have
    // been set.
    updateTypefaces(view.getContext().getResources().getConfiguration());
  }

  /**
   * Linear per-channel ARGB blend: ratio 0 gives color1 and 1 gives color2. Example: at ratio
   * 0.25, alpha from 0 to 255 gives 0*0.75 + 255*0.25 = 63.75, which rounds to 64.
   */
  public static int blendColors(float ratio, int color1, int color2) {
    final float inverseRatio = 1f - ratio;
    float a = (Color.alpha(color1) * inverseRatio) + (Color.alpha(color2) * ratio);
    float r = (Color.red(color1) * inverseRatio) + (Color.red(color2) * ratio);
    float g = (Color.green(color1) * inverseRatio) + (Color.green(color2) * ratio);
    float b = (Color.blue(color1) * inverseRatio) + (Color.blue(color2) * ratio);
    return Color.argb(Math.round(a), Math.round(r), Math.round(g), Math.round(b));
  }

  /**
   * The interpolator, when present, reshapes only the fraction, and the blend itself stays linear.
   * Example: 10 to 20 at 0.5 with no interpolator gives 15.
   */
  public static float lerp(
          float startValue, float endValue, float fraction, TimeInterpolator interpolator) {
    if (interpolator != null) {
      fraction = interpolator.getInterpolation(fraction);
    }
    return AnimationUtils.lerp(startValue, endValue, fraction);
  }

  /**
   * Uses only the origins and bounds stored by calculateBounds, so those must be current before
   * the fraction changes.
   */
  public final void recalculate() {
    float fraction = expandedFraction;
    float leftInterpolated = lerp(collapsedBounds.left, expandedBounds.left, fraction, positionInterpolator);
    currentBounds.left = leftInterpolated;
    // The vertical edge follows the draw origins, not the bounds' top values.
    currentBounds.top = lerp(collapsedDrawY, expandedDrawY, fraction, positionInterpolator);
    currentBounds.right = lerp(collapsedBounds.right, expandedBounds.right, fraction, positionInterpolator);
    currentBounds.bottom = lerp(collapsedBounds.bottom, expandedBounds.bottom, fraction, positionInterpolator);

    currentDrawX = lerp(collapsedDrawX, expandedDrawX, fraction, positionInterpolator);
    currentDrawY = lerp(collapsedDrawY, expandedDrawY, fraction, positionInterpolator);

    // Rebuilds the layout only if the size, spacing, typeface, width or line limit for this
    // fraction differs from the last one.
    calculateForFraction(fraction, false);
    view.postInvalidateOnAnimation();

    if (expandedLetterSpacing != collapsedLetterSpacing) {
      float letterSpacing = lerp(collapsedLetterSpacing, expandedLetterSpacing, fraction, AnimationUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR);
      textPaint.setLetterSpacing(letterSpacing);
    } else {
      textPaint.setLetterSpacing(expandedLetterSpacing);
    }

    // At fraction 1 the interpolator input is 0, so the expanded text is fully opaque, and it
    // fades out as the fraction falls.
    expandedFadeAlpha = 1f - lerp(0f, 1f, 1f - fraction, AnimationUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR);
    view.postInvalidateOnAnimation();
    collapsedFadeAlpha = lerp(1f, 0f, fraction, AnimationUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR);
    view.postInvalidateOnAnimation();

    // Compares the list references, not their colours, so two equal but distinct lists still take
    // the blending branch.
    if (expandedTextColor != collapsedTextColor) {
      // If the text colors differ between collapsed and expanded states, we animate between them.
      textPaint.setColor(
              blendColors(
                      fraction,
                      getColorForCurrentState(collapsedTextColor),
                      getColorForCurrentState(expandedTextColor)));
    } else {
      // The text colors are the same, so we apply the current color directly.
      textPaint.setColor(getColorForCurrentState(expandedTextColor));
    }

    // The shadow grows from nothing at fraction 0 to the target values at 1, with its colour
    // blended from transparent 0.
    shadowRadius = AnimationUtils.lerp(0f, shadowRadiusTarget, fraction);
    shadowDx = AnimationUtils.lerp(0f, shadowDxTarget, fraction);
    shadowDy = AnimationUtils.lerp(0f, shadowDyTarget, fraction);
    int currentShadowColor = blendColors(fraction, 0, getColorForCurrentState(shadowColor));
    this.currentShadowColor = currentShadowColor;

    textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, currentShadowColor);

    view.postInvalidateOnAnimation();
  }

  public final boolean isTextRtl(CharSequence text) {
    // The layout direction only picks which direction heuristic inspects the text; with
    // useDirectionHeuristics set, the text's own characters decide the result.
    boolean layoutDirIsRtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    return useDirectionHeuristics
            ? (layoutDirIsRtl ? FlagHolders.DEFAULT_STRICT : FlagHolders.DEFAULT).isRtlText(text, text.length())
            : layoutDirIsRtl;
  }

  // Measures the text for the given fraction and rebuilds the layout when anything changed.
  public final void calculateForFraction(float fraction, boolean forceRecalculate) {
    // With no text there is nothing to measure, and the layout and displayedText keep their old
    // values.
    if (expandedText == null) {
      return;
    }
    float expandedWidth = this.expandedBounds.width();
    float collapsedWidth = this.collapsedBounds.width();

    float textSize;
    float letterSpacing;
    Typeface typeface;
    // A fraction within 1e-5 of 1 counts as fully expanded. When the expanded state is
    // single-line, it uses the expanded size, spacing and width with a scale of 1. Otherwise it
    // keeps the collapsed size and scales by the interpolated ratio.
    if (Math.abs(fraction - 1f) < 1e-05F) {
      textSize = isSingleLineExpanded() ? expandedTextSize : collapsedTextSize;
      letterSpacing = isSingleLineExpanded() ? expandedLetterSpacing : collapsedLetterSpacing;
      currentScale = isSingleLineExpanded() ? 1f : lerp(collapsedTextSize, expandedTextSize, fraction, textSizeInterpolator) / collapsedTextSize;
      collapsedWidth = isSingleLineExpanded() ? expandedWidth : collapsedWidth;
      typeface = expandedTypeface;
    } else {
      textSize = collapsedTextSize;
      letterSpacing = collapsedLetterSpacing;
      typeface = collapsedTypeface;
      if (Math.abs(fraction - 0f) < 1e-05F) {
        currentScale = 1f;
      } else {
        // Example: collapsed 12, expanded 18 and fraction 0.5 with no interpolator give 15 / 12 =
        // 1.25.
        currentScale = lerp(collapsedTextSize, expandedTextSize, fraction, textSizeInterpolator) / collapsedTextSize;
      }
      // Keep the scaled text from exceeding the expanded width.
      float scaledDownTextSize = expandedTextSize / collapsedTextSize;
      // Example: ratio 1.5, collapsed width 200 and expanded width 240 give 300 > 240, so the
      // width becomes min(160, 200) = 160. forceRecalculate skips this narrowing.
      boolean ratioIsWide = !forceRecalculate && collapsedWidth * scaledDownTextSize > expandedWidth;
      if (ratioIsWide && isSingleLineExpanded()) {
        collapsedWidth = Math.min(expandedWidth / scaledDownTextSize, collapsedWidth);
      }
    }

    int int1;
    // The collapsed line limit applies below the midpoint and the expanded one from 0.5 upward.
    if (fraction < 0.5f) {
      int1 = collapsedMaxLines;
    } else {
      int1 = expandedMaxLines;
    }

    boolean shouldRecalculate = false;
    // A zero or negative width skips change detection and leaves the current size, spacing and
    // typeface untouched. A layout is then built only if displayedText is still null.
    if (collapsedWidth > 0f) {
      boolean textSizeChanged = currentTextSize != textSize;
      boolean letterSpacingChanged = currentLetterSpacing != letterSpacing;
      boolean typefaceChanged = currentTypeface != typeface;
      StaticLayout staticLayout = textLayout;
      boolean staticLayoutWidthChanged =
              staticLayout != null && collapsedWidth != staticLayout.getWidth();
      boolean maxLinesChanged = lastLayoutMode != int1;
      boolean changed =
              textSizeChanged
                      || letterSpacingChanged
                      || staticLayoutWidthChanged
                      || typefaceChanged
                      || maxLinesChanged
                      || needsRecalculate;
      currentTextSize = textSize;
      currentLetterSpacing = letterSpacing;
      currentTypeface = typeface;
      needsRecalculate = false;
      lastLayoutMode = int1;
      // Linear text is enabled whenever the text is drawn at a scale other than 1.
      textPaint.setLinearText(currentScale != 1f);
      shouldRecalculate = changed;
    }
    if (displayedText == null || shouldRecalculate) {
      textPaint.setTextSize(currentTextSize);
      textPaint.setTypeface(currentTypeface);
      textPaint.setLetterSpacing(currentLetterSpacing);
      this.isRtl = isTextRtl(expandedText);

      // Multiple lines only when either state allows them and the text is not right-to-left.
      int maxLines;
      if ((collapsedMaxLines <= 1 && expandedMaxLines <= 1) || isRtl) {
        maxLines = 1;
      } else {
        maxLines = int1;
      }

      // Only multi-line expanded text widens the layout by the scale; single-line text keeps the
      // possibly narrowed collapsedWidth.
      float availableWidth = collapsedWidth * (!isSingleLineExpanded() ? currentScale : 1f);

      textLayout =
              createStaticLayout(
                      maxLines, textPaint, expandedText, availableWidth, isRtl);
      displayedText = textLayout.getText();
    }
  }

  /**
   * Alignment comes from collapsedGravity and the isRtl field, while the isRtl argument goes only
   * to the builder. The width is truncated to an int.
   */
  public final StaticLayout createStaticLayout(
          int maxLines,
          TextPaint paint,
          CharSequence text,
          float availableWidth,
          boolean isRtl) {
    Layout.Alignment textAlignment;
    if (maxLines == 1) {
      // A single line always uses ALIGN_NORMAL.
      textAlignment = Layout.Alignment.ALIGN_NORMAL;
    } else {
      // The value 1 is View.LAYOUT_DIRECTION_RTL, so start and end gravity resolve to left or
      // right before masking.
      int effectiveCollapsedGravity = Gravity.getAbsoluteGravity(collapsedGravity, this.isRtl ? 1 : 0);
      switch (effectiveCollapsedGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
        case Gravity.CENTER_HORIZONTAL:
          textAlignment = Layout.Alignment.ALIGN_CENTER;
          break;
        case Gravity.RIGHT:
          textAlignment = this.isRtl ? Layout.Alignment.ALIGN_NORMAL : Layout.Alignment.ALIGN_OPPOSITE;
          break;
        default:
          textAlignment = this.isRtl ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
          break;
      }
    }
    StaticLayoutBuilder layoutBuilder =
        new StaticLayoutBuilder(text, paint, (int) availableWidth);
    layoutBuilder.ellipsize = truncateAt;
    layoutBuilder.isRtl = isRtl;
    layoutBuilder.alignment = textAlignment;
    layoutBuilder.includePad = false;
    layoutBuilder.maxLines = maxLines;
    layoutBuilder.lineSpacingAdd = 0.0F;
    layoutBuilder.lineSpacingMultiplier = lineSpacingMultiplier;
    layoutBuilder.useLineSpacingFromFallbacks = fallbackLineSpacing;
    layoutBuilder.configurer = null;
    return layoutBuilder.build();
  }

  /**
   * Returns the positive height above the baseline, because Paint.ascent() is negative. It is
   * measured on tmpPaint so that textPaint's current settings stay untouched.
   */
  public final float getExpandedAscent() {
    if (fixedLineHeight != -1) {
      return fixedLineHeight;
    }

    tmpPaint.setTextSize(expandedTextSize);
    tmpPaint.setTypeface(expandedTypeface);
    tmpPaint.setLetterSpacing(expandedLetterSpacing);
    return -tmpPaint.ascent();
  }

  /**
   * A null list gives 0, which is transparent. Without a drawable state the default colour is
   * used, and a state with no match also falls back to 0.
   */
  public final int getColorForCurrentState(ColorStateList colorStateList) {
    if (colorStateList == null) {
      return 0;
    }

    if (this.drawableState != null) {
      return colorStateList.getColorForState(this.drawableState, 0);
    }
    return colorStateList.getDefaultColor();
  }

  public final void updateTypefaces(Configuration configuration) {
    if (Build.VERSION.SDK_INT < 31) {
      return;
    }
    if (collapsedTypefaceSource != null) {
      adjustedCollapsedTypeface =
          ProfileFactory.adjustTypefaceWeight(configuration, collapsedTypefaceSource);
    }
    if (expandedTypefaceSource != null) {
      adjustedExpandedTypeface =
          ProfileFactory.adjustTypefaceWeight(configuration, expandedTypefaceSource);
    }
    // The expanded typeface is taken from the collapsed source and the collapsed typeface from the
    // expanded source. setCollapsedTypeface and setExpandedTypeface use the same pairing.
    expandedTypeface =
        adjustedCollapsedTypeface != null ? adjustedCollapsedTypeface : collapsedTypefaceSource;
    collapsedTypeface =
        adjustedExpandedTypeface != null ? adjustedExpandedTypeface : expandedTypefaceSource;
    calculateBounds(true);
  }

    // Recomputes the draw positions of both states, then applies the current fraction.
    public final void calculateBounds(boolean updateOrigins) {
      // With no size yet, the work is skipped unless origins are explicitly requested.
      if ((view.getHeight() <= 0 || view.getWidth() <= 0) && !updateOrigins) {
        return;
      }
      // Builds the fully expanded layout so that the paint holds the expanded size and typeface
      // for the measurements below.
      calculateForFraction(1f, updateOrigins);

      if (
          displayedText != null
          && textLayout != null) {
        // Single-line expanded text is ellipsized at the end to the layout width before its width
        // is measured.
        CharSequence originalText =
            isSingleLineExpanded()
                ? TextUtils.ellipsize(
                    displayedText, textPaint, (float) textLayout.getWidth(), truncateAt)
                : displayedText;
        truncatedText = originalText;
      }
      float fixedWidth = 0f;
      if (truncatedText != null) {
        fixedWidth = textPaint.measureText(truncatedText, 0, truncatedText.length());
      }
      expandedTextWidth = fixedWidth;
      int expandedAbsGrav = Gravity.getAbsoluteGravity(expandedGravity, isRtl ? 1 : 0);
      switch (expandedAbsGrav & Gravity.VERTICAL_GRAVITY_MASK) {
        case Gravity.BOTTOM:
          // ascent is negative, so this places the top of the text one ascent above the bottom
          // edge.
          expandedDrawY = expandedBounds.bottom + textPaint.ascent();
          break;
        case Gravity.TOP:
          expandedDrawY = expandedBounds.top;
          break;
        default:
          {
            // Centres the text's full ascent-to-descent height on the bounds' vertical centre.
            float textHeight = textPaint.descent() - textPaint.ascent();
            float textOffset = (textHeight / 2f);
            expandedDrawY = expandedBounds.centerY() - textOffset;
            break;
          }
      }
      // Masks the resolved absolute gravity, so a start or end value has already become left or
      // right here.
      switch (expandedAbsGrav & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
        case Gravity.CENTER_HORIZONTAL:
          expandedDrawX = expandedBounds.centerX() - expandedTextWidth / 2;
          break;
        case Gravity.RIGHT:
          expandedDrawX = expandedBounds.right - expandedTextWidth;
          break;
        default:
          {
            expandedDrawX = expandedBounds.left;
            break;
          }
      }
      // Text that fits is shifted back inside the bounds. Example: left 10, right 110, width 50
      // and drawX 80 give max(0, 10 - 80) = 0, then min(0, 110 - 130) = -20, so drawX becomes 60.
      if (expandedTextWidth <= expandedBounds.width()) {
        expandedDrawX += Math.max(0, expandedBounds.left - expandedDrawX);
        expandedDrawX += Math.min(0, expandedBounds.right - (expandedDrawX + expandedTextWidth));
      }

      // Re-applies the expanded settings to tmpPaint so that the fit test uses the expanded
      // metrics.
      tmpPaint.setTextSize(expandedTextSize);
      tmpPaint.setTypeface(expandedTypeface);
      tmpPaint.setLetterSpacing(expandedLetterSpacing);

      float ascent = -tmpPaint.ascent();
      if (tmpPaint.descent() + ascent <= expandedBounds.height()) {
        expandedDrawY += Math.max(0, expandedBounds.top - expandedDrawY);
        // getExpandedAscent returns fixedLineHeight when it is set, so that fixed height keeps the
        // text above the bottom edge.
        expandedDrawY += Math.min(0, expandedBounds.bottom - (getExpandedAscent() + expandedDrawY));
      }

      // Builds the collapsed layout next; the collapsed origin depends on its height and width.
      calculateForFraction(0f, updateOrigins);

      float textLayoutHeight = textLayout != null ? textLayout.getHeight() : 0f;
      // A multi-line collapsed layout uses its full layout width, while a single line uses the
      // measured width of the displayed text.
      float textCollapsedWidth =
          textLayout != null && collapsedMaxLines > 1
              ? textLayout.getWidth()
              : displayedText != null
                  ? textPaint.measureText(displayedText, 0, displayedText.length())
                  : 0f;
      lineCount = textLayout != null ? textLayout.getLineCount() : 0;
      int collapsedAbsGrav = Gravity.getAbsoluteGravity(collapsedGravity, isRtl ? 1 : 0);
      switch (collapsedAbsGrav & Gravity.VERTICAL_GRAVITY_MASK) {
        case Gravity.BOTTOM:
          // The text is bottom-aligned by its layout height, and includeDescent moves it down by
          // one descent.
          collapsedDrawY =
              collapsedBounds.bottom - textLayoutHeight + (includeDescent ? textPaint.descent() : 0f);
          break;
        case Gravity.TOP:
          collapsedDrawY = collapsedBounds.top;
          break;
        default:
          {
            collapsedDrawY = collapsedBounds.centerY() - (textLayoutHeight / 2f);
            break;
          }
      }
      switch (collapsedAbsGrav & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
        case Gravity.CENTER_HORIZONTAL:
          collapsedDrawX = collapsedBounds.centerX() - (textCollapsedWidth / 2f);
          break;
        case Gravity.RIGHT:
          collapsedDrawX = collapsedBounds.right - textCollapsedWidth;
          break;
        default:
          {
            collapsedDrawX = collapsedBounds.left;
            break;
          }
      }

      // Restores the layout for the current fraction, because the two passes above left it at
      // fraction 0.
      calculateForFraction(expandedFraction, false);

      view.postInvalidateOnAnimation();
      recalculate();
    }

  /**
   * Sets one list for both states, so the colour no longer changes across the transition. Nothing
   * happens if both states already hold this exact list.
   */
  public final void setExpandedTextColor(ColorStateList textColor) {
      // Only update and recalculate if the color(s) have actually changed
      if (expandedTextColor == textColor && collapsedTextColor == textColor) {
          return;
      }
      expandedTextColor = textColor;
      collapsedTextColor = textColor;
      calculateBounds(false);
  }

    /**
     * Returns whether the source changed and leaves recomputing bounds to the caller. The
     * animation helper is marked suppressed even when nothing changed.
     */
    public final boolean setCollapsedTypeface(Typeface typeface) {
      if (animationHelper != null) {
        animationHelper.suppressed = true;
      }
      if (collapsedTypefaceSource != typeface) {
        collapsedTypefaceSource = typeface;
        adjustedCollapsedTypeface =
            ProfileFactory.adjustTypefaceWeight(
                view.getContext().getResources().getConfiguration(), typeface);
        expandedTypeface =
            adjustedCollapsedTypeface == null ? collapsedTypefaceSource : adjustedCollapsedTypeface;
        return true;
      }
      return false;
    }

    public final void setExpansionFraction(float fraction) {
      // AppConfig.clamp is given bounds 0 and 1, and an unchanged value skips recalculate. Only
      // the interpolation reruns; the origins stay as calculateBounds left them.
      fraction = AppConfig.clamp(fraction, 0f, 1f);
      if (fraction != expandedFraction) {
        expandedFraction = fraction;
        recalculate();
      }
    }

    /**
     * Applies one typeface to both states and recomputes bounds once if either source changed.
     */
    public final void setExpandedTypeface(Typeface typeface) {
      boolean collapsedChanged = setCollapsedTypeface(typeface);

      boolean expandedChanged = expandedTypefaceSource != typeface;
      if (expandedChanged) {
        expandedTypefaceSource = typeface;
        adjustedExpandedTypeface =
            ProfileFactory.adjustTypefaceWeight(
                view.getContext().getResources().getConfiguration(), typeface);
        collapsedTypeface =
            adjustedExpandedTypeface == null ? expandedTypefaceSource : adjustedExpandedTypeface;
      }

      if (collapsedChanged || expandedChanged) {
          calculateBounds(false);
      }
    }

  /**
   * True only for exactly one line, so 0 or several lines count as multi-line.
   */
  public final boolean isSingleLineExpanded() {
    return expandedMaxLines == 1;
  }
}
