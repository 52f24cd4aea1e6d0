/*
 * Builds and controls an editable list of receive callsigns for a channel, plus pending hide and
 * reset tasks. Its untyped fields change meaning with the constructor. The no-argument form makes
 * host a MainHandler and fills hideTask and resetTask with runnables for cancelPending. The
 * four-argument form makes host the Context that populate and createIconButton cast it to, and
 * stores the channel settings, tile-state transform and callback. Each method casts the fields to
 * the type it expects, so it must only run on a panel whose fields hold those types.
 */
package unnamed;

import com.tordavio.radio.R;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class CallListPanel {

    public final Object host;
    public final Object hideTask;
    public Object resetTask;

    public Object callsigns;
    public Object tileState;
    public Object callback;

    /**
     * Reset to 0 whenever pending tasks are cancelled.
     */
    public int state;

    public CallListPanel() {
        MainHandler provider = new MainHandler(false);
        this.host = provider;

        this.hideTask = new DispatchRunnable(this, (byte) 17);
        this.resetTask = new DelayedRunnable(this, (byte) 10);
    }

    public CallListPanel(Context context, ChannelSettings callsigns, Transform tileState, BinaryFunction callback) {
        context.getClass();
        this.callsigns = callsigns;
        this.tileState = tileState;
        this.hideTask = callback;
        this.host = context;

        this.callback = new DisplayHelper(context);
    }

    public static final void populate(LinearLayout list, CallListPanel panel) {
        // Clears and rebuilds the whole list on each call, so it can be rerun after the contacts
        // change without duplicating rows.
        list.removeAllViews();
        Context ctx = (Context) panel.host;

        int idx = 0;
        for (Object value : ((ChannelSettings) panel.callsigns).rxContacts) {
            String cs = (String) value;
            // Each row keeps the index it was built with, which its remove listener receives along
            // with the list.
            final int i = idx++;
            LinearLayout row = new LinearLayout(ctx);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);

            TextView label = new TextView(ctx);
            label.setText(label.getContext().getString(R.string.call_in_channel, cs));
            label.setTextSize(14);
            label.setTextColor(AppConfig.resolveColor(label.getContext(), R.attr.rt_text_secondary));
            label.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            row.addView(label);

            String desc = ctx.getString(R.string.remove_callsign, cs);
            desc.getClass();
            ImageButton remove = panel.createIconButton(desc, R.drawable.ic_delete);
            remove.setOnClickListener(new RemoveRowClickListener(i, panel, list));
            row.addView(remove);

            list.addView(row);
        }

        // The input row is added only while fewer than 9 contacts exist: with 8 it appears, while
        // with 9 the list is full and shows only remove rows.
        if (((ChannelSettings) panel.callsigns).rxContacts.size() < 9) {
            LinearLayout row = new LinearLayout(ctx);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);

            EditText input = new EditText(ctx);
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            input.setHint(input.getContext().getString(R.string.callsigns));
            input.setTextSize(14);
            input.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            input.addTextChangedListener(new PanelTextWatcher(panel, (byte) 1));
            row.addView(input);

            String addDesc = ctx.getString(R.string.add);
            addDesc.getClass();
            ImageButton add = panel.createIconButton(addDesc, R.drawable.ic_add_to_list);
            add.setOnClickListener(new AddCallsignClickListener(input, panel, add, list, (byte) 1));
            row.addView(add);

            list.addView(row);
        }
    }

    public void cancelPending() {
        MainHandler provider = (MainHandler) this.host;
        Handler handler = provider.handler;
        // Both runnables are removed from the handler before state is reset, so neither fires
        // after cancellation.
        handler.removeCallbacks((DispatchRunnable) this.hideTask);
        handler.removeCallbacks((DelayedRunnable) this.resetTask);
        this.state = 0;
    }

    public ImageButton createIconButton(String desc, int iconRes) {
        Context ctx = (Context) this.host;
        // Width and height both use the icon button dimension, giving a square button; the
        // borderless ripple is resolved from the current theme.
        int px = ctx.getResources().getDimensionPixelSize(R.dimen.rs_icon_button_size);
        TypedValue ripple = new TypedValue();
        ctx.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, ripple, true);

        ImageButton btn = new ImageButton(ctx);
        btn.setImageResource(iconRes);
        btn.setImageTintList(ColorStateList.valueOf(AppConfig.resolveColor(btn.getContext(), R.attr.rt_text_secondary)));
        btn.setBackgroundResource(ripple.resourceId);
        btn.setContentDescription(desc);
        btn.setLayoutParams(new LinearLayout.LayoutParams(px, px));
        return btn;
    }

    public boolean isActive() {
        FlagHolder2 state = (FlagHolder2) this.tileState;
        // A null tile state counts as inactive.
        return state != null && state.flag;
    }

    public void dismiss() {
        // Pending tasks are cancelled even when the panel is already inactive.
        cancelPending();
        FlagHolder2 state = (FlagHolder2) this.tileState;
        // Returns early when already dismissed, so repeated calls only cancel tasks; the flag is
        // cleared before the listeners run.
        if (state == null || !state.flag) return;
        state.flag = false;
        AppController owner = (AppController) this.callsigns;
        if (owner != null) owner.updateVisibility(false);

        AppController controller = (AppController) this.callsigns;
        if (controller != null) {
            RadioActionHandler handler = (RadioActionHandler) controller.fourth;
            // The handler gets the compose-callsign accessibility string, read from the context of
            // the controller's first view.
            String desc = ((View) controller.first).getContext().getString(R.string.accessibility_compose_callsign);
            desc.getClass();
            handler.apply(desc);
        }

        RadioAction2 action = (RadioAction2) this.callback;
        // The callback runs last, after visibility and the handler have been updated.
        if (action != null) {
            action.call();
        }
    }
}
