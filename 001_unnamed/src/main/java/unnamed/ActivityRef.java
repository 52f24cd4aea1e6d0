package unnamed;

import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.tordavio.radio.RadioActivity;

/**
 * The main screen as the rest of the app reaches it: its activity, and its messages and banners
 * (sink, the queue that shows them one at a time as snack bars while the screen is in front).
 */
public final class ActivityRef {
    public final RadioActivity activity;
    public final AppController sink;

    public ActivityRef(RadioActivity activity) {
        this.activity = activity;
        this.sink = new AppController(new ImportBatch(activity),
                new SettingSetter(2, this, ActivityRef.class, "showSnack", "showSnack(Lunnamed/ValueSpec;Lunnamed/Task;)V", 0, (byte) 6));
        activity.lifecycle.register(new FragmentEventListener(this, (byte) 0));
    }

    /** A banner under key with text and an action button (labelRes) running action. */
    public static void showBanner(ActivityRef ref, String key, String text, int labelRes, Task action) {
        ref.sink.enqueueSnackbar(new ValueSpec(key, text, labelRes, action, null, null, null, 112));
    }

    /** A banner as above that also tells onShown and onDismissed when it appears and goes. */
    public final void showBanner(String key, String text, int labelRes, Task action, Task onShown, Task onDismissed) {
        this.sink.enqueueSnackbar(new ValueSpec(key, text, labelRes, action, onShown, null, onDismissed, 32));
    }

    /** Runs task on the screen's main thread; a null task does nothing. */
    public final void runOnUi(Runnable task) {
        if (task != null) {
            this.activity.runOnUiThread(task);
        }
    }

    /** Shows spec as a snack bar (its action button when it has a label); done runs when it is gone. */
    public final void showSnack(ValueSpec spec, Task done) {
        View root = this.activity.findViewById(android.R.id.content);
        Snackbar bar = Snackbar.make(root, spec.label, Snackbar.LENGTH_LONG);
        if (spec.priority != 0) {
            bar.setAction(spec.priority, new ViewActionListener(spec, (byte) 6));
        }
        bar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                done.call();
            }
        });
        bar.show();
    }
}
