package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;

/**
 * Either a dialog builder holding dialog parameters and a theme, or a
 * fixed-size object pool, depending on the constructor used.
 */
public class DialogBuilder {
    /**
     * Holds DialogParams for the context constructors, an Object[] for the pool constructor, or a
     * Task. Calling a method meant for another mode fails with ClassCastException.
     */
    public final Object target;
    /**
     * Theme id in dialog mode, number of pooled objects in pool mode.
     */
    public int size;

    public DialogBuilder(Context context, int theme) {
        this.target = new DialogParams(new ContextThemeWrapper(context, AppDialog.resolveTheme(context, theme)));
        // The resolved theme goes to the wrapper context, while the unresolved value is kept and
        // passed to AppDialog.
        this.size = theme;
    }

    /**
     * Last in, first out; returns null when empty.
     */
    public Object acquire() {
        final Object[] instance = (Object[]) this.target;
        int index = this.size;
        if (index > 0) {
            final int index2 = index - 1;
            final Object instance3 = instance[index2];
            // Throws NullPointerException if the slot is null.
            instance3.getClass();
            // The slot is cleared so the pool drops its reference to a handed-out object.
            instance[index2] = null;
            this.size--;
            return instance3;
        }
        return null;
    }

    public AppDialog create() {
        DialogParams params = (DialogParams) this.target;
        AppDialog dialog = new AppDialog(params.context, size);
        View customTitle = params.customTitleView;
        DialogController controller = dialog.controller;
        // A custom title view takes precedence: title and icons are then ignored.
        if (customTitle != null) {
            controller.customTitleView = customTitle;
        } else {
            CharSequence title = params.title;
            if (title != null) {
                controller.title = title;
                TextView titleView = controller.titleView;
                if (titleView != null) {
                    titleView.setText(title);
                }
                controller.window.setTitle(title);
            }
            Drawable icon = params.icon;
            if (icon != null) {
                controller.icon = icon;
                controller.iconId = 0;
                ImageView iconView = controller.iconView;
                if (iconView != null) {
                    iconView.setVisibility(0);
                    controller.iconView.setImageDrawable(icon);
                }
            }
            // Applied after the drawable, so a resource id wins when both are set.
            int iconId = params.iconId;
            if (iconId != 0) {
                controller.icon = null;
                controller.iconId = iconId;
                ImageView iconView = controller.iconView;
                if (iconView != null) {
                    if (iconId != 0) {
                        iconView.setVisibility(0);
                        controller.iconView.setImageResource(controller.iconId);
                    } else {
                        iconView.setVisibility(8);
                    }
                }
            }
        }
        CharSequence message = params.message;
        if (message != null) {
            controller.message = message;
            TextView messageView = controller.messageView;
            if (messageView != null) {
                messageView.setText(message);
            }
        }
        CharSequence positiveText = params.positiveText;
        if (positiveText != null) {
            // -1, -2 and -3 are the positive, negative and neutral button ids from
            // DialogInterface.
            controller.setButton(-1, positiveText, params.positiveListener);
        }
        CharSequence negativeText = params.negativeText;
        if (negativeText != null) {
            controller.setButton(-2, negativeText, params.negativeListener);
        }
        CharSequence neutralText = params.neutralText;
        if (neutralText != null) {
            controller.setButton(-3, neutralText, params.neutralListener);
        }
        if (params.items != null || params.adapter != null) {
            AlertController$RecycleListView listView =
                    (AlertController$RecycleListView) params.inflater.inflate(controller.listLayout, null);
            int itemLayout = params.singleChoice ? controller.singleChoiceItemLayout : controller.listItemLayout;
            ListAdapter adapter = params.adapter;
            controller.adapter = adapter == null
                    ? new DialogListAdapter(params.context, itemLayout, android.R.id.text1, params.items)
                    : adapter;
            controller.checkedItem = params.checkedItem;
            if (params.onClickListener != null) {
                listView.setOnItemClickListener(new DialogItemClickListener(params, controller));
            }
            if (params.singleChoice) {
                // 1 is ListView.CHOICE_MODE_SINGLE.
                listView.setChoiceMode(1);
            }
            controller.listView = listView;
        }
        View view = params.view;
        // An explicit view takes precedence over a layout resource id.
        if (view != null) {
            controller.view = view;
            controller.viewLayoutResId = 0;
            controller.viewSpacingSpecified = false;
        } else {
            int layoutResId = params.viewLayoutResId;
            if (layoutResId != 0) {
                controller.view = null;
                controller.viewLayoutResId = layoutResId;
                controller.viewSpacingSpecified = false;
            }
        }
        dialog.setCancelable(params.cancelable);
        // Touching outside cancels the dialog only when it is cancelable.
        if (params.cancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.setOnCancelListener(params.onCancelListener);
        dialog.setOnDismissListener(params.onDismissListener);
        DialogKeyListener keyListener = params.onKeyListener;
        if (keyListener != null) {
            dialog.setOnKeyListener(keyListener);
        }
        return dialog;
    }

    /**
     * Duplicates are found by identity with a linear scan. When the pool is full the object is not
     * kept and false is returned.
     */
    public boolean release(final Object target) {
        final Object[] instance = (Object[]) this.target;
        for (int i = 0; i < this.size; ++i) {
            if (instance[i] == target) {
                Errors.illegalState("Already in the pool!");
                return false;
            }
        }
        final int size = this.size;
        if (size < instance.length) {
            instance[size] = target;
            ++this.size;
            return true;
        }
        return false;
    }

    public AppDialog show() {
        AppDialog dialog = create();
        dialog.show();
        return dialog;
    }

    public DialogBuilder(int max) {
        // The pool capacity must be positive.
        if (max <= 0) {
            Errors.illegalArgument("The max pool size must be > 0");
            throw null;
        }
        this.target = new Object[max];
    }

    public DialogBuilder(Context context) {
        this(context, AppDialog.resolveTheme(context, 0));
    }

    public DialogBuilder(int size, Task target) {
        this.size = size;
        this.target = target;
    }
}
