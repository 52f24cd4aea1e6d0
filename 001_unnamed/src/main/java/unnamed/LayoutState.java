package unnamed;

import android.content.Context;
import android.view.View;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;

import java.util.ArrayList;

/**
 * RadioActivity's screen router: opens a screen over the radio face, in the content overlay,
 * under its tag. Opening a screen again with the same tag swaps it instead of stacking copies.
 */
public final class LayoutState {
    public final RadioActivity activity;
    public final Context context;
    /** Views hidden from accessibility while a panel covers them (AccessibilityLayoutListener). */
    public final ArrayList hiddenViews = new ArrayList();

    public LayoutState(RadioActivity activity) {
        this.activity = activity;
        this.context = activity;
    }

    /** True once the activity's fragments have saved their state: no screen may change then. */
    public final boolean isStateSaved() {
        return this.activity.fragmentManager().isStateSaved();
    }

    /** Opens the screen that screenFactory builds from the observer's position (null when unknown). */
    public final void navigate(String tag, Transform screenFactory) {
        ObserverLocation observer = AppLocator.getApp(this.activity).getLocationFix();
        open((Fragment2) screenFactory.apply(observer != null ? observer.toGeoPoint() : null), tag);
    }

    /** Opens the screen that screenTask builds. */
    public final void navigate(Task screenTask, String tag) {
        open((Fragment2) screenTask.call(), tag);
    }

    private void open(Fragment2 screen, String tag) {
        View overlay = this.activity.contentOverlay;
        if (overlay != null) {
            overlay.setVisibility(View.VISIBLE);
        }
        PanelTransaction ft = new PanelTransaction(this.activity.fragmentManager());
        ft.replace(R.id.content_overlay_container, screen, tag);
        ft.commit();
    }
}
