/*
 * Adapts the platform ScrollFeedbackProvider to the ScrollFeedbackProviderImpl interface: one
 * provider is created for the given NestedScrollView, and scroll-progress and scroll-limit events
 * are forwarded to it unchanged.
 */
package unnamed;

import android.view.ScrollFeedbackProvider;

import androidx.core.widget.NestedScrollView;

public final class ScrollFeedbackWrapper implements ScrollFeedbackProviderImpl {
    public final ScrollFeedbackProvider feedbackProvider;

    public ScrollFeedbackWrapper(NestedScrollView v) {
        this.feedbackProvider = ScrollFeedbackProvider.createProvider(v);
    }

    @Override
    public final void onScrollProgress(int inputDeviceId, int source, int axis, int deltaX) {
        this.feedbackProvider.onScrollProgress(inputDeviceId, source, axis, deltaX);
    }

    @Override
    public final void onScrollLimit(int inputDeviceId, int source, int axis, boolean isEdge) {
        this.feedbackProvider.onScrollLimit(inputDeviceId, source, axis, isEdge);
    }
}
