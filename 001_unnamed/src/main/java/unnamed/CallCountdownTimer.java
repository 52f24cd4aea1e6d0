/*
 * Drives a once-per-second countdown in a RadioActivity's status line. Each tick writes a
 * formatted seconds string into the view model's status formatter. Finishing clears that text,
 * marks the activity as finished and plays a click tone.
 */
package unnamed;

import com.tordavio.radio.R;
import android.os.CountDownTimer;

import com.tordavio.radio.RadioActivity;

public final class CallCountdownTimer extends CountDownTimer {
    public final RadioActivity activity;

    public CallCountdownTimer(RadioActivity radioActivity, long timeoutMs) {
        // One tick per second across timeoutMs in total.
        super(timeoutMs, 1000);
        this.activity = radioActivity;
    }

    @Override
    public final void onFinish() {
        RadioActivity activity = this.activity;
        CountDownTimer timer = activity.activeTimer;
        if (timer != null) {
            timer.cancel();
        }
        activity.activeTimer = null;

        RadioController vm = activity.getViewModel();
        ConnectionStatusFormatter formatter = vm.statusSnapshot;
        formatter.overrideText = "";
        activity.countdownFinished = true;
        activity.getViewModel().releaseResources();
        RadioSoundPlayer player = activity.toneController;
        if (player != null) {
            player.playSound(player.clickId);
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Adds one so the shown number counts down to 1, not 0: 4300 ms left gives 4 + 1 = 5, 999
        // ms gives 1, and exactly 3000 ms gives 4.
        int seconds = (int) (millisUntilFinished / 1000) + 1;
        Object[] args = {seconds};

        RadioActivity activity = this.activity;
        RadioController vm = activity.getViewModel();
        ConnectionStatusFormatter formatter = vm.statusSnapshot;
        String text = activity.getString(R.string.radio_status_countdown_template, args);
        formatter.overrideText = text;
        activity.getViewModel().releaseResources();
    }
}
