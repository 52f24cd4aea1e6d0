/*
 * Runnable that builds and shows an editor dialog for the radio activity, unless the activity is
 * finishing or destroyed. It creates a MemoryEditor with optional helpers, then stacks three pages
 * in a ViewFlipper: a scrolling list of mode buttons, the editor form and its button bar. The
 * dialog is stored on the editor as callback, and its window is then set to resize for the
 * keyboard.
 */
package unnamed;

import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.ArrayList;
import java.util.HashMap;

public final class ShowModeDialogTask implements Runnable {

    public final RadioActivity activity;

    public final ChannelController controller;

    public final MemoryEntry callbacks;

    public final boolean allowAll;

    public final boolean readOnly;

    public final RadioMode2 selectedMode;

    public final ArrayList items;

    public final HashMap extras;

    public final int flags;

    public ShowModeDialogTask(RadioActivity activity, ChannelController controller, MemoryEntry callbacks, boolean allowAll, boolean readOnly, RadioMode2 selectedMode, ArrayList items, HashMap extras, int flags) {
        this.activity = activity;
        this.controller = controller;
        this.callbacks = callbacks;
        this.allowAll = allowAll;
        this.readOnly = readOnly;
        this.selectedMode = selectedMode;
        this.items = items;
        this.extras = extras;
        this.flags = flags;
    }

    @Override
    public final void run() {
        RadioActivity activity = this.activity;
        ChannelController controller = this.controller;
        MemoryEntry listener = this.callbacks;
        boolean allowAll = this.allowAll;
        boolean readOnly = this.readOnly;
        RadioMode2 preferredMode = this.selectedMode;
        ArrayList locationText = this.items;
        HashMap data = this.extras;
        int flags = this.flags;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            RadioApp app = AppLocator.getApp(activity);
            RadioApiClient api = app.apiClient;
            // An edit mode is passed only when no MemoryEntry was given; with an entry, editMode
            // is null.
            RadioMode2 editMode = listener != null ? null : preferredMode;
            ActionListener actionListener = new ActionListener(activity, controller, readOnly, listener);
            // The location handler exists only when allowAll is set. The two dispatchers below
            // need an API client and are null without one.
            RadioActionHandler locationProvider = allowAll ? new RadioActionHandler(activity, (byte) 10) : null;
            TaskDispatcher3 preferenceHandler = api != null ? new TaskDispatcher3(app, activity, (byte) 10) : null;
            ActionDispatcher2 debugSink = api != null ? new ActionDispatcher2(app, activity, (byte) 3) : null;
            MemoryEditor editor = new MemoryEditor(activity, listener, readOnly, editMode, locationText, data, flags, actionListener, locationProvider, preferenceHandler, debugSink);
            ViewFlipper flipper = new ViewFlipper(activity);
            // Full width and content height for the flipper.
            flipper.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            LinearLayout modePage = new LinearLayout(activity);
            modePage.setOrientation(1);
            int pad = editor.viewFactory.dp(16);
            modePage.setPadding(pad, pad, pad, pad);
            modePage.addView(editor.viewFactory.createHeader(activity.getString(2131821725)));
            // One button for each RadioMode2 entry, in the order of the entries.
            IndexedIterator modes = new IndexedIterator(RadioMode2.entries, (byte) 0);

            while (modes.hasNext()) {
                RadioMode2 btnMode = (RadioMode2) modes.next();
                Button btn = new Button(activity);
                btn.setText(btnMode.label);
                btn.setTextSize(20.0F);
                btn.setTypeface(null, 1);
                // Full-width buttons 64dp tall with an 8dp gap above each, sized through the
                // editor's dp conversion.
                LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(-1, editor.viewFactory.dp(64));
                btnLp.topMargin = editor.viewFactory.dp(8);
                btn.setLayoutParams(btnLp);
                // A click passes the editor and this button's mode to the dispatcher of kind 6.
                btn.setOnClickListener(new DispatchClickListener(editor, btnMode, (byte) 6));
                modePage.addView(btn);
            }

            ScrollView modeScroll = new ScrollView(activity);
            modeScroll.addView(modePage);
            flipper.addView(modeScroll);
            // The order of the children sets the page indexes: 0 is the mode list, 1 the editor
            // and 2 the button bar. tabIndex chooses among these.
            flipper.addView(editor.buildView());
            flipper.addView(editor.buttonBar.buildView());
            flipper.setDisplayedChild(editor.tabIndex);
            AlertBuilder builder = new AlertBuilder(activity);
            builder.setView(flipper);
            ((AlertParams) builder.target).cancelable = true;
            (editor.callback = builder.create()).show();
            // The dialog was stored in editor.callback when it was shown. Its window can be null,
            // so both the dialog and the window are checked.
            Dialog dialog = editor.callback;
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    // Flag 16 is adjust-resize, so the keyboard shrinks the dialog window instead
                    // of covering the form.
                    window.setSoftInputMode(16);
                }
            }
        }
    }
}
