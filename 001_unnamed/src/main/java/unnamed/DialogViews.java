package unnamed;

import android.content.Context;
import android.widget.TextView;

/** Small views of the radio dialogs built in code: field labels and tappable actions. */
public final class DialogViews {
    private DialogViews() {
    }

    /** A field label: the text with 8 dp above it, as the dialogs' other labels have. */
    public static TextView label(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setPadding(0, (int) (context.getResources().getDisplayMetrics().density * 8.0f), 0, 0);
        return label;
    }

    /** A tappable text beside a field that runs the action on each tap. */
    public static TextView actionText(Context context, String text, Task action) {
        TextView view = new TextView(context);
        int padding = (int) (context.getResources().getDisplayMetrics().density * 8.0f);
        view.setText(text);
        view.setPadding(padding, padding, padding, padding);
        view.setClickable(true);
        view.setOnClickListener(new ClickAdapter(action, (byte) 0));
        return view;
    }
}
