package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.shape.MaterialShapeDrawable;

import java.lang.ref.WeakReference;

/**
 * Keyboard-focus ring over a view's background. It is added as the top layer of the background's
 * LayerDrawable (a RippleDrawable is one) and fades in while the view is focused, following the
 * corner size of the shape layer it is given.
 */
public final class FocusRingDrawable extends Drawable {
    /** State set of a drawable that has not been given one yet. */
    public static final int[] EMPTY_STATE = new int[0];

    public final FocusRingState state;
    /** The shape layer whose corners the ring follows; held weakly as the layer may be replaced. */
    public WeakReference shapeLayer;
    /** 0 hidden .. 1 fully shown; animated through FocusRingAlphaProperty. */
    public float visibleFraction;
    /** Extra inset of the ring from the bounds: left, top, right, bottom (may be null). */
    public int[] padding;
    private ObjectAnimator fadeAnimator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();

    public FocusRingDrawable(FocusRingState source, Resources resources) {
        this.state = new FocusRingState(source);
        this.paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Adds a focus ring as the top layer of background when it is a LayerDrawable and returns it;
     * any other drawable gets none and null is returned.
     */
    public static FocusRingDrawable install(Context context, Drawable background, Drawable shape) {
        if (!(background instanceof LayerDrawable)) {
            return null;
        }
        FocusRingState ringState = new FocusRingState(null);
        ringState.ringColor = MaterialColors.getColor(context, androidx.appcompat.R.attr.colorPrimary, 0xFF000000);
        ringState.hasRingColor = true;
        ringState.ringWidth = Math.round(2.0f * context.getResources().getDisplayMetrics().density);
        FocusRingDrawable ring = new FocusRingDrawable(ringState, context.getResources());
        if (shape != null) {
            ring.shapeLayer = new WeakReference(shape);
        }
        ((LayerDrawable) background).addLayer(ring);
        return ring;
    }

    /** The focus ring layer of background, or null when it has none. */
    public static FocusRingDrawable find(Drawable background) {
        if (background instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) background;
            for (int i = 0; i < layers.getNumberOfLayers(); i++) {
                Drawable layer = layers.getDrawable(i);
                if (layer instanceof FocusRingDrawable) {
                    return (FocusRingDrawable) layer;
                }
            }
        }
        return null;
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.visibleFraction <= 0.0f || !this.state.hasRingColor) {
            return;
        }
        float half = this.state.ringWidth / 2.0f;
        Rect bounds = getBounds();
        int[] pad = this.padding;
        this.ringRect.set(bounds);
        if (pad != null && pad.length >= 4) {
            this.ringRect.left += pad[0];
            this.ringRect.top += pad[1];
            this.ringRect.right -= pad[2];
            this.ringRect.bottom -= pad[3];
        }
        this.ringRect.inset(half, half);
        float radius = 0.0f;
        Object shape = this.shapeLayer != null ? this.shapeLayer.get() : null;
        if (shape instanceof MaterialShapeDrawable) {
            radius = ((MaterialShapeDrawable) shape).getTopLeftCornerResolvedSize();
        }
        int color = this.state.ringColor;
        this.paint.setColor(color);
        this.paint.setAlpha(Math.round((color >>> 24) * this.visibleFraction));
        this.paint.setStrokeWidth(this.state.ringWidth);
        canvas.drawRoundRect(this.ringRect, radius, radius, this.paint);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    /** Fades the ring in when the state set holds state_focused and out when it no longer does. */
    @Override
    protected boolean onStateChange(int[] stateSet) {
        this.state.stateSet = stateSet;
        boolean focused = false;
        for (int s : stateSet) {
            if (s == android.R.attr.state_focused) {
                focused = true;
                break;
            }
        }
        float target = focused ? 1.0f : 0.0f;
        if (this.fadeAnimator != null) {
            this.fadeAnimator.cancel();
        }
        if (this.visibleFraction == target) {
            return false;
        }
        this.fadeAnimator = ObjectAnimator.ofFloat(this, new FocusRingAlphaProperty("visibleFraction"), target);
        this.fadeAnimator.start();
        return true;
    }

    @Override
    public ConstantState getConstantState() {
        return this.state;
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
