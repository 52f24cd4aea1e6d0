package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Keeps the fragments of one activity (or of one parent fragment), runs the transactions
 * committed to it and keeps every fragment in the state of its host.
 */
public final class SavedStateHolder {
    public ActivityBase host;
    public final Fragment2 parentFragment;
    public final ArrayList<Fragment2> fragments = new ArrayList<>();
    public final ArrayList<PanelTransaction> pending = new ArrayList<>();
    public final ArrayList<PanelTransaction> backStack = new ArrayList<>();
    public final ArrayList backStackListeners = new ArrayList();
    public final Map resultListeners = new LinkedHashMap();
    public final Map pendingResults = new LinkedHashMap();
    /** The back-stack record a back gesture has popped and not yet committed (BackStackPopper sets it). */
    public PanelTransaction root;
    /** True while a back press runs the pending transactions. */
    public boolean dispatching;
    /** This manager's back callback: enabled while it has transactions to run or records to pop. */
    public final JobGroup idle = new BackPressCallback(this, (byte) 0);
    /** The effect hosts of the containers this manager's fragments sit in, one per container. */
    private final Map<ViewGroup, ViewHost> hosts = new HashMap<>();
    public LifecycleState state = LifecycleState.INITIALIZED;
    public boolean stateSaved;
    public boolean executing;
    /** Whether saved fragment state has been restored into this manager. */
    public boolean restored;
    /** Tells the lifecycle callbacks registered here, and those of the parent managers, of fragment events. */
    public final TaggedHolder2 lifecycleDispatcher = new TaggedHolder2(this);
    /** The active fragments by their who (AppController's store kind 4), searched into child managers. */
    public final AppController fragmentStore = new AppController((byte) 4);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable executeTask = this::executePendingTransactions;

    public SavedStateHolder(ActivityBase host, Fragment2 parentFragment) {
        this.host = host;
        this.parentFragment = parentFragment;
    }

    public final Fragment2 findFragmentById(int id) {
        for (int i = this.fragments.size() - 1; i >= 0; i--) {
            Fragment2 fragment = this.fragments.get(i);
            if (fragment.fragmentId == id) {
                return fragment;
            }
        }
        return null;
    }

    public final Fragment2 findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = this.fragments.size() - 1; i >= 0; i--) {
            Fragment2 fragment = this.fragments.get(i);
            if (tag.equals(fragment.tag)) {
                return fragment;
            }
        }
        return null;
    }

    /** Allows commits again once the host is past its saved state. */
    public final void noteStateNotSaved() {
        this.stateSaved = false;
    }

    public final void setRestored(boolean restored) {
        this.restored = restored;
    }

    public final boolean isStateSaved() {
        return this.stateSaved;
    }

    /** True when this manager belongs to the activity, or to a parent fragment that is added. */
    public final boolean isParentAdded() {
        Fragment2 parent = this.parentFragment;
        return parent == null || (parent.isAdded() && !parent.isHidden());
    }

    /** Queues a committed transaction; it runs on the main thread. */
    public final void enqueue(PanelTransaction transaction) {
        if (this.stateSaved) {
            throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
        }
        enqueueAllowingStateLoss(transaction);
    }

    public final void enqueueAllowingStateLoss(PanelTransaction transaction) {
        this.pending.add(transaction);
        if (this.pending.size() == 1) {
            this.handler.post(this.executeTask);
        }
    }

    public final boolean executePendingTransactions() {
        this.handler.removeCallbacks(this.executeTask);
        if (this.executing || this.pending.isEmpty()) {
            return false;
        }
        this.executing = true;
        try {
            while (!this.pending.isEmpty()) {
                PanelTransaction transaction = this.pending.remove(0);
                transaction.executeOps();
                if (transaction.addToBackStack) {
                    this.backStack.add(transaction);
                }
            }
        } finally {
            this.executing = false;
        }
        refreshState();
        return true;
    }

    /**
     * Takes back-stack records off the top into records, each with true in isRecordPop: the top
     * one when id is negative, else those above the record with that index (and it too when
     * flags has bit 1). Returns whether any record was taken.
     */
    public final boolean popBackStackState(ArrayList records, ArrayList isRecordPop, int id, int flags) {
        int last = this.backStack.size() - 1;
        if (last < 0) {
            return false;
        }
        int from = id < 0 ? last : ((flags & 1) != 0 ? id : id + 1);
        if (from > last || from < 0) {
            return false;
        }
        for (int i = last; i >= from; i--) {
            records.add(this.backStack.remove(i));
            isRecordPop.add(Boolean.TRUE);
        }
        return true;
    }

    /** Pops as popBackStackState does and undoes the popped records at once. */
    public final boolean popImmediate(int id, int flags) {
        executePendingTransactions();
        ArrayList records = new ArrayList();
        if (!popBackStackState(records, new ArrayList(), id, flags)) {
            return false;
        }
        for (Object record : records) {
            ((PanelTransaction) record).executePopOps();
        }
        return true;
    }

    /** The fragments a back-stack record adds, removes, shows or hides. */
    public static LinkedHashSet<Fragment2> fragmentsOf(PanelTransaction record) {
        LinkedHashSet<Fragment2> set = new LinkedHashSet<>();
        for (BackStackOperation op : record.ops) {
            if (op.fragment != null) {
                set.add(op.fragment);
            }
        }
        return set;
    }

    /** The effect hosts of the containers that records start..end-1 change. */
    public final HashSet<ViewHost> collectHosts(ArrayList records, int start, int end) {
        HashSet<ViewHost> set = new HashSet<>();
        for (int i = start; i < end; i++) {
            for (BackStackOperation op : ((PanelTransaction) records.get(i)).ops) {
                ViewGroup container = op.fragment != null ? op.fragment.container : null;
                if (container != null) {
                    ViewHost host = this.hosts.get(container);
                    if (host == null) {
                        host = new ViewHost(container);
                        this.hosts.put(container, host);
                    }
                    set.add(host);
                }
            }
        }
        return set;
    }

    /**
     * Cancels a back gesture in progress: the record it popped is committed again (its operations
     * run again and it goes back on the back stack).
     */
    public final void prepare() {
        PanelTransaction record = this.root;
        if (record != null) {
            record.committed = false;
            record.commitAllowingStateLoss();
            executePendingTransactions();
            this.root = null;
        }
    }

    /**
     * Runs a back action (it takes records off the back stack into its first list) after the
     * pending transactions, and undoes the records it took. Refused after the state is saved
     * unless allowStateLoss.
     */
    public final void dispatchBack(ListMatcher action, boolean allowStateLoss) {
        if (!allowStateLoss && this.stateSaved) {
            throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
        }
        executePendingTransactions();
        ArrayList records = new ArrayList();
        if (action.matches(records, new ArrayList())) {
            for (Object record : records) {
                ((PanelTransaction) record).executePopOps();
            }
        }
        refreshState();
    }

    /** The fragment's entry in the active store, made for it when it has none. */
    public final ActiveFragment stateFor(Fragment2 fragment) {
        ActiveFragment active = (ActiveFragment) ((Map) this.fragmentStore.second).get(fragment.who);
        return active != null ? active : new ActiveFragment(fragment);
    }

    /** Enables the back callback while there is something to run or pop, and tells its dispatcher. */
    public final void refreshState() {
        this.idle.enabled = !this.pending.isEmpty() || (!this.backStack.isEmpty() && isParentAdded());
        Task task = this.idle.task;
        if (task != null) {
            task.call();
        }
    }

    public final void addFragment(Fragment2 fragment) {
        if (this.fragments.contains(fragment)) {
            throw new IllegalStateException("Fragment already added: " + fragment);
        }
        this.fragments.add(fragment);
        this.fragmentStore.makeActive(new ActiveFragment(fragment));
        fragment.added = true;
        fragment.removing = false;
        moveFragment(fragment, this.state);
    }

    public final void removeFragment(Fragment2 fragment) {
        if (this.fragments.remove(fragment)) {
            ActiveFragment active = (ActiveFragment) ((Map) this.fragmentStore.second).get(fragment.who);
            if (active != null) {
                this.fragmentStore.removeActiveFragment(active);
            }
            fragment.added = false;
            fragment.removing = true;
            moveFragment(fragment, LifecycleState.DESTROYED);
            fragment.state = LifecycleState.INITIALIZED;
        }
    }

    public final void setHidden(Fragment2 fragment, boolean hidden) {
        if (fragment.hidden == hidden) {
            return;
        }
        fragment.hidden = hidden;
        if (fragment.view != null) {
            fragment.view.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
        fragment.onHiddenChanged(hidden);
    }

    /** Brings every fragment to the given state; called as the host moves. */
    public final void moveToState(LifecycleState newState) {
        if (newState.compareTo(LifecycleState.CREATED) >= 0 && newState.compareTo(this.state) > 0) {
            this.stateSaved = false;
        }
        this.state = newState;
        for (Fragment2 fragment : new ArrayList<>(this.fragments)) {
            moveFragment(fragment, newState);
        }
    }

    /** Takes the views of all fragments away, as their parent's view goes. */
    public final void destroyViews() {
        for (Fragment2 fragment : new ArrayList<>(this.fragments)) {
            fragment.performDestroyView();
        }
    }

    final void moveFragment(Fragment2 fragment, LifecycleState target) {
        if (target.compareTo(fragment.state) > 0) {
            if (fragment.state == LifecycleState.INITIALIZED) {
                fragment.performAttach(this.host, this, this.parentFragment);
                fragment.performCreate();
            }
            if (target.compareTo(LifecycleState.STARTED) >= 0) {
                if (fragment.view == null) {
                    fragment.performCreateView(findContainer(fragment.fragmentId));
                }
                if (fragment.state.compareTo(LifecycleState.STARTED) < 0) {
                    fragment.performStart();
                }
                if (target == LifecycleState.RESUMED && fragment.state != LifecycleState.RESUMED) {
                    fragment.performResume();
                }
            }
        } else if (target.compareTo(fragment.state) < 0) {
            if (fragment.state == LifecycleState.RESUMED) {
                fragment.performPause();
            }
            if (fragment.state == LifecycleState.STARTED && target.compareTo(LifecycleState.STARTED) < 0) {
                fragment.performStop();
            }
            if (target.compareTo(LifecycleState.CREATED) < 0 && fragment.state == LifecycleState.CREATED) {
                fragment.performDestroyView();
                fragment.performDestroy();
                fragment.performDetach();
            }
        }
    }

    private ViewGroup findContainer(int id) {
        if (id == 0) {
            return null;
        }
        View found = this.parentFragment != null
                ? (this.parentFragment.view != null ? this.parentFragment.view.findViewById(id) : null)
                : this.host.findViewById(id);
        if (!(found instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(id) + " for fragment");
        }
        return (ViewGroup) found;
    }

    public final void dispatchConfigurationChanged(boolean recursive) {
        for (Fragment2 fragment : this.fragments) {
            fragment.onConfigurationChanged(this.host.getResources().getConfiguration());
            if (recursive && fragment.childManager != null) {
                fragment.childManager.dispatchConfigurationChanged(true);
            }
        }
    }

    public final void dispatchLowMemory(boolean recursive) {
        for (Fragment2 fragment : this.fragments) {
            fragment.onLowMemory();
            if (recursive && fragment.childManager != null) {
                fragment.childManager.dispatchLowMemory(true);
            }
        }
    }

    public final void dispatchMultiWindowModeChanged(boolean recursive) {
        boolean inMultiWindow = this.host.isInMultiWindowMode();
        for (Fragment2 fragment : this.fragments) {
            fragment.onMultiWindowModeChanged(inMultiWindow);
            if (recursive && fragment.childManager != null) {
                fragment.childManager.dispatchMultiWindowModeChanged(true);
            }
        }
    }

    public final void dispatchPictureInPictureModeChanged(boolean recursive) {
        boolean inPictureInPicture = this.host.isInPictureInPictureMode();
        for (Fragment2 fragment : this.fragments) {
            fragment.onPictureInPictureModeChanged(inPictureInPicture);
            if (recursive && fragment.childManager != null) {
                fragment.childManager.dispatchPictureInPictureModeChanged(true);
            }
        }
    }

    /** Saves every added fragment: its class, place, arguments and its own saved state. */
    public final Bundle toBundle() {
        executePendingTransactions();
        this.stateSaved = true;
        Bundle out = new Bundle();
        ArrayList<Bundle> saved = new ArrayList<>();
        for (Fragment2 fragment : this.fragments) {
            Bundle entry = new Bundle();
            entry.putString("class", fragment.getClass().getName());
            entry.putString("who", fragment.who);
            entry.putString("tag", fragment.tag);
            entry.putInt("id", fragment.fragmentId);
            entry.putBoolean("hidden", fragment.hidden);
            entry.putBundle("arguments", fragment.arguments);
            entry.putBundle("state", fragment.state.compareTo(LifecycleState.CREATED) >= 0
                    ? fragment.performSaveInstanceState() : fragment.savedFragmentState);
            saved.add(entry);
        }
        out.putParcelableArrayList("fragments", saved);
        return out;
    }

    /** Makes again the fragments that toBundle saved; they follow this manager's state. */
    public final void restore(Bundle in) {
        if (in == null) {
            return;
        }
        ArrayList<Bundle> saved = in.getParcelableArrayList("fragments");
        if (saved == null) {
            return;
        }
        for (Bundle entry : saved) {
            Fragment2 fragment;
            try {
                fragment = (Fragment2) Class.forName(entry.getString("class")).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Unable to instantiate fragment " + entry.getString("class"), e);
            }
            fragment.who = entry.getString("who");
            fragment.tag = entry.getString("tag");
            fragment.fragmentId = entry.getInt("id");
            fragment.hidden = entry.getBoolean("hidden");
            fragment.arguments = entry.getBundle("arguments");
            fragment.savedFragmentState = entry.getBundle("state");
            addFragment(fragment);
        }
    }
}
