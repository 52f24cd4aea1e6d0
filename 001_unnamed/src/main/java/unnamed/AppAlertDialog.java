/*
 * Builds and lays out an alert dialog from the settings held in its AlertDialogHelper controller.
 * onCreate sets the layout, finds its panels, fills or hides each one from the values already in
 * the controller, and writes the views it finds back into the controller. getButton, setTitle and
 * the key handlers then reach those views through the controller. The theme passed to the
 * superclass comes from resolveDialogTheme. Key events go to the message scroll view before the
 * default dialog handling.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;

import com.tordavio.radio.R;

import java.util.WeakHashMap;

public final class AppAlertDialog extends BaseAlertDialog implements DialogInterface {
    /**
     * The controller is built during field initialisation, which runs after the superclass
     * constructor returns, so getContext() and getWindow() already give this dialog's context and
     * window.
     */
    public final AlertDialogHelper controller = new AlertDialogHelper(getContext(), this, getWindow());

    public AppAlertDialog(ContextThemeWrapper wrapper, int themeResId) {
        super(wrapper, resolveDialogTheme(wrapper, themeResId));
    }

    /**
     * An id with a non-zero top byte is returned unchanged. An id such as 0 has no such byte, so
     * the theme's alertDialogTheme attribute is resolved and its resource id is returned instead.
     */
    public static int resolveDialogTheme(Context context, int themeResId) {
        // A value with a package byte is already a theme resource id
        if ((themeResId >>> 24 & 0xFF) >= 1) {
            return themeResId;
        } else {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(com.tordavio.radio.R.attr.alertDialogTheme, typedValue, true);
            return typedValue.resourceId;
        }
    }

    /**
     * Maps the DialogInterface button constants (-1 positive, -2 negative, -3 neutral) to the
     * buttons stored by onCreate. Any other value returns null.
     */
    public final Button getButton(int whichButton) {
        AlertDialogHelper controller = this.controller;
        switch (whichButton) {
            case -3:
                return controller.neutralButton;
            case -2:
                return controller.negativeButton;
            case -1:
                return controller.positiveButton;
            default:
                return null;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AlertDialogHelper controller = this.controller;
        // The content view must be set before any findViewById call on the window, because every
        // panel looked up below comes from this layout.
        int res = controller.alertDialogLayout;
        controller.dialogInterface.setContentView(res);
        Context context = controller.context;
        Window window = controller.window;

        View parentPanel = window.findViewById(R.id.parentPanel);
        View topPanel = parentPanel.findViewById(R.id.topPanel);
        View contentPanel = parentPanel.findViewById(R.id.contentPanel);
        View buttonPanel = parentPanel.findViewById(R.id.buttonPanel);

        ViewGroup customContainer = (ViewGroup) parentPanel.findViewById(R.id.customPanel);

        // A ready-made custom view takes precedence. Otherwise the layout id is inflated with
        // customContainer supplying only the layout parameters (attachToRoot is false). A layout
        // id of 0 means there is no custom view at all.
        View view = controller.customView;
        if (view == null) {
            if (controller.customViewLayoutId != 0) {
                view = LayoutInflater.from(context).inflate(controller.customViewLayoutId, customContainer, false);
            } else {
                view = null;
            }
        }

        boolean hasCustomView = view != null;
        // The window flag is set unless a custom view is present and
        // AlertDialogHelper.hasTextEditor reports a text editor inside it.
        if (!hasCustomView || !AlertDialogHelper.hasTextEditor(view)) {
            window.setFlags(131072, 131072);
        }

        if (hasCustomView) {
            FrameLayout alertParent = (FrameLayout) window.findViewById(R.id.custom);
            alertParent.addView(view, new ViewGroup.LayoutParams(-1, -1));
            // When controller.checked is set, the padding of the custom frame is removed.
            if (controller.checked) {
                alertParent.setPadding(0, 0, 0, 0);
            }
            // With a list present, the custom container's weight drops to 0, so it takes no share
            // of the leftover height in the linear layout.
            if (controller.listView != null) {
                ((LinearLayoutCompat.LayoutParams) customContainer.getLayoutParams()).weight = 0.0f;
            }
        } else {
            customContainer.setVisibility(8);
        }

        View defaultTopPanel = customContainer.findViewById(R.id.topPanel);
        View defaultContentPanel = customContainer.findViewById(R.id.contentPanel);
        View defaultButtonPanel = customContainer.findViewById(R.id.buttonPanel);
        // Each panel group comes from AlertDialogHelper.ensureViewGroup, given the copy found in
        // customContainer and the one found in parentPanel. All later steps use these groups
        // rather than the raw views.
        ViewGroup topPanelGroup = AlertDialogHelper.ensureViewGroup(defaultTopPanel, topPanel);
        ViewGroup contentPanelGroup = AlertDialogHelper.ensureViewGroup(defaultContentPanel, contentPanel);
        ViewGroup buttonPanelGroup = AlertDialogHelper.ensureViewGroup(defaultButtonPanel, buttonPanel);

        // The scroll view is kept in the controller for onKeyDown, onKeyUp and the padding and
        // indicator steps below. It neither takes focus nor takes part in nested scrolling.
        NestedScrollView scrollView = (NestedScrollView) window.findViewById(2131296931);
        controller.scrollView = scrollView;
        scrollView.setFocusable(false);
        controller.scrollView.setNestedScrollingEnabled(false);

        TextView messageView = (TextView) contentPanelGroup.findViewById(android.R.id.message);
        controller.messageView = messageView;
        if (messageView != null) {
            CharSequence message = controller.message;
            if (message != null) {
                messageView.setText(message);
            } else {
                messageView.setVisibility(8);
                controller.scrollView.removeView(controller.messageView);
                if (controller.listView != null) {
                    ViewGroup scrollParent = (ViewGroup) controller.scrollView.getParent();
                    int index = scrollParent.indexOfChild(controller.scrollView);
                    scrollParent.removeViewAt(index);
                    scrollParent.addView(controller.listView, index, new ViewGroup.LayoutParams(-1, -1));
                } else {
                    contentPanelGroup.setVisibility(8);
                }
            }
        }

        // Each button gets the shared click handler and is shown only when its text is non-empty.
        // idx collects one bit per shown button: 1 positive, 2 negative, 4 neutral. For example,
        // positive and neutral give 5, and no text at all gives 0.
        Button positiveButton = (Button) buttonPanelGroup.findViewById(android.R.id.button1);
        controller.positiveButton = positiveButton;
        ButtonClickListener handler = controller.handler;
        positiveButton.setOnClickListener(handler);
        boolean hasPositiveText = TextUtils.isEmpty(controller.positiveText) ^ true;
        Button targetButton = controller.positiveButton;
        int idx = hasPositiveText ? 1 : 0;
        if (!hasPositiveText) {
            targetButton.setVisibility(8);
        } else {
            targetButton.setText(controller.positiveText);
            controller.positiveButton.setVisibility(0);
        }

        Button negativeButton = (Button) buttonPanelGroup.findViewById(android.R.id.button2);
        controller.negativeButton = negativeButton;
        negativeButton.setOnClickListener(handler);
        boolean hasNegativeText = TextUtils.isEmpty(controller.negativeText) ^ true;
        Button targetButton2 = controller.negativeButton;
        if (!hasNegativeText) {
            targetButton2.setVisibility(8);
        } else {
            targetButton2.setText(controller.negativeText);
            controller.negativeButton.setVisibility(0);
            idx |= 2;
        }

        Button neutralButton = (Button) buttonPanelGroup.findViewById(android.R.id.button3);
        controller.neutralButton = neutralButton;
        neutralButton.setOnClickListener(handler);
        boolean hasNeutralText = TextUtils.isEmpty(controller.neutralText) ^ true;
        Button targetButton3 = controller.neutralButton;
        if (!hasNeutralText) {
            targetButton3.setVisibility(8);
        } else {
            targetButton3.setText(controller.neutralText);
            controller.neutralButton.setVisibility(0);
            idx |= 4;
        }

        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.alertDialogCenterButtons, typedValue, true);
        // Only a single shown button (idx exactly 1, 2 or 4) gets horizontal-centre gravity and
        // weight 0.5. With two or three buttons, such as idx 3, the layout params are left
        // unchanged.
        if (typedValue.data != 0) {
            // A single visible button is centered
            if (idx == 1) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
                params.gravity = 1;
                params.weight = 0.5f;
                positiveButton.setLayoutParams(params);
            } else if (idx == 2) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
                params.gravity = 1;
                params.weight = 0.5f;
                negativeButton.setLayoutParams(params);
            } else if (idx == 4) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) neutralButton.getLayoutParams();
                params.gravity = 1;
                params.weight = 0.5f;
                neutralButton.setLayoutParams(params);
            }
        }
        // idx 0 means no button has text, so the whole button panel is hidden. The hasButtonPanel
        // check below reads this visibility.
        if (idx == 0) {
            buttonPanelGroup.setVisibility(8);
        }

        // A custom title panel is inserted as the top panel's first child, full width with wrapped
        // height, and the standard title template is hidden.
        if (controller.customPanel != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
            topPanelGroup.addView(controller.customPanel, 0, params);
            window.findViewById(R.id.title_template).setVisibility(8);
        } else {
            ImageView iconView = (ImageView) window.findViewById(android.R.id.icon);
            controller.iconView = iconView;
            // The standard title shows only when the title is non-empty and showTitle is set.
            // Otherwise the title template, the icon and the whole top panel are hidden.
            if (!TextUtils.isEmpty(controller.title) && controller.showTitle) {
                TextView titleView = (TextView) window.findViewById(R.id.alertTitle);
                controller.titleView = titleView;
                titleView.setText(controller.title);
                // controller.checkedItem is used as an icon resource id and wins over
                // controller.icon. With neither, the icon is hidden and the title view takes the
                // icon's padding.
                int icon = controller.checkedItem;
                if (icon != 0) {
                    controller.iconView.setImageResource(icon);
                } else {
                    Drawable drawable = controller.icon;
                    if (drawable != null) {
                        controller.iconView.setImageDrawable(drawable);
                    } else {
                        controller.titleView.setPadding(controller.iconView.getPaddingLeft(), controller.iconView.getPaddingTop(), controller.iconView.getPaddingRight(), controller.iconView.getPaddingBottom());
                        controller.iconView.setVisibility(8);
                    }
                }
            } else {
                window.findViewById(R.id.title_template).setVisibility(8);
                controller.iconView.setVisibility(8);
                topPanelGroup.setVisibility(8);
            }
        }

        // These flags read the visibility that the steps above settled, so they must come after
        // every panel has been filled or hidden.
        boolean hasCustomPanel = customContainer.getVisibility() != 8;
        boolean hasTopPanel = topPanelGroup != null && topPanelGroup.getVisibility() != 8;
        boolean hasButtonPanel = buttonPanelGroup.getVisibility() != 8;
        // Spacer views fill the gap left by a missing button panel or a missing title. Each spacer
        // is optional in the layout, hence the null checks.
        if (!hasButtonPanel) {
            View buttonSpacer = contentPanelGroup.findViewById(R.id.textSpacerNoButtons);
            if (buttonSpacer != null) {
                buttonSpacer.setVisibility(0);
            }
        }
        if (hasTopPanel) {
            ViewGroup scrollViewAlt = controller.scrollView;
            if (scrollViewAlt != null) {
                scrollViewAlt.setClipToPadding(true);
            }
            // The title divider appears only when a message or a list follows the title.
            if (controller.message != null || controller.listView != null) {
                View spacer = topPanelGroup.findViewById(R.id.titleDividerNoCustom);
                if (spacer != null) {
                    spacer.setVisibility(0);
                }
            }
        } else {
            View topSpacer = contentPanelGroup.findViewById(R.id.textSpacerNoTitle);
            if (topSpacer != null) {
                topSpacer.setVisibility(0);
            }
        }

        RecycleListView listView = controller.listView;
        // Without a title, the top padding becomes paddingTopNoTitle. Without buttons, the bottom padding
        // becomes paddingBottomNoButtons. Otherwise the existing padding is kept.
        if (listView != null && (!hasButtonPanel || !hasTopPanel)) {
            int paddingLeft = listView.getPaddingLeft();
            int paddingTop = hasTopPanel ? listView.getPaddingTop() : listView.paddingTopNoTitle;
            int paddingRight = listView.getPaddingRight();
            int paddingBottom = hasButtonPanel ? listView.getPaddingBottom() : listView.paddingBottomNoButtons;
            listView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        // Scroll indicators are set only when the custom container is hidden. They go on the list,
        // or on the scroll view when there is no list. The bits are 1 for top (title shown) and 2
        // for bottom (buttons shown) under mask 3, so a title without buttons gives 1. The
        // separate indicator views are then removed from the content panel.
        if (!hasCustomPanel) {
            View scrollTarget = controller.listView;
            if (scrollTarget == null) {
                scrollTarget = controller.scrollView;
            }
            if (scrollTarget != null) {
                int indicators = (hasTopPanel ? 1 : 0) | (hasButtonPanel ? 2 : 0);
                View topIndicator = window.findViewById(R.id.scrollIndicatorUp);
                View bottomIndicator = window.findViewById(R.id.scrollIndicatorDown);
                WeakHashMap viewHelpers = ViewHelper.viewHelpers;
                scrollTarget.setScrollIndicators(indicators, 3);
                if (topIndicator != null) {
                    contentPanelGroup.removeView(topIndicator);
                }
                if (bottomIndicator != null) {
                    contentPanelGroup.removeView(bottomIndicator);
                }
            }
        }

        // The adapter is attached after the padding and indicators are set. A checkedPosition of
        // -1 or lower means no preselected row. Any other position is checked and scrolled to.
        RecycleListView listView2 = controller.listView;
        if (listView2 != null) {
            ListAdapter adapter = controller.listAdapter;
            if (adapter != null) {
                listView2.setAdapter(adapter);
                int checkedPosition = controller.checkedPosition;
                if (checkedPosition > -1) {
                    listView2.setItemChecked(checkedPosition, true);
                    listView2.setSelection(checkedPosition);
                }
            }
        }
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        NestedScrollView scrollView = controller.scrollView;
        if (scrollView == null || !scrollView.executeKeyEvent(keyEvent)) {
            return super.onKeyDown(i, keyEvent);
        }
        return true;
    }

    @Override
    public final boolean onKeyUp(int i, KeyEvent keyEvent) {
        NestedScrollView scrollView = controller.scrollView;
        if (scrollView == null || !scrollView.executeKeyEvent(keyEvent)) {
            return super.onKeyUp(i, keyEvent);
        }
        return true;
    }

    @Override
    public final void setTitle(CharSequence charSequence) {
        super.setTitle(charSequence);
        AlertDialogHelper controller = this.controller;
        controller.title = charSequence;
        TextView textView = controller.titleView;
        if (textView != null) {
            textView.setText(charSequence);
        }
        controller.window.setTitle(charSequence);
    }
}
