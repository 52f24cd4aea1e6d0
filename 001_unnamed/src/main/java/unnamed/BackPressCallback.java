/*
 * Handles back-navigation callbacks for one of three owners, chosen by kind. For kind 0 the
 * callbacks drive a SavedStateHolder through a back gesture. onStart prepares it. onConnected
 * prepares it again and dispatches a pop. onDisconnected hands each progress event to the
 * transitions reachable from root. onStop either finishes the gesture tracked in root or, when
 * none is tracked, pops or re-sends the press. Kind 1 and other kinds act only in onStop: kind 1
 * steps back through the radio screen's layers, and other kinds pass the press to the pass list's
 * controller or to its activity.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.activity.BackEventCompat;
import androidx.activity.OnBackPressedDispatcher;

import com.tordavio.radio.RadioActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

// kind 0 targets a SavedStateHolder, kind 1 a RadioActivity, any other kind a PassPrefs.
public final class BackPressCallback extends JobGroup {
    public final byte kind;
    public final Object target;

    /**
     * This owner-based constructor passes false to JobGroup; the RadioActivity constructor passes
     * true and fixes kind at 1.
     */
    public BackPressCallback(Object owner, byte kind) {
        super(false);
        this.kind = kind;
        this.target = owner;
    }

    public BackPressCallback(RadioActivity activity) {
        super(true);
        this.kind = 1;
        this.target = activity;
    }

    /**
     * Does nothing when root holds no tracked gesture. Otherwise, for each ViewHost collected from
     * root, it merges the fragments lists of the host's active entries, drops duplicates and sorts
     * them. It then hands the event and the host's container to each item as a ViewTransition, so
     * an item listed by several entries still gets the event once per host.
     */
    @Override
    public void onDisconnected(BackEventCompat event) {
        switch (this.kind) {
            case 0:
                SavedStateHolder backStackManager = (SavedStateHolder) this.target;
                if (backStackManager.root != null) {
                    for (ViewHost host : (HashSet<ViewHost>) backStackManager.collectHosts(new ArrayList<>(Collections.singletonList(backStackManager.root)), 0, 1)) {
                        ArrayList visibilities = host.active;
                        ArrayList result = new ArrayList();
                        Iterator visibilityIterator = visibilities.iterator();
                        while (visibilityIterator.hasNext()) {
                            ListUtils.addAll(((FragmentVisibility) visibilityIterator.next()).fragments, result);
                        }
                        Iterator transitionIterator = ListUtils.sorted(kotlin.collections.CollectionsKt.distinct(result)).iterator();
                        while (transitionIterator.hasNext()) {
                            ((ViewTransition) transitionIterator.next()).onProgress(event, host.container);
                        }
                    }
                    // Only the first listener is fetched, and any listener at all leads to
                    // Errors.unsupported, after the transitions have already seen the event.
                    Iterator pendingIterator = backStackManager.backStackListeners.iterator();
                    if (pendingIterator.hasNext()) {
                        pendingIterator.next();
                        Errors.unsupported();
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * As in onStart, prepare runs before the BackStackPopper built on the same holder is
     * dispatched.
     */
    @Override
    public void onConnected(BackEventCompat event) {
        switch (this.kind) {
            case 0:
                SavedStateHolder backStackManager = (SavedStateHolder) this.target;
                backStackManager.prepare();
                backStackManager.dispatchBack(new BackStackPopper(backStackManager), false);
                return;
            default:
                return;
        }
    }

    @Override
    public void onStart() {
        switch (this.kind) {
            case 0:
                ((SavedStateHolder) this.target).prepare();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onStop() {
        switch (this.kind) {
            case 0:
                SavedStateHolder backStackManager = (SavedStateHolder) this.target;
                List list = backStackManager.backStackListeners;
                // dispatching is true for the whole executePendingTransactions call and is set
                // back to false only after it returns.
                backStackManager.dispatching = true;
                backStackManager.executePendingTransactions();
                backStackManager.dispatching = false;
                if (backStackManager.root != null) {
                    // A non-null pending entry ends in Errors.unsupported and a return, so none of
                    // the cleanup below runs.
                    if (!list.isEmpty()) {
                        Set fragments = new LinkedHashSet<>(SavedStateHolder.fragmentsOf(backStackManager.root));
                        int size = list.size();
                        int index = 0;
                        while (index < size) {
                            Object item = list.get(index);
                            index++;
                            if (item == null) {
                                Iterator it = fragments.iterator();
                                if (it.hasNext()) {
                                    Fragment2 fragment = (Fragment2) it.next();
                                    throw null;
                                }
                                continue;
                            }
                            Errors.unsupported();
                            return;
                        }
                    }
                    // Clears transitioning on each operation's fragment before any host prepares
                    // or commits its operations.
                    Iterator entryIterator = backStackManager.root.ops.iterator();
                    while (entryIterator.hasNext()) {
                        BackStackOperation operation = (BackStackOperation) entryIterator.next();
                        Fragment2 fragment = operation.fragment;
                        if (fragment != null) {
                            fragment.transitioning = false;
                        }
                    }
                    // Each host prepares and then commits its own active list, and the same list
                    // object goes to both calls.
                    for (ViewHost host : (HashSet<ViewHost>) backStackManager.collectHosts(new ArrayList<>(Collections.singletonList(backStackManager.root)), 0, 1)) {
                        ArrayList visibilities = host.active;
                        host.prepareOperations(visibilities);
                        host.commitOperations(visibilities);
                    }
                    Iterator stateIterator = backStackManager.root.ops.iterator();
                    while (stateIterator.hasNext()) {
                        BackStackOperation operation = (BackStackOperation) stateIterator.next();
                        Fragment2 fragment = operation.fragment;
                        // Only fragments without a container get their state updated here.
                        if (fragment != null && fragment.container == null) {
                            backStackManager.stateFor(fragment).update();
                        }
                    }
                    // Clearing root ends the tracked gesture, so a later onStop takes the
                    // popImmediate or re-send branches below.
                    backStackManager.root = null;
                    backStackManager.refreshState();
                    return;
                } else if (backStackManager.idle.enabled) {
                    backStackManager.popImmediate(-1, 0);
                } else {
                    backStackManager.host.getOnBackPressedDispatcher().onBackPressed();
                }
                return;
            case 1:
                RadioActivity radioActivity = (RadioActivity) this.target;
                RadioUiHelper pttButtonController = radioActivity.pttButtonController;
                PttHoldTimer pttHoldTimer = radioActivity.pttHoldTimer;
                DelayedRunnable g = (DelayedRunnable) pttHoldTimer.delayedTask;
                MainHandler handlerHolder = (MainHandler) pttHoldTimer.handlerHolder;
                // With the hold timer inactive, back first closes visible PTT views, then the
                // visible content overlay, and only then sends the whole task to the background.
                // moveTaskToBack(true) works even when this activity isn't the task's root.
                if (!pttHoldTimer.isActive()) {
                    if (pttButtonController.isVisible()) {
                        pttButtonController.hideViews();
                    } else {
                        View view = radioActivity.contentOverlay;
                        // 0 is View.VISIBLE. A null or hidden overlay falls through to moving the
                        // task back, and the search state may consume the press before the overlay
                        // is hidden.
                        if (view != null && view.getVisibility() == 0) {
                            if (!radioActivity.searchState.consumeBack()) {
                                radioActivity.hideOverlay();
                            }
                        } else {
                            radioActivity.moveTaskToBack(true);
                        }
                    }
                } else if (pttHoldTimer.remaining <= 0) {
                    AppController channelView = (AppController) pttHoldTimer.channelView;
                    if (channelView != null) {
                        View view2 = (View) channelView.first;
                        Context context = view2.getContext();
                        view2.setBackgroundColor(context.getColor(2131101057));
                        TextView textView = (TextView) channelView.second;
                        textView.setText(context.getString(2131821641));
                        textView.setVisibility(0);
                        ((RadioActionHandler) channelView.fourth).apply(context.getString(2131821641));
                    }
                    Handler handler = ((MainHandler) handlerHolder).handler;
                    handler.removeCallbacks(g);
                    handler.postDelayed(g, 3000L);
                }
                return;
            default:
                // A present controller whose activity's PTT views are not visible gets an
                // ActionCallback of kind 4 and the press stops there. A null controller or visible
                // PTT views fall through.
                PassPrefs passPrefs = (PassPrefs) this.target;
                SatelliteController radioController = passPrefs.controller;
                if (radioController != null) {
                    SatelliteControllerImpl satelliteControllerImpl = (SatelliteControllerImpl) radioController;
                    if (!satelliteControllerImpl.activity.pttButtonController.isVisible()) {
                        satelliteControllerImpl.runAction(new ActionCallback(satelliteControllerImpl, (byte) 4));
                        return;
                    }
                }
                // Otherwise the callback clears enabled and runs its task before re-sending the
                // press to the activity's dispatcher. refreshList runs whether or not an activity
                // or dispatcher is found.
                this.enabled = false;
                Task listener = this.task;
                if (listener != null) {
                    listener.call();
                }
                ActivityBase session = passPrefs.getActivity();
                if (session != null) {
                    OnBackPressedDispatcher dispatcher = session.getOnBackPressedDispatcher();
                    if (dispatcher != null) {
                        dispatcher.onBackPressed();
                    }
                }
                passPrefs.refreshList();
                return;
        }
    }
}
