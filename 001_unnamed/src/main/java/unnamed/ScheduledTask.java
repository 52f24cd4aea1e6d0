package unnamed;

import com.tordavio.radio.RadioApp;

import java.util.concurrent.CountDownLatch;

/**
 * A delayed or posted step whose body is chosen by kind: 3 selects a row once a list is committed,
 * 5 and 9 run an action only while the owner's generation is still the one captured, 6 names a
 * received RF caller from the app's RadioID data (RadioStateHandler.reportCaller), 7 cancels an
 * AMBE drain on the controller's thread and releases the waiting caller, 8 sends a volume.
 */
public final class ScheduledTask implements Runnable {
    public final byte kind;
    public final Object owner;
    public final int value;
    public final Object action;

    public ScheduledTask(Object owner, int value, Object action, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
        this.action = action;
    }

    public ScheduledTask(int value, Object owner, Object action, byte kind) {
        this(owner, value, action, kind);
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3:
                ((HighlightListAdapter) this.owner).setSelectedPosition(this.value);
                ((Runnable) this.action).run();
                return;
            case 5:
                // A newer subscription has raised the generation: the step is dropped.
                if (((RewindReceiver) this.owner).generation.get() == this.value) {
                    ((Task) this.action).call();
                }
                return;
            case 6: {
                // While the backend is asked for a received RF caller, the app's RadioID data names
                // it first; the backend's answer then takes its place.
                RadioIdRecord record = ((RadioApp) this.owner).localDb.getRadioIdById(this.value);
                if (record != null) {
                    RadioController controller = (RadioController) ((RadioStateHandler) this.action).owner;
                    controller.syncExecutor.apply(new ViewUpdateTask(controller, this.value, false, record.callsign, record.name));
                }
                return;
            }
            case 7: {
                AmbeSessionController controller = (AmbeSessionController) this.owner;
                try {
                    controller.onRekey(this.value);
                    controller.flushStats();
                } finally {
                    ((CountDownLatch) this.action).countDown();
                }
                return;
            }
            case 8:
                ((Transform) this.action).apply(Integer.valueOf(this.value));
                return;
            case 9:
                if (((RfDiagnosticsFragment) this.owner).generation == this.value) {
                    ((Task) this.action).call();
                }
                return;
            default:
                Errors.noWhenBranchMatched();
        }
    }
}
