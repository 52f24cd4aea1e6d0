package unnamed;

import android.view.View;

/**
 * A click listener that runs a task. Kind 1: the row of a button row (RadioUiHelper) runs its
 * callback on each click.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Task action;
    public final byte kind;

    public ActionClickListener(Task action, byte kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        this.action.call();
    }
}
