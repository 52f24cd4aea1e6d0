package unnamed;

import android.view.View;

/**
 * onError of an RF diagnostics task that carries the tune-mode generation it was started in.
 * Kind 1 (the frequency adjust): while that mode is still current, the error's message is shown
 * and the input that was disabled for the task is enabled again; a later mode drops it.
 */
public final class TaskCallbacks implements Function {
    public final RfDiagnosticsFragment fragment;
    public final int generation;
    public final byte kind;

    public TaskCallbacks(RfDiagnosticsFragment fragment, int generation, byte kind) {
        this.fragment = fragment;
        this.generation = generation;
        this.kind = kind;
    }

    @Override
    public final Object apply(Object error) {
        if (this.kind != 1) {
            Errors.noWhenBranchMatched();
        }
        RfDiagnosticsFragment fragment = this.fragment;
        if (fragment.generation != this.generation) {
            return RadioUtils2.UNIT;
        }
        new ErrorMessageSetter(fragment, (byte) 1).apply(error);
        View inputView = fragment.inputField;
        if (inputView != null) {
            inputView.setEnabled(true);
        }
        return RadioUtils2.UNIT;
    }
}
