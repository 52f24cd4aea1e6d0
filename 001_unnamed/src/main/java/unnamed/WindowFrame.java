package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A card frame: its padding is the shadow's insets (shadowBounds) plus the content padding set on
 * the card (contentPadding), applied through setPaddingInternal.
 */
public class WindowFrame extends FrameLayout {
    public final Rect shadowBounds = new Rect();
    public final Rect contentPadding = new Rect();

    public WindowFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setPaddingInternal(WindowFrame frame, int left, int top, int right, int bottom) {
        frame.setPadding(left, top, right, bottom);
    }
}
