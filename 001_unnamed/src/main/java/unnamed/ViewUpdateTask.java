/*
 * Applies an asynchronous result to its owner, but only if the result still belongs to the latest
 * request. Kind 0 puts a code and zone name into a RadioController's channel settings; kind 1 puts
 * a list of passes into a SatellitePassFragment and updates its views. Both return Unit.
 */
package unnamed;

import kotlin.Unit;

import android.view.View;

import java.util.List;

public final class ViewUpdateTask implements Task {
    public final byte kind;
    /**
     * Kind 0: overwrite a code already set; kind 1: show the empty text.
     */
    public final boolean keepExisting;
    public final Object target;
    /**
     * Token of the request that produced this result, compared with the owner's current id or
     * counter.
     */
    public final int requestId;
    public final Object value;
    public final Object extra;


    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                RadioController radioController = (RadioController) this.target;
                String code = (String) this.value;
                String zoneName = (String) this.extra;
                Unit unit = Unit.INSTANCE;
                PttSession channelSettings = radioController.channelSettings;
                // A result for another channel id is dropped, and an existing code survives unless
                // keepExisting is set; e.g. with id 5 and an empty code, a result for request 5
                // applies even with keepExisting false.
                if (channelSettings.id == this.requestId && (this.keepExisting || channelSettings.code.length() <= 0)) {
                    code.getClass();
                    channelSettings.code = code;
                    zoneName.getClass();
                    channelSettings.pre = zoneName;
                    radioController.scheduleUpdate();
                }
                return unit;
            }
            default: {
                SatellitePassFragment fragment = (SatellitePassFragment) this.target;
                List passes = (List) this.value;
                ObserverPosition failure = (ObserverPosition) this.extra;
                // E.g. requests 3 and 4 start and the counter reads 4; result 3 arriving late is
                // ignored, so only the newest request updates the screen.
                if (this.requestId == fragment.requestCounter.count) {
                    boolean failed = failure != null;
                    fragment.loadFailed = false;
                    fragment.passes = passes;
                    // Filters, header and visibility are refreshed only after passes is replaced,
                    // so they work on the new list.
                    fragment.applyFilters(false);
                    fragment.updateHeader();
                    fragment.updatePassesVisibility();

                    View loadingView = fragment.loadingView;
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                    if (this.keepExisting) {
                        View emptyText = fragment.emptyText;
                        if (emptyText != null) {
                            emptyText.setVisibility(View.VISIBLE);
                        }
                    }

                    // The footer is shown only when no failure was passed.
                    if (!failed) {
                        View footerView = fragment.footerView;
                        if (footerView != null) {
                            footerView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }

    public ViewUpdateTask(final RadioController controller, final int requestToken, final boolean keepExisting, final String code, final String zoneName) {
        this.kind = (byte) 0;
        this.target = controller;
        this.requestId = requestToken;
        this.keepExisting = keepExisting;
        this.value = code;
        this.extra = zoneName;
    }

    public ViewUpdateTask(final SatellitePassFragment fragment, int requestToken, List passes, boolean keepExisting, ObserverPosition failure) {
        this.kind = (byte) 1;
        this.target = fragment;
        this.requestId = requestToken;
        this.keepExisting = keepExisting;
        this.value = passes;
        this.extra = failure;
    }
}
