package unnamed;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

/**
 * An accessibility action's command: onClick(view) performs it and says whether it was handled.
 */
public interface ActionSpan extends AccessibilityViewCommand {
    boolean onClick(View view);

    @Override
    default boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        return onClick(view);
    }
}
