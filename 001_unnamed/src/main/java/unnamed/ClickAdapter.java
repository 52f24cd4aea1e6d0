package unnamed;

import android.view.View;

/**
 * Click listener that runs a task. kind selects the behaviour; kind 0 (the only one the callers
 * use) runs the task on every click.
 */
public final class ClickAdapter implements View.OnClickListener {
    public final byte kind;
    public final Task action;

    public ClickAdapter(Task action, byte kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            default:
                this.action.call();
                return;
        }
    }
}
