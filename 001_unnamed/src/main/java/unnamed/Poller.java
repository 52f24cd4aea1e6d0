/*
 * Keeps a status text view and a PTT status controller in step with the radio view model. A
 * command for update is registered with the scheduler at construction, and bus events of the
 * listed types call update as well. Each update hides the view when there is no radio state or the
 * feature is disabled. When radio state exists it pushes TX state to the controller, and when the
 * view is shown it also sets its text, description and style. While the TX state is a TxRecord it
 * schedules another run after 500 ms. unregister undoes the listener, focus binding, pending run
 * and keying controller in that order.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.tordavio.radio.RadioActivity;

import java.util.Set;

public final class Poller implements BusEventListener {
    public final FocusListenerHolder binding;
    public final Provider radioProvider;
    public final DelegateHolder updater;
    public final Provider enabledProvider;
    public final MainHandler handler;
    public final DispatchFunction4 ctx;
    public final DispatchFunction3 options;
    public final MultiActionTask timeProvider;
    /**
     * Holds the handle from the scheduler's register call; its delegate is the controller that
     * update and unregister work through.
     */
    public final DelegateHolder updateLoop;
    public final DelayedRunnable updateRunnable;

    public Poller(FocusListenerHolder binding, 
            PanelBinder scheduler, 
            Provider radioProvider, 
            DelegateHolder updater, 
            Provider enabledProvider, 
            MainHandler handler, 
            DispatchFunction4 ctx, 
            DispatchFunction3 options, 
            MultiActionTask timeProvider) {
        updater.getClass();
        this.binding = binding;
        this.radioProvider = radioProvider;
        this.updater = updater;
        this.enabledProvider = enabledProvider;
        this.handler = handler;
        this.ctx = ctx;
        this.options = options;
        this.timeProvider = timeProvider;
        // update and unregister cast this holder's delegate to PttStatusController, so register
        // must return a holder with that delegate.
        this.updateLoop = (DelegateHolder) scheduler.register(new CommandTask(0, this, Poller.class, "update", "update()V", 0, (byte) 28));
        this.updateRunnable = new DelayedRunnable(this, (byte) 19);
    }

    /**
     * Any other event type is ignored, so new event classes that affect the display must be added
     * to this list.
     */
    @Override public void onEvent(BusEvent event) {
        if ((event instanceof SatelliteEventA) 
                || (event instanceof SatelliteEventB) 
                || (event instanceof SatelliteEventC) 
                || (event instanceof SatelliteEventD) 
                || (event instanceof ReleaseEvent) 
                || (event instanceof SatelliteEventF) 
                || (event instanceof ErrorEvent) 
                || (event instanceof ConnectionStateChangedEvent) 
                || event.equals(SatelliteEventH.INSTANCE) 
                || event.equals(SatelliteEventI.INSTANCE)) {
            update();
        }
    }

    /**
     * Cancelling the pending runnable here stops a queued delayed run from firing after teardown.
     */
    public void unregister() {
        updater.removeListener(this);
        binding.bindFocusListener(null);
        handler.cancel(updateRunnable);
        ((PttStatusController) updateLoop.delegate).keyingController.release();
    }

    public void update() {
        // Cancelling first means at most one delayed run is queued, because each call may schedule
        // a new one at the end.
        handler.cancel(updateRunnable);
        RadioActivity activity = (RadioActivity) radioProvider.call();
        RadioController radioState;
        // The view model is only read when the activity exists and its viewModel field is set;
        // otherwise the state is treated as absent.
        if (activity != null && activity.viewModel != null) {
            radioState = activity.getViewModel();
        } else {
            radioState = null;
        }
        boolean bl2 = radioState != null;
        boolean bl3 = (Boolean) enabledProvider.call();
        boolean bl = bl2 && bl3;
        ((View) binding.view).setVisibility(bl ? 0 : 8);
        if (radioState != null) {
            // touches the idle-state set so its holder is initialised
            Set idleStates = SatelliteStatusView.IDLE_STATES;
            // Timing combines the radio state, the current elapsed realtime and the value from
            // timeProvider; it feeds both the controller status and the text content.
            Timing timing = NotificationUtils.computeTiming(radioState, SystemClock.elapsedRealtime(), ((Number) timeProvider.call()).longValue());
            DelegateHolder updateLoop = this.updateLoop;
            TxState txState = radioState.buildTxState();
            boolean sessionActive = radioState.sessionFlagE;
            // The controller sees the session as active only when the view is shown and
            // sessionFlagE is set.
            boolean showActive = bl && sessionActive;
            boolean busy = radioState.stage != LinkMode.IDLE;
            RadioMode2 sessionInfo = radioState.mode;
            Refusal status = RadioUtils.buildStatus(timing);
            updateLoop.getClass();
            sessionInfo.getClass();
            ((PttStatusController) updateLoop.delegate).applyState(txState, showActive, busy, sessionInfo, status);
            if (bl) {
                Content content = NotificationUtils.buildContent(timing, ctx, options, null);
                // When content is missing, this default string is used as both the text and the
                // description. For example, content with text but a null description gives the
                // content text with the default description.
                String description = ArrayMapper.getString(ctx, 2131821543);
                FocusListenerHolder focusListenerHolder = binding;
                String text;
                if (content == null || (text = content.text) == null) {
                    text = description;
                }
                if (content != null) {
                    String contentDescription = content.description;
                    if (contentDescription != null) {
                        description = contentDescription;
                    }
                }
                Boolean bl5;
                if (content != null) {
                    bl5 = content.isTx;
                } else {
                    bl5 = null;
                }
                text.getClass();
                description.getClass();
                TextView jTextView = (TextView) focusListenerHolder.owner;
                jTextView.setText(text);
                jTextView.setContentDescription(description);
                // The style is applied on the first update and afterwards only when the isTx value
                // changes, so repeated updates with the same value leave the styling alone.
                if (!focusListenerHolder.attached || !RadioHelpers.safeEquals(bl5, (Boolean) focusListenerHolder.callback)) {
                    focusListenerHolder.attached = true;
                    focusListenerHolder.callback = bl5;
                    NotificationUtils.applyStatusStyle(jTextView, bl5, null);
                }
                // The TX state is built again here rather than reusing txState; while it is a
                // TxRecord the display is refreshed every 500 ms.
                if (radioState.buildTxState() instanceof TxRecord) {
                    handler.schedule(updateRunnable, 500L);
                }
            }
        }
    }
}
