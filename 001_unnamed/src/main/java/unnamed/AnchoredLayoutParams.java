/*
 * Margin layout parameters that carry extra per-child state: a scratch Rect, an enabled flag, a
 * dirty flag and an anchor view holder. Every constructor passes size and margins to the matching
 * MarginLayoutParams constructor, then sets the extra state the same way.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class AnchoredLayoutParams extends ViewGroup.MarginLayoutParams {
    /**
     * Allocated once per instance and final, so callers keep reusing the same Rect object.
     */
    public final Rect tempRect;
    public boolean enabled;
    public boolean dirty;
    public BaseViewHolder anchor;

    public AnchoredLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.tempRect = new Rect();
        this.enabled = true;
        this.dirty = false;
    }

    public AnchoredLayoutParams(int width, int height) {
        super(width, height);
        this.tempRect = new Rect();
        this.enabled = true;
        this.dirty = false;
    }
    public AnchoredLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
        this.tempRect = new Rect();
        this.enabled = true;
        this.dirty = false;
    }
    /**
     * Only size and margins come from source; its enabled, dirty and anchor values are not copied,
     * so the new object starts enabled, clean and with a null anchor.
     */
    public AnchoredLayoutParams(AnchoredLayoutParams source) {
        // The cast selects the MarginLayoutParams super constructor, so width, height and margins
        // are taken from source.
        super((ViewGroup.MarginLayoutParams) source);
        this.tempRect = new Rect();
        this.enabled = true;
        this.dirty = false;
    }
    public AnchoredLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
        this.tempRect = new Rect();
        this.enabled = true;
        this.dirty = false;
    }
}
