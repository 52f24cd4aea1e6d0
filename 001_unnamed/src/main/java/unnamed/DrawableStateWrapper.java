/*
 * Lets a WrapperDrawable's state be shared through the framework's ConstantState mechanism. Kind 0
 * passes theme and configuration queries to the wrapped state. Kind 1 reports no changing
 * configurations and the default theme support.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Kind 0 wraps a ConstantState and builds a fresh WrapperDrawable per call; kind 1 always hands
 * out one existing WrapperDrawable.
 */
public final class DrawableStateWrapper extends Drawable.ConstantState {
    public final byte kind;
    public final Object delegate;

    public DrawableStateWrapper(Drawable.ConstantState constantState) {
        this.kind = 0;
        this.delegate = constantState;
    }

    public DrawableStateWrapper(WrapperDrawable wrappedDrawable) {
        this.kind = 1;
        this.delegate = wrappedDrawable;
    }

    @Override
    public final boolean canApplyTheme() {
        switch (this.kind) {
            case 0:
                return ((Drawable.ConstantState) this.delegate).canApplyTheme();
            default:
                return super.canApplyTheme();
        }
    }

    @Override
    public final int getChangingConfigurations() {
        switch (this.kind) {
            case 0:
                return ((Drawable.ConstantState) this.delegate).getChangingConfigurations();
            default:
                return 0;
        }
    }

    @Override
    public final Drawable newDrawable() {
        switch (this.kind) {
            case 0:
                // Each call builds a fresh wrapper around a new drawable from the wrapped state
                // and sets the wrapper's callback on that inner drawable, so the inner drawable's
                // invalidation requests go to the wrapper's callback.
                WrapperDrawable drawableWrapper = new WrapperDrawable(null);
                (drawableWrapper.drawable = ((Drawable.ConstantState) this.delegate).newDrawable()).setCallback(drawableWrapper.callback);
                return drawableWrapper;
            default:
                // Kind 1 returns the same instance on every call, so all callers share one
                // drawable and its state.
                return (WrapperDrawable) this.delegate;
        }
    }

    @Override
    public final Drawable newDrawable(Resources resources) {
        switch (this.kind) {
            case 0:
                WrapperDrawable drawableWrapper = new WrapperDrawable(null);
                (drawableWrapper.drawable = ((Drawable.ConstantState) this.delegate).newDrawable(resources)).setCallback(drawableWrapper.callback);
                return drawableWrapper;
            default:
                // For kind 1 the ConstantState default calls newDrawable(), so this also returns
                // the one shared wrapper.
                return super.newDrawable(resources);
        }
    }

    @Override
    public final Drawable newDrawable(Resources resources, Resources.Theme theme) {
        switch (this.kind) {
            case 0:
                WrapperDrawable drawableWrapper = new WrapperDrawable(null);
                (drawableWrapper.drawable = ((Drawable.ConstantState) this.delegate).newDrawable(resources, theme)).setCallback(drawableWrapper.callback);
                return drawableWrapper;
            default:
                // For kind 1 the ConstantState default calls newDrawable(resources), which again
                // ends in the shared wrapper.
                return super.newDrawable(resources, theme);
        }
    }
}
