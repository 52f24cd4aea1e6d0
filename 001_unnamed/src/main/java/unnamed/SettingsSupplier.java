/*
 * Task whose result depends on kind. Kind 0 builds PttOptions from three preferences, the system
 * long-press timeout and the host's mic flag. Any other kind returns whether the current view
 * model's pending talker is the screen.
 */
package unnamed;

import android.content.Context;
import android.view.ViewConfiguration;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

public final class SettingsSupplier implements Task {

    public final byte kind;
    public final PttStatusController host;

    public SettingsSupplier(final PttStatusController host, final byte kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final Object call() {
        byte selector = this.kind;
        PttStatusController host = this.host;
        switch (selector) {
            case 0: {
                final Context ctx = host.root.getContext();
                // getClass forces a NullPointerException if the view has no context.
                ctx.getClass();
                final RadioApp app = AppLocator.getApp(ctx);
                long longPress = ViewConfiguration.getLongPressTimeout();
                boolean available = host.micAvailable;
                boolean holdToArm = (Boolean) RadioApp.readPreference(app, PrefKeys.holdToArmPref);
                boolean tapToLatch = (Boolean) RadioApp.readPreference(app, PrefKeys.tapToLatchPref);
                // The stored index is clamped to 0..3, so the latch time is 30, 60, 90 or 120
                // seconds; a stored 5 becomes 3, giving 120000 ms.
                int latchIndex = RadioUtils.coerceInInt(((Number) RadioApp.readPreference(app, PrefKeys.latchTimeoutPref)).intValue(), 0, 3);
                // latchIndex + 1 is an int; multiplying by 30000L makes the product a long.
                long longLatch = (latchIndex + 1) * 30000L;
                return new PttOptions(holdToArm, tapToLatch, longPress, longLatch, available);
            }
            default: {
                final RadioActivity src = (RadioActivity) host.pttSource.call();
                // A null activity, an unset viewModel field or a null view model all leave input
                // null, so the result is false.
                RadioController vm = src == null ? null : (((RadioActivity) src).viewModel != null ? ((RadioActivity) src).getViewModel() : null);
                InputSource input = vm == null ? null : vm.pendingTalker;
                return (input == InputSource.SCREEN);
            }
        }
    }
}
