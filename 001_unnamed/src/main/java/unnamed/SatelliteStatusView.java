/*
 * Keeps a satellite status row in step with bus events and the anchor view's visibility. Relevant
 * events, and ErrorEvent after a refusal is recorded with its time, lead to updateVisibility. It
 * shows the row only while the anchor is visible, the flag source reports false and a
 * RadioController is available. It fills the row's text and content description from the current
 * timing and any recent refusal, and it keeps reposting refreshTask every 500 ms while
 * transmitting or while a refusal is on show.
 */
package unnamed;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.tordavio.radio.R;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import java.util.Set;

public final class SatelliteStatusView
        implements BusEventListener {

    public final View root;
    public final View anchor;
    public final RadioAction2 satelliteSource;
    public final DelegateHolder formatter;
    public final RadioAction2 flagSource;
    public final View iconView;
    public final TextView statusText;
    public final Handler handler;
    public final DispatchFunction4 updateTask;
    public final DispatchFunction3 labelFormatter;
    public final TaggedRunnable refreshTask;

    /**
     * Holds the latest refusal and the elapsedRealtime at which it was recorded; updateVisibility
     * ignores it once its display window has passed.
     */
    public Refusal lastFix;
    public long lastEventTime;
    public boolean visible;
    public boolean showText;
    /**
     * initialized and lastShown remember the transmit flag last styled, so applyStatusStyle runs
     * on the first show and afterwards only when that flag changes.
     */
    public boolean initialized;
    public Boolean lastShown;

    /**
     * anchor.getClass() and formatter.getClass() throw at once on null. The handler is bound to
     * the main looper, so posted refreshes run on the UI thread.
     */
    public SatelliteStatusView(View root, View anchor, RadioAction2 satelliteSource, DelegateHolder formatter, RadioAction2 flagSource, CommandTask commandExecutor) {
        anchor.getClass();
        formatter.getClass();
        this.root = root;
        this.anchor = anchor;
        this.satelliteSource = satelliteSource;
        this.formatter = formatter;
        this.flagSource = flagSource;
        View findViewById = root.findViewById(R.id.status_icon);
        findViewById.getClass();
        iconView = findViewById;
        View findViewById2 = root.findViewById(R.id.status_text);
        findViewById2.getClass();
        statusText = (TextView) findViewById2;
        this.handler = new Handler(Looper.getMainLooper());
        this.updateTask = new DispatchFunction4(this, (byte) 7);
        this.labelFormatter = new DispatchFunction3(this, (byte) 2);
        this.refreshTask = new TaggedRunnable(this, (byte) 25);
        VisibilityLayoutListener visibilityWatcher = new VisibilityLayoutListener(this);
        String string = root.getContext().getString(R.string.satellite_action);
        string.getClass();
        TextView textView = (TextView) root.findViewById(R.id.satellite_action_text);
        // The action label joins the satellite action name and the cancel string through the
        // a11y_btn_desc format, and the same action name labels the accessibility click action
        // added to root.
        Object[] formatArgs = new Object[2];
        formatArgs[0] = string;
        formatArgs[1] = root.getContext().getString(R.string.action_cancel);
        textView.setText(root.getContext().getString(R.string.a11y_btn_desc, formatArgs));
        root.setOnClickListener(new ViewActionListener(commandExecutor, (byte) 7));
        ViewHelper.addAction(root, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, string, null);
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(visibilityWatcher);
    }

    @Override
    public void onEvent(BusEvent event) {
        // Any of the listed event types triggers a plain refresh. Of the remaining events only
        // ErrorEvent has an effect, and all others are dropped.
        if (!(event instanceof SatelliteEventA) && !(event instanceof SatelliteEventB) && !(event instanceof SatelliteEventC) && !(event instanceof SatelliteEventD) && !(event instanceof ReleaseEvent) && !(event instanceof SatelliteEventF) && !(event instanceof ConnectionStateChangedEvent) && !event.equals(SatelliteEventH.INSTANCE) && !event.equals(SatelliteEventI.INSTANCE)) {
            if (event instanceof ErrorEvent) {
                long now = SystemClock.elapsedRealtime();
                RadioController satelliteManager = (RadioController) satelliteSource.call();
                // A refusal already held in the controller's transmit state wins. Only when there
                // is none, or no controller, is a new one built from the event's reason and
                // stamped with the current time.
                TxState typedTxState = satelliteManager != null ? satelliteManager.buildTxState() : null;
                Refusal refusal = typedTxState instanceof Refusal ? (Refusal) typedTxState : null;
                if (refusal == null) {
                    refusal = new Refusal(((ErrorEvent) event).reason, now, 0);
                }
                lastFix = refusal;
                lastEventTime = now;
                updateVisibility();
            }
            return;
        }
        updateVisibility();
    }

    public final void updateVisibility() {
        // The pending refresh is removed first, so each call leaves at most one post from this
        // method queued.
        handler.removeCallbacks(refreshTask);
        // 0 is View.VISIBLE, and flagSource is only consulted while the anchor is visible.
        boolean contentVisible = anchor.getVisibility() == 0;
        visible = contentVisible;
        showText = contentVisible && (Boolean) flagSource.call();
        RadioController satelliteManager = (RadioController) satelliteSource.call();
        boolean shouldShow = visible && !showText && satelliteManager != null;
        if (shouldShow) {
            long now = SystemClock.elapsedRealtime();
            Context ctx = root.getContext();
            ctx.getClass();
            long channelTimeoutMs = ((Number) new ActionIntent(AppLocator.getApp(ctx), (byte) 29).call()).longValue();
            // The window is 2000 ms after a TX_TIMED_OUT refusal and 1500 ms after any other, so
            // an ordinary error at 10000 ms stays shown until 11500.
            Refusal refusal = lastFix;
            // A refusal is only shown for a short time after it happened.
            if (refusal == null || now >= lastEventTime + (refusal.reason == RejectReason.TX_TIMED_OUT ? 2000L : 1500L)) {
                refusal = null;
            }
            String refusalText = refusal != null ? RadioUtils.getStatusText(refusal, updateTask) : null;
            Content content = NotificationUtils.buildContent(NotificationUtils.computeTiming(satelliteManager, now, channelTimeoutMs), updateTask, labelFormatter, refusalText);
            // The satellite_action_off string is the fallback for both the label and the content
            // description whenever content or its fields are null.
            String stringWithFormatArgs = ArrayMapper.getString(updateTask, R.string.satellite_action_off);
            TextView textView = statusText;
            String text = content != null ? content.text : null;
            if (text == null) {
                text = stringWithFormatArgs;
            }
            textView.setText(text);
            View view = root;
            String description = content != null ? content.description : null;
            if (description != null) {
                stringWithFormatArgs = description;
            }
            view.setContentDescription(stringWithFormatArgs);
            Boolean isTx = content != null ? content.isTx : null;
            if (!initialized || !RadioHelpers.safeEquals(lastShown, isTx)) {
                initialized = true;
                lastShown = isTx;
                NotificationUtils.applyStatusStyle(statusText, isTx, iconView);
            }
            root.setVisibility(View.VISIBLE);
            // While transmitting or showing a refusal, refreshTask is posted again after 500 ms;
            // otherwise nothing stays scheduled.
            if (RadioHelpers.safeEquals(isTx, Boolean.TRUE) || refusal != null) {
                handler.postDelayed(refreshTask, 500L);
                return;
            }
            return;
        }
        // A hidden row uses GONE, so it takes no layout space.
        root.setVisibility(View.GONE);
    }

    public static final Set IDLE_STATES = CollectionUtils.setOf(DeviceState.OFFLINE, DeviceState.BUSY, DeviceState.STANDBY);
}
