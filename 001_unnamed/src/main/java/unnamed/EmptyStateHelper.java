package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Fills a list screen's empty view (the vertical "empty_view" layout) with its icon, title,
 * message and an optional action button. defaults is the callers' default-argument mask; a null
 * icon or action means none is shown.
 */
public final class EmptyStateHelper {

    public static void bind(View emptyView, int titleRes, int messageRes, Integer iconRes, AlertBuilder action, int defaults) {
        ViewGroup group = (ViewGroup) emptyView;
        Context context = group.getContext();
        // Bound again on every state change, so earlier content is dropped first.
        group.removeAllViews();
        if (iconRes != null) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes.intValue());
            group.addView(icon);
        }
        TextView title = new TextView(context);
        title.setText(titleRes);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        group.addView(title);
        TextView message = new TextView(context);
        message.setText(messageRes);
        message.setGravity(Gravity.CENTER_HORIZONTAL);
        group.addView(message);
        if (action != null) {
            // The builder holds the button label (size) and the task the button runs (target).
            Button button = new Button(context);
            button.setText(action.size);
            Task task = (Task) action.target;
            button.setOnClickListener(v -> task.call());
            group.addView(button);
        }
    }
}
