/*
 * Callback object whose kind selects one of two three-argument behaviours on the activity. Kind 0
 * forwards an Integer, a String and a RadioMode2 to NotificationUtils.handlePrivateCall and
 * returns UNIT. Any other kind acts as an editor action handler for a TextView.
 */
package unnamed;

import android.os.IBinder;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.tordavio.radio.RadioActivity;

public final class SearchKeyHandler implements Combiner3 {
    public final RadioActivity activity;
    public final byte kind;

    public SearchKeyHandler(RadioActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object combine(Object firstValue, Object secondValue, Object thirdValue) {
        RadioActivity activity = this.activity;

        switch (kind) {
            case 0:
                int freq = (Integer) firstValue;
                String name = (String) secondValue;
                RadioMode2 state = (RadioMode2) thirdValue;
                // getClass throws NullPointerException on a null name before the call is made.
                name.getClass();
                NotificationUtils.handlePrivateCall(activity, freq, name, state);
                return RadioUtils2.UNIT;

            default:

                TextView v = (TextView) firstValue;
                int actionId = (Integer) secondValue;
                KeyEvent event = (KeyEvent) thirdValue;
                v.getClass();
                // 6 is EditorInfo.IME_ACTION_DONE
                if (actionId == 6) {
                    // On the done action, the soft keyboard is hidden from the view's window and
                    // true reports the action as handled; other actions return false so that
                    // default handling runs.
                    InputMethodManager im = (InputMethodManager) activity.getSystemService(InputMethodManager.class);
                    if (im != null) {
                        IBinder token = v.getWindowToken();
                        im.hideSoftInputFromWindow(token, 0);
                    }
                    return true;
                }
                return false;
        }
    }
}
