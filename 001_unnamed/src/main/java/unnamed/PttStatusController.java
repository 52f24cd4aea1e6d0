/*
 * Drives the push-to-talk status bar. A TxState and the last error come in through applyState,
 * which shows or hides the bar, feeds radio mode, transmit and refusal changes into the
 * KeyingController's button state machine, and then calls updateStatus. updateStatus maps the
 * current state to text, a visual look and an accessibility description, and repaints only what
 * has changed. A refusal stays on screen for a short while, after which refreshRunnable runs
 * updateStatus again. applyLayoutMode sizes the bar from a stored preference.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavio.radio.RadioApp;

import java.util.WeakHashMap;

public final class PttStatusController {
    public final FrameLayout root;
    public final TextView statusText;
    public final Task pttSource;
    public final BinaryFunction resources;
    public final Task autoKeyEnabled;
    public final KeyingController keyingController;
    /**
     * Read from the mic permission at construction time and again on each new MIC_DENIED refusal;
     * it chooses the fallback text used by buildStatusItem.
     */
    public boolean micAvailable;
    public final ViewActionListener micOffClick;
    public TxState status;
    /**
     * When true, a refusal stays on screen with no expiry timer; lastShownTime pushes the expiry
     * later whenever it is newer than the refusal itself.
     */
    public boolean errorDelayed;
    public long lastShownTime;
    public final TaggedRunnable refreshRunnable;
    /**
     * Holds the last applied state description and look, so the view is only touched when these
     * change.
     */
    public String lastText;
    public PttState lastStatus;
    public Refusal lastError;
    public LayoutMode layoutMode;
    /**
     * Holds the MIC_DENIED refusal that was last handled, so the same refusal does not trigger the
     * permission to be re-read.
     */
    public Refusal micDeniedError;

    public PttStatusController(FrameLayout root, Task pttSource, BinaryFunction resources, Task micSource, Task autoKeyEnabled) {
        this.root = root;
        this.pttSource = pttSource;
        this.resources = resources;
        this.autoKeyEnabled = autoKeyEnabled;
        View view = root.findViewById(2131297161);
        statusText = (TextView) view;
        Context context = root.getContext();
        micAvailable = AppLocator.getApp(context).hasMicPermission();
        MainHandler handler = new MainHandler(false);
        UptimeClock clock = UptimeClock.UPTIME_CLOCK;
        SettingsSupplier firstSupplier = new SettingsSupplier(this, (byte) 0);
        SettingsSupplier secondSupplier = new SettingsSupplier(this, (byte) 1);
        // The two suppliers hand the controller's settings to the keying logic, and micSource is
        // checked later whenever a keying state must decide whether to release.
        keyingController = new KeyingController(pttSource, handler, firstSupplier, secondSupplier, micSource);
        micOffClick = new ViewActionListener(this, (byte) 10);
        status = UnsetState.INSTANCE;
        refreshRunnable = new TaggedRunnable(this, (byte) 28);
        // Runs once here to set the first size; since layoutMode starts out null, the first call
        // always applies.
        applyLayoutMode();
        root.setOnTouchListener(new TouchListener(this, (byte) 1));
        WeakHashMap helpers = ViewHelper.viewHelpers;
        new ViewTagProperty(2131297031, Boolean.class, 0, 28, (byte) 0).updateIfChanged(root, Boolean.TRUE);
        ViewHelper.setAccessibilityDelegateCompat(root, new CombinedAccessibilityDelegate(this, (byte) 4));
    }

    public final void applyLayoutMode() {
        View view = root;
        Context context = view.getContext();
        int code = ((Number) RadioApp.readPreference(AppLocator.getApp(context), PrefKeys.PTT_LAYOUT_MODE)).intValue();
        LayoutMode mode = Crypto.fromCode(code);
        // Height and weight are only changed when the preference maps to a different mode.
        if (mode != layoutMode) {
            layoutMode = mode;
            int heightRes = mode == LayoutMode.STANDARD ? 2131166373 : 2131166374;
            view.setMinimumHeight(view.getResources().getDimensionPixelSize(heightRes));
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            LinearLayout.LayoutParams params = layoutParams instanceof LinearLayout.LayoutParams
                    ? (LinearLayout.LayoutParams) layoutParams : null;
            if (params != null) {
                // Half-screen sets height 0 and weight 1 so the bar shares leftover space in its
                // LinearLayout; other modes use WRAP_CONTENT (-2) and weight 0.
                boolean halfScreen = mode == LayoutMode.HALF_SCREEN;
                params.height = halfScreen ? 0 : -2;
                params.weight = halfScreen ? 1.0F : 0.0F;
                view.setLayoutParams(params);
            }
        }
    }

    public final void updateStatus() {
        long now = SystemClock.elapsedRealtime();
        TxState status = this.status;
        KeyingController keying = keyingController;
        ButtonState latched = ButtonState.LATCHED;
        PttOptions options;
        Long latchTimeout;
        // The latch timeout applies only while the button is latched and options exist; otherwise
        // the texts use the transmission's own timeout.
        if (keying.state == latched && (options = keying.options) != null) {
            latchTimeout = options.latchTimeoutMs;
        } else {
            latchTimeout = null;
        }

        boolean micAvailable = this.micAvailable;
        Refusal lastError = this.lastError;
        boolean errorDelayed = this.errorDelayed;
        long lastShownTime = this.lastShownTime;
        BinaryFunction res = resources;
        RejectReason timedOut = RejectReason.TX_TIMED_OUT;
        PttState refused = PttState.REFUSED;
        BarSpec spec;
        resolve: {
            if (status.equals(UnsetState.INSTANCE)) {
                spec = RadioUtils.buildStatusItem(res, micAvailable, lastError);
            } else if (status.equals(IdleState.INSTANCE)) {
                String text = ArrayMapper.getString(res, 2131821400);
                spec = new BarSpec(text, PttState.KEYING, text);
            } else if (status instanceof TxRecord) {
                TxRecord tx = (TxRecord) status;
                Number timeout = tx.timeoutMs;
                boolean micSilent = tx.isMicSilent;
                long start = tx.startElapsedMs;
                PttState look = PttState.TX;
                // A silent mic uses its own strings, with the latch timeout if there is one and
                // the transmission timeout otherwise.
                if (micSilent) {
                    String elapsed = ChannelHelper.formatDuration(now - start, res);
                    if (latchTimeout != null) {
                        String text = ArrayMapper.getString(res, 2131821404, elapsed, ChannelHelper.formatDuration(latchTimeout, res));
                        spec = new BarSpec(text, look, ArrayMapper.getString(res, 2131820764));
                    } else {
                        String text = ArrayMapper.getString(res, 2131821405, elapsed, ChannelHelper.formatDuration(timeout.longValue(), res));
                        // If the format with a timeout gives null, the text falls back to a string
                        // that shows only the elapsed time.
                        String shown = text == null ? ArrayMapper.getString(res, 2131821403, elapsed) : text;
                        spec = new BarSpec(shown, look, ArrayMapper.getString(res, 2131820763));
                    }
                } else {
                    String elapsed = ChannelHelper.formatDuration(now - start, res);
                    String text;
                    // The latch string is preferred; without a latch, or when that string is null,
                    // the transmission timeout string is used.
                    if (latchTimeout == null || (text = ArrayMapper.getString(res, 2131821401, elapsed,
                            ChannelHelper.formatDuration(latchTimeout.longValue(), res))) == null) {
                        text = ArrayMapper.getString(res, 2131821420, elapsed, ChannelHelper.formatDuration(timeout.longValue(), res));
                    }
                    // Only a transmission keyed from Bluetooth with no latch gets its text wrapped
                    // in one more string.
                    String shown = latchTimeout == null && tx.source == InputSource.BLUETOOTH
                            ? ArrayMapper.getString(res, 2131821421, text) : text;
                    int descriptionRes = latchTimeout != null ? 2131820762 : 2131821417;
                    spec = new BarSpec(shown, look, ArrayMapper.getString(res, descriptionRes));
                }
            } else if (status instanceof EndedEvent) {
                EndedEvent ended = (EndedEvent) status;
                AudioPath component = ended.audioFailure;
                String text = ArrayMapper.getString(res,
                        component == AudioPath.MIC ? 2131821406
                                : component == AudioPath.ENCODER ? 2131821399
                                : ended.timedOut ? 2131821418 : 2131820739);
                spec = new BarSpec(text, refused, text);
            } else {
                // Anything that is not one of the handled TxState kinds ends in Errors.fail, and
                // the view is left as it was.
                if (!(status instanceof Refusal)) {
                    Errors.fail();
                    return;
                }
                if (!errorDelayed) {
                    Refusal refusal = (Refusal) status;
                    // Example: refused at 10000 ms, last shown at 10500 ms, reason not a timeout:
                    // the refusal shows until 12000 ms, and from then on buildStatusItem supplies
                    // the text.
                    long shownSince = Math.max(refusal.atElapsedMs, lastShownTime);
                    // A refusal is shown for a short while before the bar falls back to its normal text.
                    if (now >= (refusal.reason == timedOut ? 2000L : 1500L) + shownSince) {
                        spec = RadioUtils.buildStatusItem(res, micAvailable, lastError);
                        break resolve;
                    }
                }
                String text = RadioUtils.getStatusText((Refusal) status, res);
                spec = new BarSpec(text, refused, text);
            }
        }

        String description = spec.stateDescription;
        PttState look = spec.look;
        String text = spec.text;
        TextView statusText = this.statusText;
        statusText.setText(text);
        ButtonState buttonState = keying.state;
        // The screen stays on while the button is latched or latching.
        boolean keepScreenOn = buttonState == latched || buttonState == ButtonState.LATCHING;
        View root = this.root;
        root.setKeepScreenOn(keepScreenOn);
        // Colours and the click handler are only reapplied when the look changes, which saves
        // redundant view updates on every tick.
        if (look != lastStatus) {
            lastStatus = look;
            Context context = root.getContext();
            // Ordinal 0 uses the theme's surface-variant colours, ordinals 1 and 3 to 5 share one
            // background drawable, and ordinal 2 uses fixed colour resources.
            switch (look.ordinal()) {
                case 0:
                    root.setBackgroundColor(AppConfig.resolveColor(context, com.tordavio.radio.R.attr.colorSurfaceVariant));
                    statusText.setTextColor(AppConfig.resolveColor(context, com.tordavio.radio.R.attr.colorOnSurfaceVariant));
                    break;
                case 1:
                    root.setBackgroundResource(2131230847);
                    statusText.setTextColor(AppConfig.resolveColor(context, com.tordavio.radio.R.attr.colorOnSurfaceVariant));
                    break;
                case 2:
                    root.setBackgroundResource(2131101054);
                    statusText.setTextColor(context.getColor(2131101016));
                    break;
                case 3:
                case 4:
                case 5:
                    root.setBackgroundResource(2131230847);
                    statusText.setTextColor(AppConfig.resolveColor(context, com.tordavio.radio.R.attr.colorOnSurfaceVariant));
                    break;
                default:
                    Errors.fail();
                    return;
            }

            // The bar is clickable only in the MIC_OFF look, where a tap runs micOffClick.
            boolean micOff = look == PttState.MIC_OFF;
            root.setOnClickListener(micOff ? micOffClick : null);
            root.setClickable(micOff);
        }

        if (!RadioHelpers.safeEquals(description, lastText)) {
            lastText = description;
            ViewHelper.setStateDescription(root, description);
        }

        TaggedRunnable refresh = refreshRunnable;
        // Any earlier refresh is removed first, so at most one is pending at a time.
        root.removeCallbacks(refresh);
        TxState current = this.status;
        Refusal refusal = current instanceof Refusal ? (Refusal) current : null;
        // Schedules the refresh for when the refusal's display time ends; in the example above, a
        // call at 11000 ms posts a delay of 1000 ms.
        if (refusal != null && look == refused && !this.errorDelayed) {
            long shownSince = Math.max(refusal.atElapsedMs, this.lastShownTime);
            root.postDelayed(refresh, (refusal.reason == timedOut ? 2000L : 1500L) + shownSince - now);
        }
    }

    public final void applyState(TxState state, boolean screenAwake, boolean suppressGating, RadioMode2 radioMode, Refusal lastError) {
        // 0 is VISIBLE and 8 is GONE, so the bar disappears whenever the screen is not awake.
        int visibility = screenAwake ? 0 : 8;
        View root = this.root;
        root.setVisibility(visibility);
        root.setAlpha(suppressGating ? 0.3F : 1.0F);
        boolean autoKey = (Boolean) autoKeyEnabled.call();
        boolean transmitting = state instanceof TxRecord;
        // Keying is reset unless the screen is awake and auto-key is off.
        boolean keepKeying = screenAwake && !autoKey;
        boolean isRefusal = state instanceof Refusal;
        PttOptions copied = null;
        Refusal refusal = isRefusal ? (Refusal) state : null;
        KeyingController keying = keyingController;
        if (!keepKeying) {
            keying.reset();
        }

        RadioMode2 previousMode = keying.mode;
        keying.mode = radioMode;
        // A mode change counts only when there was an earlier mode; the first mode ever set does
        // not count as a change.
        boolean changed = suppressGating || (previousMode != null && radioMode != previousMode);
        keying.txActive = transmitting;
        keying.refusal = refusal;
        Stage stage = keying.stage;
        // Stage moves from EARLIER to WAITING once transmission is not active, and from WAITING to
        // REACHED once it is; a transmission already active at EARLIER leaves the stage where it
        // is.
        if (stage == Stage.EARLIER && !transmitting) {
            stage = Stage.WAITING;
        } else if (stage == Stage.WAITING && transmitting) {
            stage = Stage.REACHED;
        }

        keying.stage = stage;
        switch (keying.state.ordinal()) {
            case 0:
            case 1:
                break;
            case 2:
                if (changed) {
                    PttOptions options = keying.options;
                    if (options != null) {
                        // On a change, the options are replaced by a copy whose second argument is
                        // false; if there were no options, they stay null.
                        copied = new PttOptions(options.isHoldToArm, false, options.tapMaxMs,
                                options.latchTimeoutMs, options.isMicOff);
                    }
                    keying.options = copied;
                }
                break;
            case 3:
                // With no change and nothing pending, a refusal that differs from lastRefusal
                // releases the button; otherwise it is latched with false.
                if (!changed && !keying.isPending()) {
                    if (refusal != null && !refusal.equals(keying.lastRefusal)) {
                        keying.release();
                    } else {
                        keying.latch(false);
                    }
                } else {
                    keying.release();
                }
                break;
            case 4:
                // This state releases on a mode change, on a pending operation, or when micSource
                // reports false.
                if (changed || keying.isPending() || !(Boolean) keying.micSource.call()) {
                    keying.release();
                }
                break;
            default:
                Errors.fail();
                return;
        }

        if (isRefusal) {
            Refusal denied = (Refusal) state;
            if (denied.reason == RejectReason.MIC_DENIED && !state.equals(micDeniedError)) {
                micDeniedError = denied;
                Context context = root.getContext();
                micAvailable = AppLocator.getApp(context).hasMicPermission();
            }
        }

        // The new state is stored before updateStatus runs, because updateStatus reads
        // this.status.
        status = state;
        this.lastError = lastError;
        updateStatus();
    }
}
