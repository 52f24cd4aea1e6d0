package unnamed;

import android.content.Context;
import android.view.View;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;

import java.util.ArrayList;

/**
 * The radio activity's screen router: opens a screen (community, propagation, the satellite
 * screens) by tag in the content overlay over the face, one at a time. hiddenViews are the views
 * taken out of accessibility while a panel covers them.
 */
public final class LayoutState {
    public final RadioActivity activity;
    public final Context context;
    public final ArrayList hiddenViews = new ArrayList();

    public LayoutState(RadioActivity activity) {
        this.activity = activity;
        this.context = activity;
    }

    /** No transaction can run now: the activity is going or its state is saved. */
    public final boolean isBusy() {
        return this.activity.isFinishing() || this.activity.isDestroyed()
                || this.activity.fragmentManager().isStateSaved();
    }

    /** A screen is shown over the face. */
    public final boolean isShowing() {
        return this.activity.getVisiblePanelTag() != null;
    }

    /** Shows the screen factory builds under tag in the overlay, unless that screen is already up. */
    public final void open(Task factory, String tag) {
        if (isBusy() || tag.equals(this.activity.getVisiblePanelTag())) {
            return;
        }
        Fragment2 fragment = (Fragment2) factory.call();
        View overlay = this.activity.contentOverlay;
        if (overlay != null) {
            overlay.setVisibility(View.VISIBLE);
        }
        PanelTransaction ft = new PanelTransaction(this.activity.fragmentManager());
        ft.replace(R.id.content_overlay_container, fragment, tag);
        ft.commit();
        this.activity.currentPanel = tag;
    }

    /** Opens the screen factory builds from the observer position (null without a fix). */
    public final void navigate(String tag, Transform factory) {
        ObserverLocation fix = AppLocator.getApp(this.activity).getLocationFix();
        ObserverPosition position = fix == null ? null
                : new ObserverPosition(fix.latDeg, fix.lngDeg, fix.altitudeM != null ? fix.altitudeM : 0.0);
        open(() -> factory.apply(position), tag);
    }

    public final void show(String tag, Transform factory) {
        navigate(tag, factory);
    }
}
