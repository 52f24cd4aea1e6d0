package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A progress bar that keeps a minimum time on screen once shown, and holds a progress value set
 * while indeterminate until it leaves indeterminate mode.
 */
public class ProgressView extends ProgressBar {
    public int minHideDelay;
    // -1 while no show is in progress.
    public long lastShowStartTime = -1L;
    public final ProgressVisibilityTask showTask = new ProgressVisibilityTask(this, (byte) 0);
    public final ProgressVisibilityTask hideTask = new ProgressVisibilityTask(this, (byte) 1);
    public int pendingProgress;
    public int pendingVisibility;
    public boolean skipVisibilityUpdate;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pendingVisibility = getVisibility();
    }

    public final void setProgressValue(int progress) {
        if (isIndeterminate()) {
            // Applied when the indeterminate animation ends.
            pendingProgress = progress;
            return;
        }
        setProgress(progress);
    }
}
