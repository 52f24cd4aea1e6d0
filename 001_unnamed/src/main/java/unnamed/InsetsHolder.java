package unnamed;

import androidx.core.graphics.Insets;

import java.util.ArrayList;

/**
 * The insets listener's state (ActionDispatcher.onApplyWindowInsets): the nodes told of inset
 * changes, and the last current and maximum insets seen, so repeated identical insets do nothing.
 */
public final class InsetsHolder {
    public final ArrayList nodes = new ArrayList();
    public Insets lastStart;
    public Insets lastEnd;
}
