package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of an alert dialog. It keeps the paddings the dialog puts on it when the title or the
 * buttons are missing.
 */
public class RecycleListView extends ListView {
    public final int paddingTopNoTitle;
    public final int paddingBottomNoButtons;

    public RecycleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, androidx.appcompat.R.styleable.RecycleListView);
        this.paddingBottomNoButtons = a.getDimensionPixelOffset(androidx.appcompat.R.styleable.RecycleListView_paddingBottomNoButtons, -1);
        this.paddingTopNoTitle = a.getDimensionPixelOffset(androidx.appcompat.R.styleable.RecycleListView_paddingTopNoTitle, -1);
        a.recycle();
    }
}
