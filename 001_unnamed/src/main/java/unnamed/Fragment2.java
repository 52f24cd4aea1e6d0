/*
 * Carries one fragment through its lifecycle: its manager calls the perform methods in order
 * (attach, create, create view, start, resume, then pause, stop, destroy view, destroy, detach),
 * and each calls the matching subclass hook, records the new state and passes the event on. On the
 * way up the hook runs first and the child manager follows. On the way down the child manager, the
 * view lifecycle and the registry go first and the hook runs last. mCalled is cleared before each
 * checked hook, and checkCalled throws when an override did not call through to super. The view,
 * its container and the view lifecycle exist together, from a non-null onCreateView until
 * performDestroyView.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.UUID;

/**
 * A piece of an activity's screen with its own lifecycle and, between onCreateView and
 * onDestroyView, its own view. Its {@link SavedStateHolder} moves it through the states and puts
 * its view into the container given by fragmentId.
 */
public class Fragment2 implements Dispatcher, android.content.ComponentCallbacks {
    /**
     * Null while detached: it is set in performAttach and cleared in performDetach, and isAdded,
     * getActivity, getContext and requireContext all read it.
     */
    public ActivityBase host;
    public SavedStateHolder parentManager;
    public SavedStateHolder childManager;
    public Fragment2 parentFragment;
    public Bundle arguments;
    /**
     * Handed to onCreate, onGetLayoutInflater, onCreateView and onViewCreated, and its
     * "childFragments" bundle rebuilds the children in performCreate.
     */
    public Bundle savedFragmentState;
    public View view;
    public ViewGroup container;
    /** The animations the transaction set for this fragment; null until one is set. */
    public TransitionAnimSpec animations;
    /**
     * A random UUID per instance, so toString can tell apart two fragments of the same class that
     * have the same id and tag.
     */
    public String who = UUID.randomUUID().toString();
    public String tag;
    /**
     * 0 stands for no id; toString leaves it out then.
     */
    public int fragmentId;
    /** Set while the fragment wants refreshing (DispatchRunnable kind 7 calls refresh then). */
    public Runnable refreshTask;
    public boolean added;
    public boolean removing;
    public boolean hidden;
    public boolean transitioning;
    /**
     * Each perform method clears this before its hook, and the base hook sets it again.
     * onCreateView, onViewCreated, onSaveInstanceState and onHiddenChanged are not checked, so
     * they neither set it nor need super.
     */
    public boolean mCalled;
    /** Set when retain-instance changed while the fragment was detached; its retained state is then dropped on removal. */
    public boolean retainChanged;
    /**
     * The fragment's own state, written by the perform methods after each hook returns; isResumed
     * and a newly made child manager read it.
     */
    public LifecycleState state = LifecycleState.INITIALIZED;
    public Lifecycle lifecycleRegistry = new Lifecycle(this);
    /**
     * Non-null only while the fragment has a view, so a caller must check for null outside that
     * span.
     */
    public ViewLifecycleOwner viewLifecycleOwner;
    /** The state kept for this fragment while it was away (its child fragments); null when none. */
    public FragmentHostState hostState;

    @Override
    public Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }

    public final ActivityBase getActivity() {
        return this.host;
    }

    public final ActivityBase requireActivity() {
        ActivityBase activity = this.host;
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity;
    }

    public Context getContext() {
        return this.host;
    }

    public final Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public View getView() {
        return this.view;
    }

    public final Bundle getArguments() {
        return this.arguments;
    }

    public final Bundle requireArguments() {
        Bundle arguments = this.arguments;
        if (arguments == null) {
            throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
        }
        return arguments;
    }

    /** Arguments can only be set before the fragment's manager has saved its state. */
    public void setArguments(Bundle args) {
        SavedStateHolder manager = this.parentManager;
        if (manager != null && manager.isStateSaved()) {
            throw new IllegalStateException("Fragment already added and state has been saved");
        }
        this.arguments = args;
    }

    public final boolean isAdded() {
        // Both must hold: after performDetach, host is null and this is false even if added is
        // still set.
        return this.host != null && this.added;
    }

    public final boolean isRemoving() {
        return this.removing;
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final boolean isResumed() {
        return this.state == LifecycleState.RESUMED;
    }

    public final SavedStateHolder getParentManager() {
        SavedStateHolder manager = this.parentManager;
        if (manager == null) {
            throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        }
        return manager;
    }

    /** The manager of this fragment's own child fragments, made on first use. */
    public final SavedStateHolder getChildManager() {
        if (this.childManager == null) {
            this.childManager = new SavedStateHolder(this.host, this);
            // Brings a manager made late up to this fragment's current state; one made while
            // RESUMED starts RESUMED, not INITIALIZED.
            this.childManager.moveToState(this.state);
        }
        return this.childManager;
    }

    public void onAttach(Context context) {
        this.mCalled = true;
    }

    public void onCreate(Bundle savedInstanceState) {
        this.mCalled = true;
    }

    /** The inflater onCreateView gets: the activity's, unless a subclass gives its own. */
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return LayoutInflater.from(this.host);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onStart() {
        this.mCalled = true;
    }

    public void onResume() {
        this.mCalled = true;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        this.mCalled = true;
    }

    public void onLowMemory() {
        this.mCalled = true;
    }

    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
    }

    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
    }

    public void onPause() {
        this.mCalled = true;
    }

    public void onStop() {
        this.mCalled = true;
    }

    public void onDestroyView() {
        this.mCalled = true;
    }

    public void onDestroy() {
        this.mCalled = true;
    }

    public void onDetach() {
        this.mCalled = true;
    }

    private void checkCalled(String method) {
        if (!this.mCalled) {
            throw new IllegalStateException("Fragment " + this + " did not call through to super." + method + "()");
        }
    }

    public final void performAttach(ActivityBase activity, SavedStateHolder manager, Fragment2 parent) {
        // A registry that reached DESTROYED is replaced, so a fragment attached again starts from
        // a fresh Lifecycle instead of a dead one.
        if (this.lifecycleRegistry.state == LifecycleState.DESTROYED) {
            this.lifecycleRegistry = new Lifecycle(this);
        }
        this.host = activity;
        this.parentManager = manager;
        this.parentFragment = parent;
        // A child manager kept from an earlier attachment gets the new activity as its host.
        if (this.childManager != null) {
            this.childManager.host = activity;
        }
        this.mCalled = false;
        onAttach(activity);
        checkCalled("onAttach");
    }

    /** Makes again the child fragments saved in childState; nothing when none were saved. */
    public final void restoreChildState(Bundle childState) {
        if (childState != null) {
            getChildManager().restore(childState);
        }
    }

    public final void performCreate() {
        Bundle saved = this.savedFragmentState;
        // The children are rebuilt before onCreate runs, so the subclass's onCreate already finds
        // them.
        if (saved != null && saved.getBundle("childFragments") != null) {
            getChildManager().restore(saved.getBundle("childFragments"));
        }
        this.mCalled = false;
        onCreate(this.savedFragmentState);
        checkCalled("onCreate");
        // The state and ON_CREATE are only recorded once checkCalled has passed, so a failing
        // onCreate leaves the state unchanged.
        this.state = LifecycleState.CREATED;
        this.lifecycleRegistry.handleLifecycleEvent(Event2.ON_CREATE);
        if (this.childManager != null) {
            this.childManager.moveToState(LifecycleState.CREATED);
        }
    }

    /** Makes the view, puts it into the container and tells the fragment it is there. */
    public final void performCreateView(ViewGroup container) {
        this.container = container;
        // Made before onCreateView so the hook can already use it. When the hook returns null, it
        // is dropped again and performViewCreated is skipped, so view stays null.
        this.viewLifecycleOwner = new ViewLifecycleOwner(this);
        LayoutInflater inflater = onGetLayoutInflater(this.savedFragmentState);
        View created = onCreateView(inflater, container, this.savedFragmentState);
        if (created == null) {
            this.viewLifecycleOwner = null;
            return;
        }
        this.view = created;
        this.viewLifecycleOwner.initialize();
        if (container != null) {
            // With a null container the view is still made and kept, but it is not added to any
            // parent.
            container.addView(created);
        }
        // A fragment that is already hidden has its view added as GONE, so it never shows even for
        // one frame.
        if (this.hidden) {
            created.setVisibility(View.GONE);
        }
        performViewCreated();
    }

    public final void performViewCreated() {
        onViewCreated(this.view, this.savedFragmentState);
        // The view lifecycle gets ON_CREATE only after onViewCreated, so observers added there see
        // the event.
        this.viewLifecycleOwner.handleLifecycleEvent(Event2.ON_CREATE);
        if (this.childManager != null) {
            this.childManager.moveToState(LifecycleState.CREATED);
        }
    }

    public final void performStart() {
        this.mCalled = false;
        onStart();
        checkCalled("onStart");
        this.state = LifecycleState.STARTED;
        this.lifecycleRegistry.handleLifecycleEvent(Event2.ON_START);
        if (this.viewLifecycleOwner != null) {
            this.viewLifecycleOwner.handleLifecycleEvent(Event2.ON_START);
        }
        if (this.childManager != null) {
            this.childManager.moveToState(LifecycleState.STARTED);
        }
    }

    public final void performResume() {
        this.mCalled = false;
        onResume();
        checkCalled("onResume");
        this.state = LifecycleState.RESUMED;
        this.lifecycleRegistry.handleLifecycleEvent(Event2.ON_RESUME);
        if (this.viewLifecycleOwner != null) {
            this.viewLifecycleOwner.handleLifecycleEvent(Event2.ON_RESUME);
        }
        if (this.childManager != null) {
            this.childManager.moveToState(LifecycleState.RESUMED);
        }
    }

    public final void performPause() {
        // Runs in the reverse order of performResume: children first, then the view lifecycle, the
        // registry and the state, with onPause last.
        if (this.childManager != null) {
            this.childManager.moveToState(LifecycleState.STARTED);
        }
        if (this.viewLifecycleOwner != null) {
            this.viewLifecycleOwner.handleLifecycleEvent(Event2.ON_PAUSE);
        }
        this.lifecycleRegistry.handleLifecycleEvent(Event2.ON_PAUSE);
        // The state drops to STARTED before onPause runs, so isResumed is already false inside
        // onPause.
        this.state = LifecycleState.STARTED;
        this.mCalled = false;
        onPause();
        checkCalled("onPause");
    }

    public final void performStop() {
        if (this.childManager != null) {
            this.childManager.moveToState(LifecycleState.CREATED);
        }
        if (this.viewLifecycleOwner != null) {
            this.viewLifecycleOwner.handleLifecycleEvent(Event2.ON_STOP);
        }
        this.lifecycleRegistry.handleLifecycleEvent(Event2.ON_STOP);
        this.state = LifecycleState.CREATED;
        this.mCalled = false;
        onStop();
        checkCalled("onStop");
    }

    /** Tells the fragment its view goes, then takes the view out of its container. */
    public final void performDestroyView() {
        // Without a view there is nothing to tear down, and the children's views are not destroyed
        // either.
        if (this.view == null) {
            return;
        }
        if (this.childManager != null) {
            this.childManager.destroyViews();
        }
        // A non-null view means performCreateView initialized the owner, so it cannot be null
        // here.
        this.viewLifecycleOwner.handleLifecycleEvent(Event2.ON_DESTROY);
        this.mCalled = false;
        onDestroyView();
        checkCalled("onDestroyView");
        if (this.container != null) {
            this.container.removeView(this.view);
        }
        // These three are cleared together, keeping the rule that view, container and view
        // lifecycle exist as one.
        this.view = null;
        this.container = null;
        this.viewLifecycleOwner = null;
    }

    public final void performDestroy() {
        if (this.childManager != null) {
            this.childManager.moveToState(LifecycleState.DESTROYED);
        }
        this.lifecycleRegistry.handleLifecycleEvent(Event2.ON_DESTROY);
        this.state = LifecycleState.DESTROYED;
        this.mCalled = false;
        onDestroy();
        checkCalled("onDestroy");
    }

    public final void performDetach() {
        this.mCalled = false;
        onDetach();
        checkCalled("onDetach");
        // The links are cleared only after onDetach, so onDetach can still reach the activity.
        // childManager is kept and gets its host again in the next performAttach.
        this.host = null;
        this.parentManager = null;
        this.parentFragment = null;
    }

    /** Saves what onSaveInstanceState gives, with the children's state under "childFragments". */
    public final Bundle performSaveInstanceState() {
        Bundle outState = new Bundle();
        onSaveInstanceState(outState);
        if (this.childManager != null) {
            // The same key performCreate reads, so a bundle saved here restores the children when
            // it comes back as savedFragmentState.
            outState.putBundle("childFragments", this.childManager.toBundle());
        }
        return outState;
    }

    @Override
    public String toString() {
        // For example, "ListFragment{1b6d3586} (<uuid> id=0x7f01 tag=list)" for a fragment with id
        // 0x7f01 and tag "list".
        StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append('{')
                .append(Integer.toHexString(System.identityHashCode(this))).append("} (").append(this.who);
        if (this.fragmentId != 0) {
            sb.append(" id=0x").append(Integer.toHexString(this.fragmentId));
        }
        if (this.tag != null) {
            sb.append(" tag=").append(this.tag);
        }
        return sb.append(')').toString();
    }

    /** Sets the enter, exit, pop-enter and pop-exit animation resources (0 for none). */
    public void setAnimations(int enter, int exit, int popEnter, int popExit) {
        // While no animations were ever set, a call with all four at 0 allocates nothing and
        // animations stays null. Once set, an all-zero call keeps the object with zeros.
        if (animations == null && enter == 0 && exit == 0 && popEnter == 0 && popExit == 0) {
            return;
        }
        if (animations == null) {
            animations = new TransitionAnimSpec();
        }
        animations.enterAnim = enter;
        animations.exitAnim = exit;
        animations.popEnterAnim = popEnter;
        animations.popExitAnim = popExit;
    }

    /** Runs the fragment's refresh task once. */
    public void refresh() {
        // Runs the task on the caller's thread, synchronously.
        this.refreshTask.run();
    }
}
