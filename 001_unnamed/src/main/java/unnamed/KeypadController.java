package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.tordavio.radio.RadioActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The DTMF keypad dialog: its keys in DtmfPlayer's grid order, the input field and buttons the
 * dialog hands back, and the session that sends what is typed. Tones go to dtmfToneLevel (the
 * radio's sample sink) through the player in connection.
 */
public final class KeypadController {
    public final RadioActivity activity;
    public final Handler handler;
    public final DtmfPlayer connection;
    public final Transform dtmfToneLevel;
    /** Four rows of (key, label) pairs. */
    public final List keyRows;
    /** Key character to its button. */
    public final Map buttons;
    public final KeypadHost session;
    public EditText inputField;
    public Button primaryButton;
    public Button secondaryButton;
    public Spinner gainSpinner;

    public KeypadController(RadioActivity activity, Task onStart, Task onStop, KeypadEvents events) {
        this.activity = activity;
        this.handler = new Handler(Looper.getMainLooper());
        this.connection = new DtmfPlayer();
        this.dtmfToneLevel = events;
        this.buttons = new LinkedHashMap();
        List rows = new ArrayList();
        for (int i = 0; i < 4; ++i) {
            rows.add(new ArrayList());
        }
        Iterator keys = DtmfPlayer.keyPairs.entrySet().iterator();
        while (keys.hasNext()) {
            Map.Entry entry = (Map.Entry) keys.next();
            int row = ((Number) ((Pair2) entry.getValue()).first).intValue();
            ((List) rows.get(row)).add(new Pair2(entry.getKey(), String.valueOf(entry.getKey())));
        }
        this.keyRows = rows;
        this.session = new KeypadHost(this, onStart, onStop);
    }

    public final int dp(int value) {
        return Math.round(value * this.activity.getResources().getDisplayMetrics().density);
    }

    /** A lit key takes the colours of the dialog's send button; an unlit one those of the input. */
    public static void styleKey(Button button, boolean highlighted) {
        if (highlighted) {
            button.setBackgroundColor(button.getContext().getColor(2131101096));
            button.setTextColor(button.getContext().getColor(2131101015));
        } else {
            button.setBackgroundColor(AppConfig.resolveColor(button.getContext(), com.tordavio.radio.R.attr.colorSurface));
            button.setTextColor(AppConfig.resolveColor(button.getContext(), com.tordavio.radio.R.attr.colorOnSurface));
        }
    }

    public final void clearHighlight() {
        for (Object button : this.buttons.values()) {
            styleKey((Button) button, false);
        }
    }

    /** After a sequence is sent no key stays lit. */
    public final void refreshButtons() {
        clearHighlight();
    }
}
