package unnamed;

import kotlin.collections.EmptyList;
import android.os.Build;

import com.tordavio.radio.RadioActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Arbitrates push-to-talk key input from several sources ({@link InputSource}) so that at
 * most one source owns the transmitter at a time.
 */
public final class PttArbiter {

    /** A hardware PTT still down this long after its last DOWN is released by the idle watchdog. */
    private static final long HARDWARE_IDLE_RELEASE_MS = 120_000L;

    public static volatile long lastBtTransmitStartMs;
    /** Whether the hardware PTT key is currently down. */
    public static volatile boolean hardwareDown;
    /** Clock time of the last hardware DOWN; anchor of the idle watchdog. */
    public static volatile long hardwarePressTime;
    /** Clock time of the last hardware UP. */
    public static volatile long lastReleaseTime;

    public static final ElapsedRealtimeClock clock = ElapsedRealtimeClock.ELAPSED_REALTIME;

    /** Broadcast actions of PTT key events. */
    public static final List bluetoothKeyActions = CollectionUtils2.listOf(new String[]{
            "com.runbo.ptt.key.down_bt",
            "com.runbo.ptt.key.up_bt",
            "com.android.send.key.down",
            "com.android.send.key.up"
    });

    /** True while a source holds the transmitter. */
    public volatile boolean held;

    /** The source that started the current transmission. */
    public volatile InputSource owner;

    /**
     * Delayed release posted on the handler; releaseOwner removes it from the handler and clears
     * this field.
     */
    public DispatchTask3 pendingRelease;

    public boolean autoReleased;

    public InputSource lastSource;

    public boolean pendingStart;

    /** When set, hardware key edges are ignored. */
    public volatile boolean disabled;

    /** True while {@link RadioActivity#startTransmit} is running. */
    public boolean applying;

    public DeviceStateReceiver stateObserver;
    public DeviceStateReceiver hardwareSink;
    public DeviceStateReceiver bluetoothSink;

    public String lastKeyName;
    public String lastKeyValue;

    public final RadioActivity activity;
    public final CommandTask host;
    public final HandlerProvider handler;

    /**
     * First and second elements of the vendor key action pairs; empty unless the device
     * is made by Ulefone.
     */
    public final Set keyNames;
    public final Set keyValues;

    /** Clock time of the last {@link #applyPtt} call. */
    public long lastActionMs;

    public final DeferredAction timeoutTask = new DeferredAction(this, (byte) 1);
    /** Idle watchdog that releases a hardware PTT left down too long. */
    public final DeferredAction releaseTask = new DeferredAction(this, (byte) 0);

    public final Task elapsedClock;

    /**
     * Handler and clock are fixed here. keyNames and keyValues stay empty unless the manufacturer
     * starts with "Ulefone", case-insensitively.
     */
    public PttArbiter(RadioActivity activity, CommandTask host) {
        this.handler = new MainHandler(true);
        List pairs = PttIntentActions.pttActions;
        String manufacturer = Build.MANUFACTURER;
        // Vendor key action pairs are only used on Ulefone devices.
        Iterable keyActionPairs = (manufacturer != null && manufacturer.regionMatches(true, 0, "Ulefone", 0, 7)) ? PttIntentActions.pttActions : EmptyList.INSTANCE;

        elapsedClock = ElapsedRealtimeFunction3.INSTANCE;
        this.activity = activity;
        this.host = host;

        ArrayList nameList = new ArrayList(CollectionUtils3.sizeOrDefault(keyActionPairs));
        Iterator nameIterator = keyActionPairs.iterator();
        while (nameIterator.hasNext()) {
            nameList.add(((Pair2) nameIterator.next()).first);
        }
        this.keyNames = ListUtils.toSet(nameList);

        ArrayList valueList = new ArrayList(CollectionUtils3.sizeOrDefault(keyActionPairs));
        Iterator valueIterator = keyActionPairs.iterator();
        while (valueIterator.hasNext()) {
            valueList.add(((Pair2) valueIterator.next()).second);
        }
        this.keyValues = ListUtils.toSet(valueList);
        this.lastActionMs = -50L;
    }

    /**
     * A DOWN starts transmission only when nothing is held, and its source becomes owner. An UP
     * from a non-owner is ignored. An UP while held with no recorded owner still releases. The
     * outcome is reported when Bluetooth is either the caller or the previous owner.
     */
    public final void applyPtt(boolean down, InputSource source) {
        long nowMs = ((Number) elapsedClock.call()).longValue(); lastActionMs = nowMs;

        InputSource priorOwner = owner;
        String outcome;
        if (down && !held) {
            held = true;
            this.owner = source;
            source.name();
            // held and owner are set before startTransmit, so a DOWN arriving during the call gets
            // "ignored_already_down". The finally clears applying even if startTransmit throws.
            applying = true;
            try { activity.startTransmit(); } finally { applying = false; }
            outcome = "applied";
        } else if (!down && held && priorOwner != null && priorOwner != source) {
            // Only the owning source may release the transmitter.
            outcome = "ignored_other_owner";
        } else if (!down && held) {
            held = false;
            source.name();
            activity.stopTransmit();
            // Owner is cleared only after stopTransmit returns.
            this.owner = null;
            outcome = "applied";
        } else {
            outcome = down ? "ignored_already_down" : "ignored_not_down";
        }
        if (source == InputSource.BLUETOOTH || priorOwner == InputSource.BLUETOOTH) {
            DiagReporter.reportEvent("bt_ptt_arb",
                    new Pair2[]{new Pair2("ptt_source", source), new Pair2("down", Boolean.valueOf(down)),
                            new Pair2("outcome", outcome), new Pair2("owner", priorOwner)});
        }
    }

    public final void onHardware(final boolean down, final InputSource source) {
        if (disabled) return;

        boolean suppressVendorDuplicate;
        // Read before hardwareDown is overwritten below: true only for a hardware UP that follows
        // a recorded hardware DOWN.
        if (source == InputSource.HARDWARE && !down && hardwareDown) suppressVendorDuplicate = true; else suppressVendorDuplicate = false;

        /* Hardware edges update the key state and the idle watchdog before dispatch. */
        if (source == InputSource.HARDWARE) {
            // Only a DOWN moves the watchdog anchor. An UP cancels the watchdog instead of
            // re-arming it.
            if (down) hardwarePressTime = ((Number) clock.call()).longValue();
            else lastReleaseTime = ((Number) clock.call()).longValue();
            hardwareDown = down;
            if (down) scheduleIdleRelease();
            else ((MainHandler) handler).handler.removeCallbacks(releaseTask);
        }

        final boolean finalSuppressVendorDuplicate_ = suppressVendorDuplicate;
        ((MainHandler) handler).handler.postDelayed(new PttDebounceTask(this, down, source, finalSuppressVendorDuplicate_), 0L);
    }

    /** (Re)arms the idle watchdog relative to the last hardware DOWN. */
    public final void scheduleIdleRelease() {
        ((MainHandler) handler).handler.removeCallbacks(releaseTask);
        // Example: DOWN at 10,000 ms, now 50,000 ms gives a delay of 80,000 ms. If more than
        // 120,000 ms have passed, the delay is clamped to 0 and the release runs at once.
        long releaseDelay = hardwarePressTime + HARDWARE_IDLE_RELEASE_MS - ((Number) clock.call()).longValue();
        ((MainHandler) handler).handler.postDelayed(releaseTask, (releaseDelay < 0L ? 0L : releaseDelay));
    }

    /** Cancels a pending release and stops the transmission of whichever source still holds it. */
    public final void releaseOwner(String cause) {
        DispatchTask3 release = pendingRelease;
        if (release != null) {
            ((MainHandler) handler).handler.removeCallbacks(release);
        }
        this.pendingRelease = null;
        this.lastSource = null;

        // lastSource and the pending release are cleared even when nothing is held. pendingStart
        // is left untouched.
        if (held) {
            InputSource currentOwner = this.owner;

            this.held = false;
            if (currentOwner != null) currentOwner.name();
            activity.stopTransmit();
            this.owner = null;

            if (currentOwner == InputSource.BLUETOOTH) DiagReporter.reportEvent("bt_ptt_arb", new Pair2[]{new Pair2("down", Boolean.valueOf(false)), new Pair2("outcome", cause), new Pair2("owner", currentOwner)});
        }
    }

    /**
     * Listens for the PTT key broadcasts: the key pair of bluetoothKeyActions' second half as the
     * hardware key, its first half (the "_bt" pair) and, on Ulefone, the vendor pair.
     */
    public final void registerKeyReceivers() {
        hardwareSink = registerKeyPair((String) bluetoothKeyActions.get(2), (String) bluetoothKeyActions.get(3));
        bluetoothSink = registerKeyPair((String) bluetoothKeyActions.get(0), (String) bluetoothKeyActions.get(1));
        if (!keyNames.isEmpty()) {
            stateObserver = registerKeyPair((String) keyNames.iterator().next(), (String) keyValues.iterator().next());
        }
    }

    private DeviceStateReceiver registerKeyPair(String downAction, String upAction) {
        DeviceStateReceiver receiver = new DeviceStateReceiver(downAction, this, upAction);
        android.content.IntentFilter filter = new android.content.IntentFilter(downAction);
        filter.addAction(upAction);
        // The key broadcasts come from the device's own apps: RECEIVER_EXPORTED.
        androidx.core.content.ContextCompat.registerReceiver(activity, receiver, filter, 2);
        return receiver;
    }

    public final void unregisterKeyReceivers() {
        for (DeviceStateReceiver receiver : new DeviceStateReceiver[]{hardwareSink, bluetoothSink, stateObserver}) {
            if (receiver != null) {
                activity.unregisterReceiver(receiver);
            }
        }
        hardwareSink = bluetoothSink = stateObserver = null;
    }

    /**
     * Drops the ownership of a start that was rejected after it had been applied.
     * Returns true if {@code source} held the transmitter.
     */
    public final boolean rejectStart(InputSource source) {
        if (held && owner == source) {
            source.name();
            if (source == InputSource.BLUETOOTH) {
                DiagReporter.reportEvent("bt_ptt_arb", new Pair2[]{new Pair2("down", Boolean.TRUE), new Pair2("outcome", "rejected_async")});
            }
            held = false;
            owner = null;
            return true;
        }
        return false;
    }
}
