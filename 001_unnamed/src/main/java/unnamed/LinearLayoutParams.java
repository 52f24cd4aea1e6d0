/*
 * Exposes LinearLayout.LayoutParams under a final subclass with no added fields or behavior; each
 * constructor goes straight to the matching superclass one, covering fixed sizes, XML attributes
 * and copying from other layout params.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class LinearLayoutParams extends LinearLayout.LayoutParams {

    public LinearLayoutParams(int width, int height) {
        super(width, height);
    }

    public LinearLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutParams(ViewGroup.LayoutParams mlp) {
        super(mlp);
    }

    public LinearLayoutParams(ViewGroup.MarginLayoutParams mlp) {
        super(mlp);
    }

    public LinearLayoutParams(LinearLayout.LayoutParams mlp) {
        super(mlp);
    }
}
