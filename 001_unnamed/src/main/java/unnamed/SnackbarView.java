package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The view of a TransientBar; it holds the bar's content. */
public class SnackbarView extends FrameLayout {
    public TransientBar bar;
    /** 0 slides the bar in and out, 1 fades it. */
    public int animationMode;
    /** True only while the bar adds this view to its container. */
    public boolean addingView;
    /** The margins the layout gave the view, before insets and offsets. */
    public Rect originalMargins;

    public SnackbarView(Context context) {
        super(context);
    }

    public final int getAnimationMode() {
        return this.animationMode;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (!this.addingView && params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            this.originalMargins = new Rect(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
            if (this.bar != null) {
                this.bar.updateMargins();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        TransientBar owner = this.bar;
        if (owner != null && owner.pendingLayout) {
            owner.pendingLayout = false;
            owner.animateViewIn();
        }
    }
}
