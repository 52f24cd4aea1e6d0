package unnamed;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.internal.CheckableImageButton;

/**
 * Base of the end-icon delegates of a text field (the clear-text and dropdown icon, the password
 * toggle). The field's end layout (config) holds the icon button and its state; callers reach it
 * as config, delegateState (pending suffix, icon shown), inputLayout and endIconHost, and the icon
 * button as view and dropdownView. The hooks below are the layout's calls into a delegate; a
 * delegate overrides those it acts on, the others keep the base behaviour written on each.
 */
public abstract class AlphaView {
    public final ToggleConfig config;
    public final ToggleConfig delegateState;
    public final ToggleConfig inputLayout;
    public final ToggleConfig endIconHost;
    public final CheckableImageButton view;
    public final CheckableImageButton dropdownView;

    public AlphaView(ToggleConfig config) {
        this.config = config;
        this.delegateState = config;
        this.inputLayout = config;
        this.endIconHost = config;
        this.view = config.checkbox;
        this.dropdownView = config.checkbox;
    }

    /** Redraws the icon in its current checked state. */
    public final void refreshIconState() {
        config.refreshIconState();
    }

    /** Called when this delegate becomes the layout's end icon; the base needs no set-up. */
    public void setUp() {
        // The base icon needs no set-up.
    }

    /** Called when another delegate replaces this one; the base leaves nothing to undo. */
    public void tearDown() {
        // The base icon leaves nothing to undo.
    }

    /** Builds the icon's animators; the base icon does not animate. */
    public void initAnimators() {
        // The base icon does not animate.
    }

    /** Releases what the delegate attached; the base attached nothing. */
    public void onCleanup() {
        // The base attached nothing.
    }

    /** Called after the field's text changed; the base icon does not depend on the text. */
    public void afterEditTextChanged() {
        // The base icon does not depend on the text.
    }

    /** The suffix was shown or hidden; the base icon does not depend on it. */
    public void onStateChanged(boolean isOpen) {
        // The base icon does not depend on the suffix.
    }

    /** Posts an update to the field; the base has none to post. */
    public void postUpdate() {
        // The base has no update to post.
    }

    /** The layout attached a new EditText; the base does not keep it. */
    public void setEditText(EditText editText) {
        // The base does not keep the EditText.
    }

    /** 0: the icon has no content description of its own. */
    public int getContentDescriptionRes() {
        return 0;
    }

    /** 0: the icon has no drawable of its own. */
    public int getIconRes() {
        return 0;
    }

    /** Null: the icon does not react to clicks. */
    public View.OnClickListener getClickListener() {
        return null;
    }

    /** Null: the icon does not watch its own focus. */
    public View.OnFocusChangeListener getFocusChangeListener() {
        return null;
    }

    /** Null: the icon does not watch the field's focus. */
    public View.OnFocusChangeListener getEditTextFocusListener() {
        return null;
    }

    public boolean isCheckable() {
        return false;
    }

    public boolean isChecked() {
        return false;
    }
}
