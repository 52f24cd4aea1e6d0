/*
 * Margin layout parameters with nothing added: each of its three constructors passes its arguments
 * unchanged to the matching MarginLayoutParams constructor.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ExtendedMarginLayoutParams2 extends ViewGroup.MarginLayoutParams
{
    public ExtendedMarginLayoutParams2(int width, int height)
    {
        super(width, height);
    }


    public ExtendedMarginLayoutParams2(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    public ExtendedMarginLayoutParams2(ViewGroup.LayoutParams source)
    {
        super(source);
    }


}
