/*
 * Collects, in public mutable fields, everything an alert dialog is built from: title, message,
 * icon, three buttons with their listeners, list items or adapter, custom view, and the cancel,
 * dismiss and key listeners. Only the constructor does work. It keeps the context and looks up a
 * layout inflater from it, so both stay fixed for the object's life, while every other field is
 * set freely afterwards.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

/**
 * What an AlertBuilder collects before create() hands it to the dialog's controller.
 */
public final class AlertParams {
    public final Context context;
    public final LayoutInflater inflater;
    public int iconId = 0;
    public Drawable icon;
    public CharSequence title;
    public View customTitleView;
    public CharSequence message;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public CharSequence neutralText;
    public DialogInterface.OnClickListener neutralListener;
    public boolean cancelable = true;
    public DialogInterface.OnCancelListener onCancelListener;
    public DialogInterface.OnDismissListener onDismissListener;
    public DialogInterface.OnKeyListener onKeyListener;
    public CharSequence[] items;
    public ListAdapter adapter;
    public DialogInterface.OnClickListener onClickListener;
    public View view;
    public int viewLayoutResId;
    /**
     * Starts at -1, which is below every list position.
     */
    public int checkedItem = -1;
    public boolean singleChoice;

    public AlertParams(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
