package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

/**
 * The caller sheet of a heard transmission: the caller's callsign as title and one row per
 * ContactAction, worded by labeler; a tapped row closes the sheet and hands its action to onAction
 * (TermsAcceptClickListener kind 1). The fragment keeps each sheet shown so it is dismissed with it.
 */
public final class OperationDialog extends BottomSheetDialog {
    public final String callsign;

    public OperationDialog(Context context, String callsign, List actions, Transform labeler, Transform onAction) {
        super(context);
        this.callsign = callsign;
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(callsign);
        title.setTextSize(20);
        title.setPadding(pad, pad, pad, pad);
        rows.addView(title);
        for (Object action : actions) {
            TextView row = new TextView(context);
            row.setText((CharSequence) labeler.apply(action));
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(new TermsAcceptClickListener(this, onAction, action, (byte) 1));
            rows.addView(row);
        }
        setContentView(rows);
    }
}
