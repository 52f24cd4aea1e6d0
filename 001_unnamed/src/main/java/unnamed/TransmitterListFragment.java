/*
 * Shows a RecyclerView list of rows built from the activity's transmitter list and keeps it
 * current while the panel is on screen. onCreateView wires the list, registers the fragment with
 * the controller's store and builds rows once. onStart and onStop add and remove an app event
 * listener, onResume and onPause start and stop the refresh task with a 1000 ms argument, and
 * onDestroyView undoes the view wiring. Rows are rebuilt by StringUtils2.rowsFor from transmitters
 * and selectedTransmitter, which holds the current call only while the radio state is RX.
 * seenTransmitters holds the keys of rows already seen, and the count badge is driven by how many
 * current rows are missing from it.
 */
package unnamed;

import kotlin.collections.EmptySet;
import kotlin.collections.EmptyList;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordavio.radio.RadioActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The browseable callsign list panel.
 */
public final class TransmitterListFragment extends Fragment2 implements Transform {
	/**
	 * Set in onAttach only when the host is a RadioActivity, otherwise null; every use in this
	 * class checks for null first.
	 */
	public ActivityComponents radioController;

	public RecyclerView recyclerView;
	public View emptyView;
	public TextView countView;
	public HighlightListAdapter adapter;

	/**
	 * Source list for row building; onCreateView replaces it with the view model's networks when
	 * those are non-null.
	 */
	public List transmitters = EmptyList.INSTANCE;
	/**
	 * The current call while the radio state is RX, else null; passed to rowsFor together with
	 * transmitters.
	 */
	public Transmission selectedTransmitter;
	/**
	 * Starts as an empty row list with -1, so updateCount and updateEmptyView can read entries
	 * before any rows are built.
	 */
	public LastHeardRows diffResult = new LastHeardRows(-1, EmptyList.INSTANCE);
	/**
	 * Keys of rows treated as seen; the badge count compares the current rows against this set.
	 */
	public Set seenTransmitters = EmptySet.INSTANCE;
	public boolean userScrolling;

	public final ParamList compositeDisposable = new ParamList();

	/**
	 * Bound to the main looper, so anything posted through it runs on the UI thread.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());

	// refresh poller, scheduled while the fragment is resumed
	public final FocusListenerHolder refreshTask = new FocusListenerHolder(
		new TransmitterListCallback(this, (byte) 0), new TaskDispatcher4(1, handler,
			Handler.class, "removeCallbacks",
			"removeCallbacks(Ljava/lang/Runnable;)V", 0, (byte) 4), new ActionTask2(
			this, (byte) 6));

	public ComponentDialog disposable;

	public final LastHeardRowFactory sheetAdapter = new LastHeardRowFactory(
		new TaskDispatcher4(1, this, TransmitterListFragment.class, "showCallerSheet",
			"showCallerSheet(Lcom/tordavio/radio/caller/LastHeardEntry;)V", 0,
			(byte) 5), new TransmitterListCallback(this, (byte) 1));

	public final RadioEventDispatcher eventListener = new RadioEventDispatcher(this, (byte) 0);

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Any other host leaves radioController null, which skips store registration and makes the
		// call-log button do nothing.
		RadioActivity activity = context instanceof RadioActivity
			? (RadioActivity) context
			: null;
		radioController = activity != null
			? (ActivityComponents) activity.findComponent(ActivityComponents.class)
			: null;
	}

	@Override
	public void onDetach() {
		// Dropped so the fragment keeps no reference to the activity's components once detached.
		radioController = null;
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view =
			inflater.inflate(2131492914, container, false);

		// view hooks ----------------------------------------------------------
		RecyclerView recyclerView = view.findViewById(2131296702 /*recycler_callers*/);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		this.recyclerView = recyclerView;

		View emptyView = view.findViewById(2131296593 /*empty_view*/);
		EmptyStateHelper.bind(emptyView, 2131820955 /*empty_title_untuned*/,
			2131820954 /*empty_desc_untuned*/, 2131230907 /*ic_air*/, null, 8);

		this.emptyView = emptyView;

		TextView btnSheet = view.findViewById(2131296385 /*btn_open_sheet*/);
		// The sheet button is hidden (GONE, 8) when this panel is placed in that particular
		// container, and visible (0) otherwise.
		btnSheet.setVisibility(container != null
			&& container.getId() == 2131296944 /*sidebar_call_log*/ ? 8 : 0);
		btnSheet.setOnClickListener(new ClickDispatcher(this, (byte) 0));

		TextView countView = view.findViewById(2131296386 /*tv_new_count*/);
		countView.setOnClickListener(new ClickDispatcher(this, (byte) 1));

		this.countView = countView;
		// callbacks -----------------------------------------------------------
		TouchDispatcher touchListener = new TouchDispatcher(this, (byte) 0);
		recyclerView.addOnItemTouchListener(touchListener);

		ScrollDispatcher scrollListener = new ScrollDispatcher(this, (byte) 0);
		recyclerView.addOnScrollListener(scrollListener);

		// data sync -----------------------------------------------------------
		ActivityBase activity = getActivity();

		// Rows are created through sheetAdapter, passing false, and the adapter is set on the
		// RecyclerView before any rows are loaded.
		HighlightListAdapter adapter =
			sheetAdapter.createLastHeardView(activity, false);
		this.adapter = adapter;
		recyclerView.setAdapter(adapter);

		ActivityComponents controller = radioController;
		if (controller != null) {
			// Removing first moves this fragment to the end of the LinkedHashSet's insertion
			// order; add alone would leave an element that is already present where it was.
			LinkedHashSet listeners = (LinkedHashSet) controller.store.secondary;
			listeners.remove(this);
			listeners.add(this);

			RadioActivity activity2 = controller.activity;

			// The activity's callLogFragment is then taken from store.last(), cast to this class.
			activity2.callLogFragment = (TransmitterListFragment) controller.store.last();

			List networks = controller.activity.getViewModel().networks;
			if (networks != null) transmitters = networks;
		}

		ActivityComponents controller2 = radioController;
		Transmission call = null;
		if (controller2 != null) {
			RadioController rc = controller2.activity.getViewModel();
			Transmission call2 = rc.currentCall;
			// Outside the RX state, no call is selected.
			call = rc.txState2 == AudioPath2.RX
				? call2
				: null;
		}

		selectedTransmitter = call;
		// Integer.MAX_VALUE is passed as maxItems, the largest limit an int allows.
		LastHeardRows diffResult = StringUtils2.rowsFor(transmitters, call, Integer.MAX_VALUE /*maxItems*/);
		this.diffResult = diffResult;

		HighlightListAdapter adapter2 = this.adapter;
		if (adapter2 != null) adapter2.load(diffResult.entries, new ListSubmitCallback(adapter2, diffResult, (byte) 0));

		// Seeds the seen set from the rows just loaded, so later rebuilds are compared against
		// this first view of the list.
		seenTransmitters = RadioHelpers.toKeySet(diffResult.entries);
		// Resets the scrolling flag for the new view.
		userScrolling = false;

		updateCount();
		updateEmptyView();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Mirrors onCreateView: the fragment leaves the listener set, and if the activity still
		// points at it, callLogFragment moves to whatever store.last() now returns.
		ActivityComponents controller = radioController;
		if (controller != null) {
			TaggedHolder2 store = controller.store;
			((LinkedHashSet) store.secondary).remove(this);

			RadioActivity activity = controller.activity;
			if (activity.callLogFragment == this) {
				activity.callLogFragment = (TransmitterListFragment) store.last();
			}
		}

		FocusListenerHolder refreshTask = this.refreshTask;
		// Same step as onPause, taken when the view goes away while the task is still marked
		// attached.
		if (refreshTask.attached) {
			refreshTask.attached = false;
			((Transform) refreshTask.owner).apply((DispatchRunnable) refreshTask.callback);
		}

		RecyclerView recyclerView = this.recyclerView;
		// Detaching the adapter before the fields are nulled means the RecyclerView no longer
		// holds this fragment's adapter.
		if (recyclerView != null) recyclerView.setAdapter(null);

		this.recyclerView  = null;
		this.adapter = null;
		this.countView = null;
		this.emptyView = null;

		ComponentDialog disposable = this.disposable;
		// Any open dialog is passed to NotificationUtils.dismissIfAttached before the reference is
		// dropped.
		if (disposable != null) NotificationUtils.dismissIfAttached(disposable);

		this.disposable = null;
		compositeDisposable.clear();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered here and removed in onStop, so events arrive only while the fragment is
		// started.
		AppLocator.getApp(getActivity()).eventDispatcher.addListener(eventListener);

		ActivityComponents controller = radioController;
		Transmission call = null;
		if (controller != null) {
			RadioController rc = controller.activity.getViewModel();
			Transmission call2 = rc.currentCall;
			call = rc.txState2 == AudioPath2.RX
				? call2
				: null;
		}

		// Only a change of the current call triggers a rebuild; an unchanged call keeps the
		// existing rows.
		if (RadioHelpers.safeEquals(call, selectedTransmitter)) return;

		selectedTransmitter = call;
		refreshList();
	}

	@Override
	public void onStop() {
		AppLocator.getApp(getActivity()).eventDispatcher.removeListener(eventListener);
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();

		HighlightListAdapter adapter = this.adapter;
		if (adapter != null && adapter.getItemCount() > 0) {
			// Rebinds every row with the adapter's sentinel payload, letting bound rows update in
			// place rather than be fully rebound; skipped for an empty adapter.
			adapter.notifyItemRangeChanged(0, adapter.getItemCount(), HighlightListAdapter.PAYLOAD_SENTINEL /*payload*/);
		}

		FocusListenerHolder refreshTask = this.refreshTask;
		// The attached flag keeps scheduling to once per resume; onPause and onDestroyView clear
		// it.
		if (refreshTask.attached) return;

		refreshTask.attached = true;
		((BinaryFunction) refreshTask.view).combine((DispatchRunnable) refreshTask.callback, 1000L);
	}

	@Override
	public void onPause() {
		super.onPause();
		FocusListenerHolder refreshTask = this.refreshTask;
		// Nothing to undo if onResume never scheduled the task.
		if (!refreshTask.attached) return;

		refreshTask.attached = false;
		((Transform) refreshTask.owner).apply((DispatchRunnable) refreshTask.callback);
	}

	/**
	 * Clicks of the list's two buttons (ClickDispatcher kinds 0 and 1). The new-calls badge scrolls
	 * to the top and marks every row seen; the sheet button opens the call log in the activity's
	 * container for this layout (a guess from RadioActivity.showCallLog).
	 */
	@Override
	public final Object apply(Object clicked) {
		View view = (View) clicked;
		if (view == this.countView) {
			RecyclerView recyclerView = this.recyclerView;
			if (recyclerView != null) recyclerView.scrollToPosition(0);
			// The same reset as markSeenIfAtTop, done at once because the list was just sent to
			// its top.
			seenTransmitters = RadioHelpers.toKeySet(diffResult.entries);
			updateCount();
		} else if (radioController != null) {
			radioController.activity.showCallLog(RadioUtils.isTabletLayout(radioController.activity));
		}
		return Result.UNIT;
	}

	// Marks all rows as seen once the list rests idle at its very top.
	public final void markSeenIfAtTop() {
		RecyclerView recyclerView = this.recyclerView;
		if (recyclerView == null) return;

		LayoutManager layoutManager = recyclerView.getLayoutManager();
		LinearLayoutManager layoutManager2 = layoutManager instanceof LinearLayoutManager
			? (LinearLayoutManager) layoutManager
			: null;

		// -1 stands for a missing LinearLayoutManager. findFirstVisibleItemPosition also returns
		// -1 (NO_POSITION) for an empty list, and both pass the <= 0 test.
		int firstVisible = -1;
		if (layoutManager2 != null) {
			firstVisible = layoutManager2.findFirstVisibleItemPosition();
		}

		// Scroll state 0 is SCROLL_STATE_IDLE; the seen set is rebuilt only when some current row
		// is still missing from it.
		if (firstVisible <= 0 && !userScrolling && recyclerView.getScrollState() == 0
			&& RadioHelpers.countMissing(diffResult.entries, seenTransmitters) != 0) {
			seenTransmitters = RadioHelpers.toKeySet(diffResult.entries);
			updateCount();
		}
	}

	/**
	 * Rebuilds rows from transmitters and selectedTransmitter and submits them, scrolling to the
	 * top when new rows arrive while the list is idle near its top. Without a view, only
	 * diffResult and the empty view are updated.
	 */
	public final void refreshList() {
		LastHeardRows diffResult = StringUtils2.rowsFor(transmitters, selectedTransmitter, Integer.MAX_VALUE /*maxItems*/);
		List entries = diffResult.entries;
		this.diffResult = diffResult;

		HighlightListAdapter adapter = this.adapter;
		RecyclerView recyclerView = this.recyclerView;
		if (adapter == null || recyclerView == null) {
			updateEmptyView();
			return;
		}

		LayoutManager layoutManager = recyclerView.getLayoutManager();
		LinearLayoutManager layoutManager2 = layoutManager instanceof LinearLayoutManager
			? (LinearLayoutManager) layoutManager
			: null;

		int firstVisible = layoutManager2 != null
			? layoutManager2.findFirstVisibleItemPosition()
			: -1;

		boolean isScrolling = userScrolling || recyclerView.getScrollState() != 0;
		// Unlike markSeenIfAtTop, position 1 still counts as top here. Example: first visible
		// position 1, idle, not user-scrolling, and two new keys make both isAtTop and
		// shouldScrollToTop true, and the seen set is reset.
		boolean isAtTop = firstVisible <= 1 && !isScrolling;

		Set seenItems = seenTransmitters;
		// Must be computed from the old seen set before the next line replaces it; after the swap,
		// the current rows would be compared with their own keys.
		boolean shouldScrollToTop = isAtTop && RadioHelpers.countMissing(entries, seenItems) > 0;

		if (isAtTop) seenTransmitters = RadioHelpers.toKeySet(entries);

		int selectedLine = adapter.prevLabelMargin;
		// When the adapter's recorded line no longer matches the new active index, its selection
		// is reset to -1.
		if (selectedLine != diffResult.activeIndex) adapter.setSelectedPosition(-1);

		if (shouldScrollToTop) {
			// The same runnable goes to the load callback and is also posted now and again after
			// 50 ms, so it runs more than once around the submission.
			TaggedRunnable callback = new TaggedRunnable(this, recyclerView);
			adapter.load(entries, new BackgroundTask4(adapter, diffResult, callback, (byte) 5));
			recyclerView.post(callback);
			recyclerView.postDelayed(callback, 50L /*delayMillis*/);
		} else adapter.load(entries, new ListSubmitCallback(adapter, diffResult, (byte) 1));

		updateCount();
		updateEmptyView();
	}

	public final void updateEmptyView() {
		View emptyView = this.emptyView;
		// Shown whenever the current rows are empty, including before any rows are built, since
		// diffResult starts with no entries.
		if (emptyView != null) emptyView.setVisibility(diffResult.entries.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Hides the badge when the missing count is 0. Otherwise it shows a plural-aware text from the
	 * quantity-string resource, with the count as its argument. Example: 3 unseen rows select the
	 * resource's form for 3 and fill in 3.
	 */
	public final void updateCount() {
		TextView countView = this.countView;
		if (countView == null) return;
		int newCount = RadioHelpers.countMissing(diffResult.entries, seenTransmitters);
		countView.setVisibility(newCount > 0 ? View.VISIBLE : View.GONE);

		if (newCount > 0) countView.setText(getResources().getQuantityString(2131689472 /*new_calls_hint*/, newCount, new Object[]{Integer.valueOf(newCount)}));
	}
}
