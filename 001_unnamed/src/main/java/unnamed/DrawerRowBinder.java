package unnamed;

import android.view.View;
import android.widget.TextView;

/** Fills one drawer row: the entry's title, its selection, an optional prompt line and the click. */
public final class DrawerRowBinder {
    private DrawerRowBinder() {
    }

    public static void bind(View row, DrawerItem item, boolean selected, SubscriptionPrompt prompt, Transform onClick) {
        TextView title = (TextView) row;
        String text = row.getContext().getString(item.titleRes);
        if (prompt != null) {
            text = text + "\n" + row.getContext().getString(prompt.stringRes);
        }
        title.setText(text);
        row.setSelected(selected);
        row.setActivated(selected);
        row.setOnClickListener(v -> onClick.apply(item));
    }
}
