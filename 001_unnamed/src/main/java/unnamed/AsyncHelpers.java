package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tordavio.radio.R;

import java.util.concurrent.Executor;

/** Main-thread hand-off and the empty-state view of the list screens. */
public final class AsyncHelpers {
    private AsyncHelpers() {
    }

    /** The executor that runs work on the main thread of the context's app. */
    public static Executor executorOf(Context context) {
        return ContextCompat.getMainExecutor(context);
    }

    /**
     * Fills an empty-state view: icon, title and message go to its empty_icon, empty_title and
     * empty_body children where it has them, else onto the view itself as a text with the icon
     * above. A non-zero action label makes a tap on the view run the action's task.
     */
    public static void bindEmptyState(View view, int iconRes, int titleRes, int messageRes, AlertBuilder action) {
        Context context = view.getContext();
        TextView title = view.findViewById(R.id.empty_title);
        if (title != null) {
            title.setText(titleRes);
            TextView body = view.findViewById(R.id.empty_body);
            if (body != null) {
                body.setText(messageRes);
            }
            ImageView icon = view.findViewById(R.id.empty_icon);
            if (icon != null) {
                icon.setImageResource(iconRes);
            }
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            text.setText(context.getText(titleRes) + "\n" + context.getText(messageRes));
            text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, iconRes, 0, 0);
        }
        if (action != null && action.size != 0) {
            view.setContentDescription(context.getText(action.size));
            view.setOnClickListener(v -> ((Task) action.target).call());
        } else {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
    }
}
