package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit field that takes pasted and dropped content through ViewHelper.getContentCaptureSession;
 * below API 31 its contentReceiver (ClipboardPaster) writes the clip into the text.
 */
public class AutofillView extends AppCompatEditText {
    public final ClipboardPaster contentReceiver = new ClipboardPaster();

    public AutofillView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void applyTypeface(AutofillView view, Typeface typeface) {
        view.setTypeface(typeface);
    }
}
