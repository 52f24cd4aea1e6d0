/*
 * A Runnable that carries a section number, activity, form state, layout and edit text, and passes
 * them all to AppConfig.setupForm when run.
 */
package unnamed;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.tordavio.radio.RadioActivity;

public final class DeferredLayoutSetup implements Runnable {
    public final RadioActivity activity;
    public final EditText input;
    public final byte kind;
    public final LinearLayout layout;
    public final int section;
    public final PassPredictionState state;

    public DeferredLayoutSetup(int i, RadioActivity radioActivity, PassPredictionState formState, LinearLayout linearLayout, EditText editText, byte b) {
        this.kind = b;
        this.section = i;
        this.activity = radioActivity;
        this.state = formState;
        this.layout = linearLayout;
        this.input = editText;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        EditText editText = this.input;
        LinearLayout linearLayout = this.layout;
        PassPredictionState formState = this.state;
        RadioActivity radioActivity = this.activity;
        int i2 = this.section;
        // Both kinds make the identical setupForm call, so the kind byte has no effect on the
        // outcome.
        switch (i) {
            case 0:
                AppConfig.setupForm(radioActivity, formState, linearLayout, editText, i2);
                return;
            default:
                AppConfig.setupForm(radioActivity, formState, linearLayout, editText, i2);
                return;
        }
    }
}
