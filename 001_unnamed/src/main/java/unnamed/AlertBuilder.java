/*
 * Either collects dialog settings and turns them into an AppAlertDialog, or acts as a
 * fixed-capacity stack of pooled objects, depending on which constructor filled target. In dialog
 * mode the setters write into the shared AlertParams and return this for chaining. create() then
 * copies those fields into the new dialog's AlertDialogHelper controller and wires its listeners,
 * and show() is create() followed by showing. In pool mode release() pushes onto the top of the
 * Object[] and acquire() pops the most recently released object.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * Either a dialog builder holding dialog parameters and a theme, or a
 * fixed-size object pool, depending on the constructor used.
 */
public class AlertBuilder {
    /**
     * Holds AlertParams for the context constructors, an Object[] for the pool constructor, or a
     * Task. Calling a method meant for another mode fails with ClassCastException.
     */
    public final Object target;
    /**
     * In dialog mode this is the theme value given to the constructor, which create() passes on to
     * AppAlertDialog. In pool mode it counts the occupied slots; slots 0 to size-1 hold pooled
     * objects, and the rest are null.
     */
    public int size;

    public AlertBuilder(Context context, int theme) {
        this.target = new AlertParams(new ContextThemeWrapper(context, AppAlertDialog.resolveDialogTheme(context, theme)));
        // The resolved theme goes to the wrapper context, while the unresolved value is kept and
        // passed to AppAlertDialog.
        this.size = theme;
    }

    /**
     * Works last-in first-out and returns null when the pool is empty. For example, with size 2 it
     * returns slot 1, nulls that slot and leaves size at 1.
     */
    public Object acquire() {
        final Object[] instance = (Object[]) this.target;
        int index = this.size;
        if (index > 0) {
            final int index2 = index - 1;
            final Object instance3 = instance[index2];
            // getClass() throws NullPointerException if the top slot holds null.
            instance3.getClass();
            // Clears the slot so the array stops referencing the object now handed out.
            instance[index2] = null;
            this.size--;
            return instance3;
        }
        return null;
    }

    /**
     * Builds a new dialog on each call from the current params, so a builder can produce several
     * dialogs.
     */
    public AppAlertDialog create() {
        AlertParams params = (AlertParams) this.target;
        AppAlertDialog dialog = new AppAlertDialog((ContextThemeWrapper) params.context, size);
        View customTitle = params.customTitleView;
        AlertDialogHelper controller = dialog.controller;
        // A custom title view takes precedence: title, icon and iconId are not applied at all in
        // that case.
        if (customTitle != null) {
            controller.customPanel = customTitle;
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
                controller.checkedItem = 0;
                ImageView iconView = controller.iconView;
                if (iconView != null) {
                    iconView.setVisibility(0);
                    controller.iconView.setImageDrawable(icon);
                }
            }
            // The iconId block runs after the drawable block. When both are set, the non-zero
            // resource id clears the drawable and wins. checkedItem holds the icon resource id
            // here.
            int iconId = params.iconId;
            if (iconId != 0) {
                controller.icon = null;
                controller.checkedItem = iconId;
                ImageView iconView = controller.iconView;
                if (iconView != null) {
                    if (iconId != 0) {
                        iconView.setVisibility(0);
                        controller.iconView.setImageResource(controller.checkedItem);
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
            // -1, -2 and -3 are DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and
            // BUTTON_NEUTRAL. A button is added only when its text is non-null, even if a listener
            // was given.
            controller.setButtonInternal(-1, positiveText, params.positiveListener);
        }
        CharSequence negativeText = params.negativeText;
        if (negativeText != null) {
            controller.setButtonInternal(-2, negativeText, params.negativeListener);
        }
        CharSequence neutralText = params.neutralText;
        if (neutralText != null) {
            controller.setButtonInternal(-3, neutralText, params.neutralListener);
        }
        // A list is built only when items or an adapter were supplied. A supplied adapter is used
        // as is, and items are wrapped in a DialogListAdapter only when there is no adapter.
        if (params.items != null || params.adapter != null) {
            RecycleListView listView =
                    (RecycleListView) params.inflater.inflate(controller.listLayout, null);
            int itemLayout = params.singleChoice ? controller.singleChoiceItemLayout : controller.listItemLayout;
            ListAdapter adapter = params.adapter;
            controller.listAdapter = adapter == null
                    ? new DialogListAdapter(params.context, itemLayout, android.R.id.text1, params.items)
                    : adapter;
            // Copied whether or not single-choice mode is on.
            controller.checkedPosition = params.checkedItem;
            if (params.onClickListener != null) {
                listView.setOnItemClickListener(new DialogItemClickListener(params, controller));
            }
            if (params.singleChoice) {
                // 1 is ListView.CHOICE_MODE_SINGLE, which lets the checked position be shown.
                listView.setChoiceMode(1);
            }
            controller.listView = listView;
        }
        // A view object takes precedence over a layout id. With neither set, the controller's
        // custom view fields are left untouched.
        View view = params.view;
        if (view != null) {
            controller.customView = view;
            controller.customViewLayoutId = 0;
            controller.checked = false;
        } else {
            int layoutResId = params.viewLayoutResId;
            if (layoutResId != 0) {
                controller.customView = null;
                controller.customViewLayoutId = layoutResId;
                controller.checked = false;
            }
        }
        // Outside-touch cancelling is turned on only for a cancelable dialog and is never
        // explicitly turned off here.
        dialog.setCancelable(params.cancelable);
        if (params.cancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        // The cancel and dismiss listeners are set even when null, while the key listener is set
        // only when non-null.
        dialog.setOnCancelListener(params.onCancelListener);
        dialog.setOnDismissListener(params.onDismissListener);
        DialogInterface.OnKeyListener keyListener = params.onKeyListener;
        if (keyListener != null) {
            dialog.setOnKeyListener(keyListener);
        }
        return dialog;
    }

    /**
     * Duplicates are detected by identity over the occupied slots only; a duplicate is reported
     * through Errors.stateError and false is returned. A full pool also returns false: with
     * capacity 2 and size 2, nothing is stored.
     */
    public boolean release(final Object target) {
        final Object[] instance = (Object[]) this.target;
        for (int i = 0; i < this.size; ++i) {
            if (instance[i] == target) {
                Errors.stateError("Already in the pool!");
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

    public AppAlertDialog show() {
        AppAlertDialog dialog = create();
        dialog.show();
        return dialog;
    }

    /**
     * size stays 0, so the pool starts empty with max free slots.
     */
    public AlertBuilder(int max) {
        if (max <= 0) {
            Errors.illegalArgument("The max pool size must be > 0");
            throw null;
        }
        this.target = new Object[max];
    }

    /**
     * Theme 0 is resolved first, and the resolved id is then handed to the two-argument
     * constructor as its theme.
     */
    public AlertBuilder(Context context) {
        this(context, AppAlertDialog.resolveDialogTheme(context, 0));
    }

    public AlertBuilder(int size, Task target) {
        this.size = size;
        this.target = target;
    }

    /**
     * The resource is resolved to text at once through the themed context. A later setTitle call
     * of either kind overwrites it.
     */
    public AlertBuilder setTitle(int titleId) {
        AlertParams params = (AlertParams) this.target;
        params.title = params.context.getText(titleId);
        return this;
    }

    public AlertBuilder setTitle(CharSequence title) {
        ((AlertParams) this.target).title = title;
        return this;
    }

    public AlertBuilder setMessage(int messageId) {
        AlertParams params = (AlertParams) this.target;
        params.message = params.context.getText(messageId);
        return this;
    }

    public AlertBuilder setMessage(CharSequence message) {
        ((AlertParams) this.target).message = message;
        return this;
    }

    /**
     * Only iconId is set; any drawable icon is kept, but create() lets a non-zero iconId override
     * it.
     */
    public AlertBuilder setIcon(int iconId) {
        ((AlertParams) this.target).iconId = iconId;
        return this;
    }

    public AlertBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        AlertParams params = (AlertParams) this.target;
        return setPositiveButton(params.context.getText(textId), listener);
    }

    public AlertBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        AlertParams params = (AlertParams) this.target;
        params.positiveText = text;
        params.positiveListener = listener;
        return this;
    }

    public AlertBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        AlertParams params = (AlertParams) this.target;
        return setNegativeButton(params.context.getText(textId), listener);
    }

    public AlertBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        AlertParams params = (AlertParams) this.target;
        params.negativeText = text;
        params.negativeListener = listener;
        return this;
    }

    public AlertBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        AlertParams params = (AlertParams) this.target;
        return setNeutralButton(params.context.getText(textId), listener);
    }

    public AlertBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        AlertParams params = (AlertParams) this.target;
        params.neutralText = text;
        params.neutralListener = listener;
        return this;
    }

    /**
     * singleChoice is not reset here, so calling this after setSingleChoiceItems keeps
     * single-choice mode and the old checked item.
     */
    public AlertBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        AlertParams params = (AlertParams) this.target;
        params.items = items;
        params.onClickListener = listener;
        return this;
    }

    /**
     * The checked item is shown checked; a click reports its position and leaves the dialog open.
     */
    public AlertBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        AlertParams params = (AlertParams) this.target;
        params.items = items;
        params.onClickListener = listener;
        params.checkedItem = checkedItem;
        params.singleChoice = true;
        return this;
    }

    /**
     * Clears the layout id so that create() uses this view.
     */
    public AlertBuilder setView(View view) {
        AlertParams params = (AlertParams) this.target;
        params.view = view;
        params.viewLayoutResId = 0;
        return this;
    }
}
