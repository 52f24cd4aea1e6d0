package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A fetched propagation report put on the screen (on the main thread): the spinners stop, the
 * failure flag clears, the fetch time becomes the cache time and the report (with the D-RAP
 * image, null when it did not load) is shown.
 */
public final class PropagationReport implements Task {
    public final PropagationFragment fragment;
    public final long fetchedAtMs;
    public final ImageMetadata report;
    public final Bitmap drapImage;

    public PropagationReport(PropagationFragment fragment, long fetchedAtMs, ImageMetadata report, Bitmap drapImage) {
        this.fragment = fragment;
        this.fetchedAtMs = fetchedAtMs;
        this.report = report;
        this.drapImage = drapImage;
    }

    @Override
    public Object call() {
        PropagationFragment fragment = this.fragment;
        View loading = fragment.loadingView;
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        SwipeRefreshLayout refreshLayout = fragment.refreshLayout;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        fragment.fetchFailed = false;
        fragment.cacheTimeMillis = fetchedAtMs;
        fragment.hasCachedPropagation = true;
        View empty = fragment.emptyView;
        if (empty != null) {
            empty.setVisibility(View.GONE);
        }
        View content = fragment.contentView;
        if (content != null) {
            content.setVisibility(View.VISIBLE);
        }
        fragment.bindPropagation(report, drapImage);
        fragment.updateCacheAge();
        return Result.UNIT;
    }
}
