/*
 * Holds what an alert dialog needs to build its content: button labels and their click messages,
 * title, message, icon, list and custom views, and layout resource ids read from the AlertDialog
 * theme attributes. The constructor ties a WeakButtonHandler to the dialog, reads the layouts and
 * requests a window feature on the dialog's delegate. setButtonInternal fills the text and message
 * pair for one button. The static helpers ensureViewGroup and hasTextEditor choose panel
 * containers and scan a view tree for editable text.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import java.lang.ref.WeakReference;

public final class AlertDialogHelper {
    /**
     * Refers to the dialog only through a WeakReference, so Messages obtained from it do not by
     * themselves keep the dialog reachable.
     */
    public final WeakButtonHandler buttonHandler;
    public Button positiveButton;
    public CharSequence message;
    public Message neutralMessage;
    public Message negativeMessage;
    public CharSequence neutralText;
    public CharSequence negativeText;
    public Drawable icon;
    public CharSequence positiveText;
    public boolean checked = false;
    public final int alertDialogLayout;
    public final Context context;
    public final boolean showTitle;
    public final int listLayout;
    public TextView messageView;
    public TextView titleView;
    public final int buttonPanelLayout;
    public View customPanel;
    public final int listItemLayout;
    public ImageView iconView;
    public final AppAlertDialog dialogInterface;
    public CharSequence title;
    public View customView;
    public NestedScrollView scrollView;
    public int iconResource;
    public Button negativeButton;
    public ListAdapter listAdapter;
    public Button neutralButton;
    public int checkedItem = 0;
    public int checkedPosition = -1;
    public Message positiveMessage;
    public RecycleListView listView;
    public int customViewLayoutId;
    public final int singleChoiceItemLayout;
    public final Window window;
    public final ButtonClickListener handler = new ButtonClickListener(this, (byte) 1);

    public AlertDialogHelper(Context context, AppAlertDialog dialogInterface, Window window) {
        this.context = context;
        this.dialogInterface = dialogInterface;
        this.window = window;

        WeakButtonHandler buttonHandler = new WeakButtonHandler();
        buttonHandler.reference = new WeakReference<>(dialogInterface);
        this.buttonHandler = buttonHandler;

        // Reads with no AttributeSet, alertDialogStyle as the default style attribute and no
        // default style resource. Each getter index is a position in the AlertDialog styleable
        // array, and recycle must come after the last read.
        TypedArray ta = context.obtainStyledAttributes(null, androidx.appcompat.R.styleable.AlertDialog, androidx.appcompat.R.attr.alertDialogStyle, 0);
        this.alertDialogLayout = ta.getResourceId(0, 0);
        ta.getResourceId(2, 0);
        this.buttonPanelLayout = ta.getResourceId(2, 0);
        ta.getResourceId(5, 0);
        this.listLayout = ta.getResourceId(4, 0);
        this.singleChoiceItemLayout = ta.getResourceId(7, 0);
        this.listItemLayout = ta.getResourceId(3, 0);
        this.showTitle = ta.getBoolean(6, true);
        ta.getDimensionPixelSize(1, 0);
        ta.recycle();
        // Feature id 1 is Window.FEATURE_NO_TITLE. AppCompat accepts window features only before
        // content is set, so this request sits in the constructor.
        dialogInterface.getDelegate().requestWindowFeature(1);
    }

    /**
     * Returns the given view when present, otherwise the fallback; a ViewStub in either role is
     * inflated first and the inflated view is cast to ViewGroup. When the view is present, the
     * fallback is detached from its parent so only one of them stays in the layout. With both null
     * the result is null, and a result that is not a ViewGroup throws ClassCastException.
     */
    public static ViewGroup ensureViewGroup(View view, View fallback) {
        if (view == null) {
            if (fallback instanceof ViewStub) {
                view = ((ViewStub) fallback).inflate();
            } else {
                view = fallback;
            }

            return (ViewGroup) view;
        } else {
            if (fallback != null) {
                ViewParent vp = fallback.getParent();
                if (vp instanceof ViewGroup) {
                    ((ViewGroup) vp).removeView(fallback);
                }
            }

            if (view instanceof ViewStub) {
                view = ((ViewStub) view).inflate();
            }

            return (ViewGroup) view;
        }
    }

    /**
     * Depth-first search that returns true when the view itself or any descendant reports
     * onCheckIsTextEditor.
     */
    public static boolean hasTextEditor(View view) {
        if (view.onCheckIsTextEditor()) {
            return true;
        } else if (!(view instanceof ViewGroup)) {
            return false;
        } else {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();

            // Children are visited from last to first, and the scan stops at the first match.
            while (childCount > 0) {
                --childCount;
                View child = group.getChildAt(childCount);
                if (hasTextEditor(child)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * which follows DialogInterface: -1 is positive, -2 negative and -3 neutral. A null listener
     * stores the text with a null message, so the button keeps its label. Any other which reports
     * an error and changes nothing.
     */
    public final void setButtonInternal(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        Message msg;
        if (listener != null) {
            // The message carries which as its what and the listener as its object.
            msg = this.buttonHandler.obtainMessage(which, listener);
        } else {
            msg = null;
        }

        if (which != -3) {
            if (which != -2) {
                if (which != -1) {
                    Errors.report("Button does not exist");
                } else {
                    this.positiveText = text;
                    this.positiveMessage = msg;
                }
            } else {
                this.negativeText = text;
                this.negativeMessage = msg;
            }
        } else {
            this.neutralText = text;
            this.neutralMessage = msg;
        }

    }
}
