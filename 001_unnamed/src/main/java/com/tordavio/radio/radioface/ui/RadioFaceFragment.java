/*
 * Drives the main radio screen. It inflates one layout and wires its click, long-click,
 * accessibility and fling handlers, then repaints the screen from the RadioController that the
 * attached host exposes. refreshStatusViews is the central repaint. It first decides whether an
 * account or subscription overlay replaces the face. Otherwise it fills the mode chips, hero
 * labels, four status rows, the recent-callers list or caller card and the receive pulse, and
 * calls bindRadioState for the channel pill, caption and PTT bar. Recurring work runs on one
 * main-thread Handler through tracked handles (pendingRefreshTask, pendingStatusTask,
 * hideHintTask, refreshScheduler, pulseAnimator), which onPause and onDestroy cancel. host lives
 * from onAttach to onDetach and viewHolder from onCreateView to onDestroy, so several methods
 * return early when one of them is null.
 */
package com.tordavio.radio.radioface.ui;

import com.tordavio.radio.R;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import kotlin.collections.EmptyList;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.EndedState;
import unnamed.FaceUpdateTask;
import unnamed.PowerSaveMode;
import unnamed.Headline;
import unnamed.FreeLicense;
import unnamed.AppSetting;
import unnamed.ComponentDialog;
import unnamed.Pill;
import unnamed.DeviceState;
import unnamed.Fragment2;
import unnamed.DispatchClickListener;
import unnamed.TouchDispatcher;
import unnamed.RadioUtils;
import unnamed.RadioScreen;
import unnamed.FocusListenerHolder;
import unnamed.ExpiryStatus;
import unnamed.RadioUtils2;
import unnamed.SignalStrength;
import unnamed.ChannelHelper;
import unnamed.TaggedTask;
import unnamed.ActionTask2;
import unnamed.BaseCallAction;
import unnamed.AppConfig;
import unnamed.RadioSettings;
import unnamed.StringUtils;
import unnamed.DispatchFunction3;
import unnamed.ModeUtils;
import unnamed.LocationSourceType;
import kotlin.Triple;
import unnamed.ViewLongClickListener;
import unnamed.AuthBlockReason;
import unnamed.ArrayMapper;
import unnamed.NotificationUtils;
import unnamed.RadioMode2;
import unnamed.ListUtils;
import unnamed.RadioCheckListener;
import unnamed.CollectionUtils2;
import unnamed.LinkMode;
import unnamed.IntRange2;
import unnamed.ScheduledTask;
import unnamed.DispatchRunnable;
import unnamed.CallerInfo;
import unnamed.ViewHelper;
import unnamed.HighlightListAdapter;
import unnamed.PrefKeys;
import unnamed.LastHeardRowFactory;
import unnamed.AudioPath2;
import unnamed.StringUtils2;
import unnamed.Transmission;
import unnamed.PttStatusController;
import unnamed.RadioHelpers;
import unnamed.ConnectionState3;
import unnamed.AnimatorUpdateHandler;
import unnamed.RadioFaceAction;
import unnamed.Transform;
import unnamed.LastHeardRows;
import unnamed.StateSpans;
import unnamed.FragmentAction;
import unnamed.RadioController;
import unnamed.Logger;
import unnamed.DelayedRunnable;
import unnamed.RadioFaceActionListener;
import unnamed.Disposables;
import unnamed.ColorUtils;
import unnamed.LeftPanelForwarder;
import unnamed.TaggedHolder2;
import unnamed.StatusIcon;
import unnamed.AuthStore;
import unnamed.Pair2;
import unnamed.RadioFaceCallback;
import unnamed.BinaryFunction;
import unnamed.ConnectionStatusFormatter;
import unnamed.Errors;
import unnamed.StatusRow;
import unnamed.RadioFaceStatusUpdater;
import unnamed.StatusTone;
import unnamed.LatencySnapshot;
import unnamed.ContextProvider;
import unnamed.RecyclerLayoutSync;
import unnamed.FaceDisplayModel;
import unnamed.AccountData;
import unnamed.FragmentLongClickListener;
import unnamed.ScreenFactory;
import unnamed.AppLocator;
import unnamed.RadioFaceViews;
import unnamed.SubscriptionState;
import unnamed.TaskDispatcher4;
import unnamed.MeasureOnLayoutListener;
import unnamed.IconMaps;
import unnamed.SubtitleInfo;
import unnamed.UnverifiedLicense;
import unnamed.TextUtils2;
import unnamed.CommandTask;
import unnamed.FlingGestureListener;
import unnamed.Timing;
import unnamed.AppUtils;

/**
 * Holds two kinds of state. View-bound state (viewHolder, pttBar, recentCallersAdapter) is created
 * in onCreateView and nulled in onDestroy. Scheduling state (pendingRefreshTask,
 * pendingStatusTask, refreshScheduler, pulseAnimator) is torn down by both onPause and onDestroy,
 * so a paused screen keeps no timers or animations running from this class except hideHintTask.
 */
public final class RadioFaceFragment extends Fragment2 {

    /**
     * Delays in milliseconds after startRetryCountdown is called, one per status check. Each is
     * passed straight to postDelayed, so the checks fire 2, 4, 7 and 10 s after the same start
     * rather than after each other (not 2, 6, 13 and 23 s). The loop marks the fourth check as
     * final by counting, so changing the number of entries also means changing that count.
     */
    public static final long[] backoffDelaysMs = {2_000L, 4_000L, 7_000L, 10_000L};

    /**
     * Resolver passed to ArrayMapper.getString, ChannelHelper and the PTT bar whenever a string
     * resource is turned into text. It is built with tag 0; the other RadioFaceCallback instances
     * given to refreshScheduler and adapterFactory use tags 1 and 2.
     */
    public final RadioFaceCallback stringResolver = new RadioFaceCallback(this, (byte) 0);
    /**
     * Used only in bindRadioState, where it goes with stringResolver into ChannelHelper.buildPill.
     */
    public final DispatchFunction3 timeFormatter = new DispatchFunction3(this, (byte) 3);
    /**
     * Cleared as the last step of onDestroy; no code in this class adds entries to it.
     */
    public final Disposables disposables = new Disposables();
    /**
     * Dismissed through NotificationUtils.dismissIfAttached and then nulled in onDestroy; no code
     * in this class assigns it.
     */
    public ComponentDialog subscription;
    /**
     * The dot animation, periodic face refresh, hint hiding and retry checks are all posted to
     * this one Handler bound to the main Looper. Their tasks therefore run on the UI thread, and
     * removeCallbacks on this handler is what cancels them.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Pairs start and stop for a periodic callback. attached records whether the callback is
     * scheduled; starting calls view.combine with the callback and 1000 ms, and stopping calls
     * owner.apply with it. Every call site here checks attached and flips it before acting, so the
     * callback is not scheduled twice or removed when not scheduled. The TaskDispatcher4 passed
     * here wraps mainHandler.removeCallbacks.
     */
    public final FocusListenerHolder refreshScheduler = new FocusListenerHolder(
            new RadioFaceCallback(this, (byte) 1),
            new TaskDispatcher4(1, mainHandler, Handler.class, "removeCallbacks", "removeCallbacks(Ljava/lang/Runnable;)V", 0, (byte) 17),
            new RadioFaceAction(this, (byte) 2)
    );
    /**
     * Set by refreshAnimatorScale from the app preference and the system animator duration scale.
     * While it is true, refreshStatusViews starts neither the receive pulse nor the animated dots.
     */
    public boolean animationsDisabled;
    /**
     * Repeating alpha animation on contentPanel while receiving, or null when none runs.
     * cancelPulse cancels it and puts the panel's alpha back to 1.
     */
    public ValueAnimator pulseAnimator;
    /**
     * The posted dot-animation task for a link-stage announcement, or null. cancelHint removes and
     * clears it. refreshStatusViews uses a non-null value to avoid restarting the dots for an
     * unchanged announcement.
     */
    public FaceUpdateTask pendingStatusTask;
    /**
     * Stage text that the dots follow; buildDotsText puts it first. cancelHint resets it to the
     * empty string.
     */
    public String pendingAnnouncement = "";
    /**
     * Number of dots shown after pendingAnnouncement, expected to be 0 to 3. buildDotsText pads
     * with spaces up to three characters.
     */
    public int dotCount;
    /**
     * Posted 10 s after the one-time mode hint is shown. Only onDestroy removes it; onPause leaves
     * it queued.
     */
    public final DelayedRunnable hideHintTask = new DelayedRunnable(this, (byte) 2);
    /**
     * Limits the mode-hint preference check to once per fragment instance. onDestroy resets it to
     * false.
     */
    public boolean hintShown;
    /**
     * The delayed face refresh that bindRadioState queues while a call is active. A non-null value
     * means one is already queued, and no second one is added.
     */
    public FaceUpdateTask pendingRefreshTask;
    /**
     * Set in onAttach and cleared in onDetach. getRadioState casts it to RadioActivity.
     */
    public ContextProvider host;
    /**
     * View bindings for the inflated layout, valid from onCreateView until onDestroy nulls them.
     * Methods that touch views either check this for null first or receive the bindings as a
     * parameter.
     */
    public RadioFaceViews viewHolder;
    /**
     * Its secondary member is cast to LastHeardRowFactory in onCreateView to build
     * recentCallersAdapter.
     */
    public final TaggedHolder2 adapterFactory = new TaggedHolder2(new FragmentAction(this, (byte) 1), new FragmentAction(this, (byte) 2), new RadioFaceCallback(this, (byte) 2));
    /**
     * Controller for the PTT bar inside overlayContainer. It is built in onCreateView and nulled
     * in onDestroy after its root-view callback is removed and keying is stopped.
     */
    public PttStatusController pttBar;
    /**
     * Adapter of listView. Its selection is cleared on pause, in the audio-path-2 face state, when
     * the list empties, and when the active row moves to another index.
     */
    public HighlightListAdapter recentCallersAdapter;
    /**
     * True only while refreshStatusViews sets the mode buttons' checked states in code, and false
     * at all other times.
     */
    public boolean updatingChips;
    /**
     * Read by updateCancelButton to pick the divider visibility and the header's content
     * description; no code in this class assigns it.
     */
    public boolean showCancelButton;
    /**
     * Display model built in the IDLE branch of refreshStatusViews, and set to null while a link
     * stage runs. bindRadioState and refreshPttBar read its talkgroups and footer, so it must be
     * assigned before they are called.
     */
    public FaceDisplayModel currentStatus;
    /**
     * The overlay state last drawn, or null while the face is shown. Comparing against it lets
     * refreshStatusViews rebuild the overlay texts only when the state changes, so a repaint does
     * not reset a running retry countdown. startRetryCountdown does nothing while it is null.
     */
    public SubscriptionState blockedState;
    /**
     * Wall-clock start of the latest retry countdown. It is cleared whenever the overlay state
     * changes.
     */
    public Long retryStartedAt;
    /**
     * Last level from ChannelHelper.signalLevel, stored on each bindRadioState call.
     */
    public int signalLevel;

    @Override
    public final void onDetach() {
        // Once host is null, getRadioState returns null, so controller-dependent refreshes after
        // detach do nothing.
        this.host = null;
        this.mCalled = true;
    }

    @Override
    public final void onPause() {
        this.mCalled = true;
        // Stops PTT keying so that transmission does not continue while the screen is paused.
        PttStatusController pttStatusController = this.pttBar;
        if (pttStatusController != null) {
            pttStatusController.keyingController.stop();
        }
        cancelRefresh();
        // Stops the periodic list refresh only if it was started. The flag is cleared before
        // apply, so a second stop in onDestroy finds nothing to do.
        FocusListenerHolder focusListenerHolder = this.refreshScheduler;
        if (focusListenerHolder.attached) {
            focusListenerHolder.attached = false;
            ((Transform) focusListenerHolder.owner).apply((DispatchRunnable) focusListenerHolder.callback);
        }
        // Cancels the dot animation and the pending face refresh along with the pulse.
        // hideHintTask stays queued until onDestroy.
        cancelHint();
        cancelPulse();
        // setSelectedPosition(-1) removes the list's row highlight while paused.
        HighlightListAdapter highlightListAdapter = this.recentCallersAdapter;
        if (highlightListAdapter != null) {
            highlightListAdapter.setSelectedPosition(-1);
        }
    }

    @Override
    public final void onResume() {
        this.mCalled = true;
        // Runs first so that animationsDisabled is current before refreshStatusViews decides
        // whether to start the pulse or the dots.
        refreshAnimatorScale();
        PttStatusController pttStatusController = this.pttBar;
        if (pttStatusController != null) {
            Context context = pttStatusController.root.getContext();
            // The microphone permission is re-read on every resume; without it the PTT bar shows
            // the mic as unavailable.
            pttStatusController.micAvailable = AppLocator.getApp(context).hasMicPermission();
            pttStatusController.updateStatus();
        }
        // Full repaint. onPause cancelled the refresh tasks, so the face may be stale until this
        // runs.
        refreshStatusViews();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Collects the four status rows so the orientation pass below can loop over them.
        LinearLayout[] rows = new LinearLayout[4];
        // Inflated with attachToRoot false; the fragment framework attaches the returned view
        // itself.
        View viewInflate = layoutInflater.inflate(2131492920, viewGroup, false);
        RadioFaceViews radioFaceViews = new RadioFaceViews(viewInflate);
        // This image gets a click listener and a matching accessibility click label, so screen
        // readers announce the action by name.
        ImageView imageView = (ImageView) viewInflate.findViewById(2131296660);
        imageView.setOnClickListener(new RadioFaceActionListener(this, (byte) 14));
        ViewHelper.addAction(imageView, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, getString(2131821322), null);
        // viewHolder is assigned before any listener can fire and before refreshRecentCallers and
        // refreshAnimatorScale at the end, which read it.
        this.viewHolder = radioFaceViews;
        LinearLayout rowOne = rows[0] = radioFaceViews.rowOne;
        LinearLayout rowTwo = rows[1] = radioFaceViews.rowTwo;
        LinearLayout rowThree = rows[2] = radioFaceViews.rowThree;
        LinearLayout rowFour = rows[3] = radioFaceViews.rowFour;
        List listQ = CollectionUtils2.listOf(rows);
        RadioFaceCallback radioFaceCallback = this.stringResolver;
        // Sample value strings, three of them formatted with 888, 100 and 88. They are used only
        // to measure the widest text a row value could need.
        List listQ2 = CollectionUtils2.listOf(new String[]{ArrayMapper.getString(radioFaceCallback, 2131821547), ArrayMapper.getString(radioFaceCallback, 2131821212), ArrayMapper.getString(radioFaceCallback, 2131821530), ArrayMapper.getString(radioFaceCallback, 2131821533), ArrayMapper.getString(radioFaceCallback, 2131821543), ArrayMapper.getString(radioFaceCallback, 2131821548, 888), ArrayMapper.getString(radioFaceCallback, 2131821549, 100), ArrayMapper.getString(radioFaceCallback, 2131821529, 88)});
        Iterator it = listQ.iterator();
        while (it.hasNext()) {
            LinearLayout linearLayout = (LinearLayout) it.next();
            // Large font scales stack the row; otherwise it stacks only when the widest sample value does not fit beside the label.
            int i = linearLayout.getResources().getConfiguration().fontScale >= 1.5f ? 1 : 0;
            linearLayout.setOrientation(i);
            // The width check needs the row's real size, so it runs here only when the row is laid
            // out and no layout is pending.
            if (i == 0 && linearLayout.isLaidOut() && !linearLayout.isLayoutRequested()) {
                View childAt = linearLayout.getChildAt(0);
                TextView textView = linearLayout.getChildAt(1) instanceof TextView ? (TextView) linearLayout.getChildAt(1) : null;
                if (childAt != null && textView != null) {
                    Iterator it2 = listQ2.iterator();
                    // Keeps the largest measured width across all samples, starting from the
                    // first. It stays null only for an empty sample list, which skips the check.
                    Float fValueOf = !it2.hasNext() ? null : Float.valueOf(textView.getPaint().measureText((String) it2.next()));
                    while (it2.hasNext()) {
                        fValueOf = Float.valueOf(Math.max(fValueOf.floatValue(), textView.getPaint().measureText((String) it2.next())));
                    }
                    if (fValueOf != null) {
                        float fFloatValue = fValueOf.floatValue();
                        int width = linearLayout.getWidth();
                        int width2 = childAt.getWidth();
                        int paddingStart = textView.getPaddingStart();
                        // Example: a widest sample of 120 px, value paddings of 8 + 8 and a 200 px
                        // label add up to 336 px; in a 320 px row that is too wide, so the row
                        // becomes vertical. Orientation 1 is LinearLayout.VERTICAL and 0 is
                        // HORIZONTAL.
                        if (fFloatValue + (textView.getPaddingEnd() + paddingStart) + width2 > width) {
                            linearLayout.setOrientation(1);
                        }
                    }
                }
            } else if (i == 0) {
                // A horizontal row that is not yet measured gets a layout-change listener carrying
                // the row and the sample strings instead.
                linearLayout.addOnLayoutChangeListener(new MeasureOnLayoutListener(linearLayout, listQ2, (byte) 1));
            }
        }
        radioFaceViews.headerText.setOnClickListener(new RadioFaceActionListener(this, (byte) 0));
        // The toggle listener receives the view bindings. refreshStatusViews raises updatingChips
        // around its own programmatic checks of these buttons.
        radioFaceViews.modeToggleGroup.addOnButtonCheckedListener(new RadioCheckListener(this, radioFaceViews, (byte) 1));
        // leftPanel has one click listener and one long-click listener, each with a matching
        // accessibility label. offsetRow and pagerRow each get a LeftPanelForwarder built from the
        // same bindings.
        DispatchClickListener dispatchClickListener = new DispatchClickListener(radioFaceViews, this, (byte) 11);
        View leftPanel = radioFaceViews.leftPanel;
        leftPanel.setOnClickListener(dispatchClickListener);
        leftPanel.setOnLongClickListener(new ViewLongClickListener(radioFaceViews, this, (byte) 2));
        AccessibilityNodeInfoCompat.AccessibilityActionCompat actionEntry = AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK;
        ViewHelper.addAction(leftPanel, actionEntry, getString(2131820731), null);
        ViewHelper.addAction(leftPanel, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_LONG_CLICK, getString(2131820738), null);
        radioFaceViews.offsetRow.setOnClickListener(new LeftPanelForwarder(radioFaceViews, (byte) 0));
        radioFaceViews.pagerRow.setOnClickListener(new LeftPanelForwarder(radioFaceViews, (byte) 1));
        radioFaceViews.menuButton.setOnClickListener(new RadioFaceActionListener(this, (byte) 9));
        Chip chip = radioFaceViews.selectedChip;
        // Reported to accessibility services as a Switch, so its checked state is read out as on
        // or off.
        chip.setAccessibilityClassName("android.widget.Switch");
        chip.setContentDescription(getString(2131821205));
        chip.setOnClickListener(new RadioFaceActionListener(this, (byte) 10));
        radioFaceViews.detailText.setOnClickListener(new RadioFaceActionListener(this, (byte) 11));
        View view = radioFaceViews.summaryCard;
        view.setOnClickListener(new RadioFaceActionListener(this, (byte) 12));
        view.setOnLongClickListener(new FragmentLongClickListener(this, (byte) 1));
        rowOne.setOnClickListener(new RadioFaceActionListener(this, (byte) 1));
        rowTwo.setOnClickListener(new RadioFaceActionListener(this, (byte) 2));
        rowThree.setOnClickListener(new RadioFaceActionListener(this, (byte) 3));
        rowFour.setOnClickListener(new RadioFaceActionListener(this, (byte) 4));
        radioFaceViews.primaryButton.setOnClickListener(new RadioFaceActionListener(this, (byte) 5));
        radioFaceViews.secondaryButton.setOnClickListener(new RadioFaceActionListener(this, (byte) 6));
        // These two views are found by id rather than through RadioFaceViews. They get listeners
        // with tags 7 and 8.
        viewInflate.findViewById(2131296415).setOnClickListener(new RadioFaceActionListener(this, (byte) 7));
        viewInflate.findViewById(2131296416).setOnClickListener(new RadioFaceActionListener(this, (byte) 8));
        String strM = getString(2131821153);
        Object[] objArr = new Object[2];
        String strM2 = getString(2131820628);
        objArr[0] = strM2;
        // Builds a two-line subtitle: a plain first line and a bold second line. Only the first
        // line becomes the content description. The accessibility click label is the same string
        // as the first format argument.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(strM);
        spannableStringBuilder.append('\n');
        StyleSpan styleSpan = new StyleSpan(1);
        // Captured before the second line is appended, so the bold span starts exactly where that
        // line begins.
        int length = spannableStringBuilder.length();
        // Both format arguments must be filled before getString formats them.
        objArr[1] = getString(2131821097);
        spannableStringBuilder.append(getString(2131821636, objArr));
        // StyleSpan(1) is Typeface.BOLD, and flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
        spannableStringBuilder.setSpan(styleSpan, length, spannableStringBuilder.length(), 17);
        SpannedString spannedString = new SpannedString(spannableStringBuilder);
        TextView textView2 = radioFaceViews.subtitleText;
        textView2.setText(spannedString);
        textView2.setContentDescription(strM);
        ViewHelper.addAction(textView2, actionEntry, strM2, null);
        textView2.setOnClickListener(new RadioFaceActionListener(this, (byte) 15));
        // Applies the current showCancelButton value to the divider and the header description.
        updateCancelButton(radioFaceViews);
        RadioFaceAction radioFaceAction = new RadioFaceAction(this, (byte) 0);
        // The CommandTask carries a reference to refreshPttBar. It is handed to the PTT bar with
        // the other callbacks.
        CommandTask commandTask = new CommandTask(0, this, RadioFaceFragment.class, "refreshPttBar", "refreshPttBar()V", 0, (byte) 18);
        ActionTask2 actionTask2 = new ActionTask2(radioFaceAction, (byte) 19);
        FrameLayout overlayContainer = radioFaceViews.overlayContainer;
        // The PTT bar is built inside overlayContainer and shares stringResolver for its texts.
        this.pttBar = new PttStatusController(overlayContainer, radioFaceAction, radioFaceCallback, commandTask, actionTask2);
        Context context = requireContext();
        TaggedHolder2 taggedHolder2 = this.adapterFactory;
        // Adapter made by the factory with true as its second argument. It is kept in
        // recentCallersAdapter for later refresh and selection calls.
        HighlightListAdapter highlightListAdapter = this.recentCallersAdapter = ((LastHeardRowFactory) taggedHolder2.secondary).createLastHeardView(context, true);
        LinearLayoutManager recentCallersLayoutManager = new LinearLayoutManager(requireContext());
        RecyclerView recyclerView = radioFaceViews.listView;
        recyclerView.setLayoutManager(recentCallersLayoutManager);
        View view2 = radioFaceViews.emptyState;
        // RecyclerLayoutSync receives the list and the empty-state view, so emptyState follows the
        // list's layout changes.
        recyclerView.addOnLayoutChangeListener(new RecyclerLayoutSync(recyclerView, view2));
        recyclerView.setAdapter(highlightListAdapter);
        Context contextO = requireContext();
        // Uses the same two-argument format resource as the subtitle's second line, with a
        // different first argument. Only that first argument becomes the content description.
        String strN = getString(2131821636, getString(2131821265), getString(2131821097));
        TextView textView4 = radioFaceViews.emptyText;
        textView4.setText(strN);
        textView4.setContentDescription(getString(2131821265));
        textView4.setOnClickListener(new RadioFaceActionListener(this, (byte) 13));
        // The gradient on emptyState runs top to bottom. It starts from the surface color passed
        // through withAlpha with 0 and ends at the plain surface color, giving the fade over the
        // list's lower edge.
        int backgroundColor = AppConfig.resolveColor(contextO, R.attr.surfaceColor);
        int[] colors = new int[2];
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        colors[0] = ColorUtils.withAlpha(backgroundColor, 0);
        colors[1] = backgroundColor;
        view2.setBackground(new GradientDrawable(orientation, colors));
        // Flings on the list are detected with the platform's scaled minimum fling velocity. The
        // GestureDetector forwards them to FlingGestureListener, which also holds this fragment.
        int minimumFlingVelocity = ViewConfiguration.get(contextO).getScaledMinimumFlingVelocity();
        FlingGestureListener flingGestureListener = new FlingGestureListener(minimumFlingVelocity, this);
        GestureDetector gestureDetector = new GestureDetector(contextO, flingGestureListener);
        recyclerView.addOnItemTouchListener(new TouchDispatcher(gestureDetector, (byte) 1));
        // Fills the list once at creation; refreshStatusViews calls it again on later repaints.
        refreshRecentCallers();
        // Also called here, not only in onResume, so the adapter created above gets the current
        // staticHighlight value straight away.
        refreshAnimatorScale();
        return viewInflate;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Registers a callback on the controller. onDestroy sets the same field back to null, so
        // the controller no longer refers to this fragment after the view is gone.
        RadioController rtViewModel = getRadioState();
        if (rtViewModel != null) {
            rtViewModel.radioFaceAction = new RadioFaceAction(this, (byte) 1);
        }
    }

    @Override
    public final void onDestroy() {
        this.mCalled = true;
        // The hint hider is removed only here. hintShown is reset so that a new fragment view
        // checks the hint preference again.
        this.mainHandler.removeCallbacks(this.hideHintTask);
        this.hintShown = false;
        FocusListenerHolder focusListenerHolder = this.refreshScheduler;
        if (focusListenerHolder.attached) {
            focusListenerHolder.attached = false;
            ((Transform) focusListenerHolder.owner).apply((DispatchRunnable) focusListenerHolder.callback);
        }
        // These cancellations run before viewHolder is nulled below, because cancelPulse resets
        // contentPanel's alpha through viewHolder.
        cancelRefresh();
        cancelHint();
        PttStatusController pttStatusController = this.pttBar;
        if (pttStatusController != null) {
            // The PTT bar's refresh runnable is queued on its root view, not on mainHandler, so it
            // has to be removed from there.
            pttStatusController.root.removeCallbacks(pttStatusController.refreshRunnable);
            pttStatusController.keyingController.stop();
        }
        this.pttBar = null;
        cancelPulse();
        RadioController rtViewModel = getRadioState();
        if (rtViewModel != null) {
            rtViewModel.radioFaceAction = null;
        }
        RadioFaceViews radioFaceViews = this.viewHolder;
        if (radioFaceViews != null) {
            RecyclerView recyclerView = radioFaceViews.listView;
            if (recyclerView != null) {
                // The adapter is detached from the list before the adapter field is cleared, so
                // the list stops binding rows through it.
                recyclerView.setAdapter(null);
            }
        }
        this.viewHolder = null;
        this.recentCallersAdapter = null;
        ComponentDialog componentDialog = this.subscription;
        if (componentDialog != null) {
            // A dialog that is still shown is dismissed before the field is dropped.
            NotificationUtils.dismissIfAttached(componentDialog);
        }
        this.subscription = null;
        this.disposables.clear();
    }

    /**
     * Syncs the header's divider and spoken label with showCancelButton. It takes the bindings as
     * a parameter because onCreateView calls it with the new bindings.
     */
    public final void updateCancelButton(RadioFaceViews views) {
        // Visibility values here are 0 for VISIBLE and 8 for GONE, as elsewhere in this class; 4
        // is INVISIBLE.
        views.divider.setVisibility(this.showCancelButton ? 0 : 8);
        views.headerText.setContentDescription(getString(this.showCancelButton ? 2131820754 : 2131820753));
    }

    /**
     * Builds the Timing status that bindRadioState and refreshPttBar render. It combines the
     * controller, the current time and the display model's talkgroups.
     */
    public final Timing createStatusModel(RadioController radioController, FaceDisplayModel faceDisplayModel) {
        // Talkgroups fall back to 0 when there is no display model, as during a link stage. The
        // time comes from elapsedRealtime, a monotonic clock, and the display option comes from
        // the app config.
        return NotificationUtils.createStatus(radioController, SystemClock.elapsedRealtime(), faceDisplayModel != null ? faceDisplayModel.rxTalkgroup : 0, faceDisplayModel != null ? faceDisplayModel.txTalkgroup : 0, AppLocator.getApp(requireContext()).getConfig().displayOption);
    }

    public final RadioController getRadioState() {
        ContextProvider contextProvider = this.host;
        if (contextProvider != null) {
            // host must be a RadioActivity, because this cast fails otherwise. The viewModel field
            // is checked before getViewModel is called, so a null result means either no host or
            // no view model yet.
            RadioActivity activity = (RadioActivity) contextProvider;
            if (activity.viewModel != null) {
                return activity.getViewModel();
            }
        }
        return null;
    }

    /**
     * Rebuilds the recent-callers rows from the controller's networks and current call, reserves
     * lower room when the first row is active, and loads the rows into the adapter. Scrolling is
     * left to a posted task.
     */
    public final void refreshRecentCallers() {
        RadioController radioController2 = getRadioState();
        if (radioController2 != null) {
            List networks = radioController2.networks;
            Transmission currentCall = radioController2.currentCall;
            // The current call is passed to buildRows only while the audio path is RX. In every
            // other state it is not added as a row.
            boolean receiving = radioController2.txState2 == AudioPath2.RX;
            LastHeardRows lastHeardRowsR = StringUtils2.buildRows(networks, receiving ? currentCall : null, 10);
            // An activeIndex of 0 is the only case in which lower room is reserved for the list.
            boolean z = lastHeardRowsR.activeIndex == 0;
            // A state of 0 means the room has not been measured yet. The computed height is cached
            // in state and reused on later calls.
            RadioFaceViews fragmentView2 = this.viewHolder;
            if (fragmentView2 != null) {
                // The lower room reserves space for one row, the list's padding, the fade and the empty text.
                if (z && fragmentView2.state == 0) {
                    View view = fragmentView2.centerPanel;
                    RecyclerView recyclerView = fragmentView2.listView;
                    View view2 = fragmentView2.emptyState;
                    View view3 = fragmentView2.emptyText;
                    View viewInflate = LayoutInflater.from(recyclerView.getContext()).inflate(2131492935, (ViewGroup) recyclerView, false);
                    int iMakeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                    // The sample row is measured at the list's exact width (1073741824 is
                    // MeasureSpec.EXACTLY). When the list has no width yet, it is measured
                    // unconstrained; the height spec is always UNSPECIFIED.
                    viewInflate.measure(recyclerView.getWidth() > 0 ? View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), 1073741824) : iMakeMeasureSpec, iMakeMeasureSpec);
                    int height = view3.getHeight();
                    Integer numValueOf = Integer.valueOf(height);
                    if (height <= 0) {
                        numValueOf = null;
                    }
                    // Example: a 56 px row, panel padding of 8 + 8, a 24 px fade and a 40 px empty
                    // text give 136 px of room. If the empty text has no height yet, its minimum
                    // height is used instead.
                    fragmentView2.state = viewInflate.getMeasuredHeight() + (view.getPaddingBottom() + view.getPaddingTop()) + view2.getLayoutParams().height + (numValueOf != null ? numValueOf.intValue() : view3.getMinimumHeight());
                }
                // When the active row is not the first, passing 0 releases the lower room.
                fragmentView2.faceZones.setLowerRoomPx(z ? fragmentView2.state : 0);
            }
            List list = lastHeardRowsR.entries;
            int i = lastHeardRowsR.activeIndex;
            HighlightListAdapter highlightListAdapter = this.recentCallersAdapter;
            if (highlightListAdapter != null) {
                RadioFaceViews fragmentView3 = this.viewHolder;
                RecyclerView recyclerView2 = fragmentView3 != null ? fragmentView3.listView : null;
                if (!list.isEmpty() && recyclerView2 != null) {
                    // prevLabelMargin is read as the current selection. A selection on a different
                    // index is cleared before the new rows load, so no row other than the new
                    // active one stays highlighted.
                    int selectedPosition = highlightListAdapter.prevLabelMargin;
                    if (selectedPosition != -1 && selectedPosition != i) {
                        highlightListAdapter.setSelectedPosition(-1);
                    }
                    RecyclerView.LayoutManager layoutManager = recyclerView2.getLayoutManager();
                    TaggedTask task1 = new TaggedTask(layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null, recyclerView2, (byte) 26);
                    // The ScheduledTask completion carries the adapter, the active index and the
                    // scroll task.
                    highlightListAdapter.load(list, new ScheduledTask(highlightListAdapter, i, task1, (byte) 3));
                    // The scroll task is posted twice, once now and again after 50 ms, so it runs
                    // a second time after the list has laid out the newly loaded rows.
                    recyclerView2.post(task1);
                    recyclerView2.postDelayed(task1, 50L);
                    return;
                }
                // With no rows or no list view, the selection is cleared and the list goes to the
                // adapter's dispatcher without a completion.
                highlightListAdapter.setSelectedPosition(-1);
                highlightListAdapter.dispatcher.load(list, null);
            }
        }
    }

    /**
     * Recomputes animationsDisabled from the app preference and the system scale. It then pushes
     * the result into the list highlight and stops any running animation when they become
     * disabled.
     */
    public final void refreshAnimatorScale() {
        int iIntValue = ((Number) RadioApp.readPreference(AppLocator.getApp(requireContext()), PrefKeys.animationMode)).intValue();
        Context context = requireContext();
        float f = 1.0f;
        // Defaults to 1.0, which keeps animations on, if the global setting is missing or reading
        // it throws. The failure is logged as a warning and is not rethrown.
        try {
            f = Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale", 1.0f);
        } catch (Exception e) {
            Logger.log('W', "UR-UI", "Animator duration scale unreadable: %s", new Object[]{e.getMessage()});
        }
        // Setting 1 always turns animations off, 2 always keeps them, anything else follows the system scale.
        boolean z = iIntValue == 1 || (iIntValue != 2 && f == 0.0f);
        // Example: preference 0 with a system scale of 0.0 disables animations; preference 2 with
        // a scale of 0.0 keeps them; preference 1 with a scale of 1.0 disables them.
        this.animationsDisabled = z;
        HighlightListAdapter highlightListAdapter = this.recentCallersAdapter;
        // Only a change in staticHighlight triggers a rebind, and only of the one selected item,
        // when its index lies in 0 to itemCount - 1.
        if (highlightListAdapter != null && highlightListAdapter.staticHighlight != z) {
            highlightListAdapter.staticHighlight = z;
            int itemCount = highlightListAdapter.getItemCount();
            int i = highlightListAdapter.prevLabelMargin;
            if (i >= 0 && i < itemCount) {
                highlightListAdapter.notifyItemRangeChanged(i, 1, null);
            }
        }
        // Disabling animations stops a running pulse and the dot animation at once.
        if (this.animationsDisabled) {
            cancelPulse();
            cancelHint();
        }
    }

    /**
     * Pushes the controller's transmit state, session flag, stage, mode and current status into
     * the PTT bar. It returns early when no controller is available.
     */
    public final void refreshPttBar() {
        RadioController radioController = getRadioState();
        if (radioController == null) {
            return;
        }
        PttStatusController pttStatusController = this.pttBar;
        if (pttStatusController != null) {
            // The session flag reaches the bar only while no overlay state is set. The third
            // argument is true whenever the link stage is not IDLE.
            pttStatusController.applyState(radioController.buildTxState(), radioController.sessionFlagE && this.blockedState == null, radioController.stage != LinkMode.IDLE, radioController.mode, RadioUtils.buildStatus(createStatusModel(radioController, this.currentStatus)));
        }
    }

    /**
     * Paints the channel pill, headline, caption line and detail text from one Timing status, then
     * refreshes the PTT bar. While there is activity it keeps one delayed refresh queued.
     */
    public final void bindRadioState(RadioFaceViews views, RadioController radio) {
        Timing status = createStatusModel(radio, this.currentStatus);
        DispatchFunction3 timeFormatter = this.timeFormatter;
        RadioFaceCallback stringResolver = this.stringResolver;
        Pill pill = ChannelHelper.buildPill(status, stringResolver, timeFormatter);
        View nameText = views.nameText;
        TextView detailText = views.detailText;
        nameText.setContentDescription(pill.description);
        TextView nameText2 = views.nameText;
        nameText2.setText(pill.text);
        DeviceState listener = pill.tone;
        // A color int of 0 is fully transparent. It fills the pill for every tone except ordinal
        // 0.
        Integer zero = 0;
        // The pill background is rebuilt only when the tone changes. views.binding holds the last
        // tone applied.
        if (views.binding != listener) {
            views.binding = listener;
            Context context = nameText2.getContext();
            int d1 = AppConfig.resolveColor(context, R.attr.colorOutline);
            int d2 = AppConfig.resolveColor(context, R.attr.textSecondary);
            // The Triple holds fill, stroke and text colors. Ordinal 0 fills and strokes with one
            // color and uses another for text. Ordinals 1 and 2 have a transparent fill, with
            // stroke and text in one color. Any other tone uses the theme outline and secondary
            // text colors.
            int ordinal = listener.ordinal();
            Triple colors;
            if (ordinal == 0) {
                colors = new Triple(context.getColor(2131101099), context.getColor(2131101099), context.getColor(2131101016));
            } else if (ordinal == 1) {
                int color = context.getColor(2131101098);
                colors = new Triple(zero, color, color);
            } else if (ordinal == 2) {
                int color = context.getColor(2131101095);
                colors = new Triple(zero, color, color);
            } else {
                colors = new Triple(zero, d1, d2);
            }
            int fillColor = ((Number) colors.getFirst()).intValue();
            int strokeColor = ((Number) colors.getSecond()).intValue();
            int textColor = ((Number) colors.getThird()).intValue();
            GradientDrawable drawable = new GradientDrawable();
            // The corner radius is half of one dimension resource. The stroke width is a second
            // dimension, taken in whole pixels.
            drawable.setCornerRadius(getResources().getDimension(2131165343) / 2.0F);
            drawable.setColor(fillColor);
            drawable.setStroke(getResources().getDimensionPixelSize(2131165344), strokeColor);
            nameText2.setBackground(drawable);
            nameText2.setTextColor(textColor);
        }
        TextView toneLabel = views.toneLabel;
        TextView offsetLabel = views.offsetLabel;
        Headline headline = ChannelHelper.buildHeadline(status, stringResolver);
        String strD2 = null;
        offsetLabel.setText(headline != null ? headline.text : null);
        offsetLabel.setContentDescription(headline != null ? headline.description : null);
        int invisible = 4;
        // With a headline, offsetLabel is visible and toneLabel is INVISIBLE, so it keeps its
        // space. Without one, offsetLabel is INVISIBLE, and toneLabel is GONE when empty or
        // VISIBLE when it has text.
        offsetLabel.setVisibility(headline == null ? 4 : 0);
        toneLabel.setVisibility(headline != null ? 4 : toneLabel.getText() == null || toneLabel.getText().length() == 0 ? 8 : 0);
        TextView labelText = views.labelText;
        FaceDisplayModel displayModel = this.currentStatus;
        boolean receiving = status.receiving;
        RadioMode2 radioMode = status.mode;
        // The caption line is removed (GONE, no text) when there is no display model or the mode
        // is FM.
        if (displayModel != null) {
            String caption = displayModel.footer;
            if (radioMode != RadioMode2.FM) {
                Pair2 captionPair;
                // A non-empty footer from the display model comes first. Its rx range is
                // highlighted only while receiving.
                if (caption.length() > 0) {
                    IntRange2 rxRange = displayModel.footerSpans.rx;
                    IntRange2 range = !receiving ? null : rxRange;
                    captionPair = new Pair2(caption, range);
                } else {
                    SubtitleInfo subtitle;
                    if (radioMode != RadioMode2.FM) {
                        if (receiving) {
                            // While receiving, the caption names the talker and falls back to a
                            // generic string for a blank name. Without a talker name it lists the
                            // caller's details joined by a middle dot. Both forms are highlighted.
                            String talkerName = status.talkerName;
                            if (talkerName != null) {
                                subtitle = new SubtitleInfo(TextUtils2.isBlank(talkerName) ? ArrayMapper.getString(stringResolver, 2131821230) : ArrayMapper.getString(stringResolver, 2131821228, talkerName), true);
                            } else {
                                CallerInfo caller = status.caller;
                                if (caller != null) {
                                    subtitle = new SubtitleInfo(ListUtils.joinToString(ChannelHelper.describeCaller(caller, stringResolver), " \u00b7 ", null, null, 62), true);
                                } else {
                                    subtitle = null;
                                }
                            }
                        } else {
                            CallerInfo lastCaller = status.lastCaller;
                            // When not receiving, the last caller is shown only if showLastCaller
                            // is set and lastHeardAt is positive, and it is never highlighted.
                            if (status.showLastCaller && lastCaller != null && status.lastHeardAt > 0L) {
                                String callerText = ListUtils.joinToString(ChannelHelper.describeCaller(lastCaller, stringResolver), " \u00b7 ", null, null, 62);
                                subtitle = new SubtitleInfo(ArrayMapper.getString(stringResolver, 2131821202, callerText), false);
                            } else {
                                subtitle = null;
                            }
                        }
                    } else {
                        subtitle = null;
                    }
                    String subtitleText = subtitle != null ? subtitle.text : null;
                    IntRange2 highlight;
                    if (subtitle != null) {
                        String text = subtitle.text;
                        if (text != null) {
                            // The range covers the whole text: for a 5-character text, first is 0
                            // and last is 4. setSpan below uses last + 1, which gives end 5.
                            highlight = new IntRange2(0, text.length() - 1, 1);
                            if (!subtitle.highlighted) {
                                highlight = null;
                            }
                        } else {
                            highlight = null;
                        }
                    } else {
                        highlight = null;
                    }
                    captionPair = new Pair2(subtitleText, highlight);
                }
                String labelValue = (String) captionPair.first;
                IntRange2 labelRange = (IntRange2) captionPair.second;
                CharSequence sequence;
                // A missing or empty range leaves plain text. Flag 33 is
                // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                if (labelValue != null && labelRange != null && !labelRange.isEmpty()) {
                    SpannableString string = new SpannableString(labelValue);
                    sequence = string;
                    string.setSpan(new ForegroundColorSpan(labelText.getContext().getColor(2131101098)), labelRange.first, labelRange.last + 1, 33);
                } else {
                    sequence = labelValue;
                }
                labelText.setText(sequence);
                // The spoken description comes from the plain caption string through
                // ChannelHelper.spokenText, not from the spanned text.
                labelText.setContentDescription(labelValue != null ? ChannelHelper.spokenText(labelValue, stringResolver) : null);
                // A null caption makes labelText INVISIBLE rather than GONE, so the line keeps its
                // height in the layout.
                labelText.setVisibility(labelValue != null ? 0 : invisible);
            } else {
                labelText.setText(null);
                labelText.setVisibility(8);
            }
        } else {
            labelText.setText(null);
            labelText.setVisibility(8);
        }
        // The level is computed once for the field and once more for the local check below.
        this.signalLevel = ChannelHelper.signalLevel(status);
        String unitLabel = status.unitLabel;
        int level = ChannelHelper.signalLevel(status);
        // A level of 0 or below shows no detail text. Otherwise the channel text from
        // resolveChannel is preferred when the unit label's mode is available, with the bare
        // number as fallback, and the result is wrapped in a format string.
        if (level > 0) {
            if (ModeUtils.isModeAvailable(unitLabel)) {
                strD2 = ChannelHelper.resolveChannel(unitLabel, level, null, stringResolver);
            }
            if (strD2 == null) {
                strD2 = String.valueOf(level);
            }
            strD2 = ArrayMapper.getString(stringResolver, 2131821227, strD2);
        }
        detailText.setText(strD2);
        detailText.setVisibility(strD2 == null ? 8 : 0);
        // Refreshes the PTT bar after the pill, from a new status built the same way.
        refreshPttBar();
        // With no activity and no active call, any queued refresh is cancelled and no new one is
        // scheduled.
        if (!status.active && status.activeCall() == null) {
            cancelRefresh();
            return;
        }
        // At most one refresh is queued at a time, and none while the fragment is not added.
        // cancelRefresh clears the field so a later call can queue again.
        if (this.pendingRefreshTask == null && isAdded()) {
            FaceUpdateTask task = this.pendingRefreshTask = new FaceUpdateTask(this, (byte) 1);
            this.mainHandler.postDelayed(task, 500L);
        }
    }

    /**
     * Paints one status row: it tints the main icon and value text with the tone color, shows or
     * hides the alt icon for the row's icon type, and sets the row's state description.
     */
    public final void bindStatusRow(final View rowView, final ImageView rowOneIcon, final ImageView rowOneAltIcon, final TextView rowOneValue, final StatusRow row) {
        StatusTone tone = row.tone;
        String text = row.text;
        Context context = requireContext();
        Integer num = tone.colorAttr;
        // A tone without colorAttr falls back to the secondary text attribute.
        int iD = AppConfig.resolveColor(context, num != null ? num.intValue() : R.attr.textSecondary);
        PorterDuff.Mode mode;
        // SRC_IN paints the icon's shape in the tone color. The same filter mode is reused for the
        // alt icon.
        rowOneIcon.setColorFilter(new PorterDuffColorFilter(iD, mode = PorterDuff.Mode.SRC_IN));
        rowOneValue.setText(text);
        rowOneValue.setTextColor(iD);
        StatusIcon iconType = row.icon;
        // A null icon maps to -1. Otherwise IconMaps.statusIconIndex turns the icon's ordinal into
        // one of the cases 1 to 4 below.
        int index = iconType == null ? -1 : IconMaps.statusIconIndex[iconType.ordinal()];
        Integer alt;
        switch (index) {
            case -1:
                alt = null;
                break;
            case 1:
                alt = 2131230871;
                break;
            case 2:
                alt = 2131230872;
                break;
            case 3:
                alt = 2131230873;
                break;
            case 4:
                alt = 2131230870;
                break;
            // Any other index ends the method through Errors.noWhenBranchMatched and return. The
            // alt icon and the state description then keep their previous values.
            default:
                Errors.noWhenBranchMatched();
                return;
        }
        if (alt == null) {
            rowOneAltIcon.setVisibility(8);
        } else {
            rowOneAltIcon.setImageResource(alt);
            rowOneAltIcon.setColorFilter(new PorterDuffColorFilter(iD, mode));
            rowOneAltIcon.setVisibility(0);
        }
        // The state description joins the value text with the row's longer description in one
        // format resource.
        ViewHelper.setStateDescription(rowView, getString(2131821553, text, row.description));
    }

    public final void updateContentDescription(TextView tv) {
        // Reads the text as it is currently set, so it must be called after setText.
        tv.setContentDescription(ChannelHelper.spokenText(tv.getText().toString(), this.stringResolver));
    }

    public final String buildDotsText() {
        // The part after the announcement is always three characters wide for dotCount 0 to 3.
        // With announcement "Abc" and dotCount 1, the result is "Abc." followed by two spaces.
        return this.pendingAnnouncement + StringUtils.repeat(".", this.dotCount) + StringUtils.repeat(" ", 3 - this.dotCount);
    }

    /**
     * Returns the string with a colored span over the transmit or receive range of stateSpans. It
     * returns the plain string when neither applies or the range is missing or empty.
     */
    public final CharSequence highlightText(String str, StateSpans stateSpans, boolean transmitting, boolean receiving) {
        Pair2 highlight;
        // Transmit takes precedence when both flags are true. Each case picks its own range and
        // color resource.
        if (transmitting) {
            IntRange2 txRange = stateSpans.tx;
            Integer colorRes = 2131101099;
            highlight = new Pair2(txRange, colorRes);
        } else if (receiving) {
            IntRange2 rxRange = stateSpans.rx;
            Integer colorRes = 2131101098;
            highlight = new Pair2(rxRange, colorRes);
        } else {
            // In the idle case the color is 0, but the null range below means no span is made, so
            // that color is never looked up.
            Integer colorRes = 0;
            highlight = new Pair2(null, colorRes);
        }
        IntRange2 intRange2 = (IntRange2) highlight.first;
        int colorRes = ((Number) highlight.second).intValue();
        if (intRange2 != null && !intRange2.isEmpty()) {
            SpannableString spannableString = new SpannableString(str);
            // IntRange2 bounds are inclusive, so the span ends at last + 1.
            spannableString.setSpan(new ForegroundColorSpan(requireContext().getColor(colorRes)), intRange2.first, intRange2.last + 1, 33);
            return spannableString;
        }
        return str;
    }

    public final void cancelPulse() {
        ValueAnimator valueAnimator = this.pulseAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        this.pulseAnimator = null;
        RadioFaceViews fragmentView = this.viewHolder;
        if (fragmentView != null) {
            View view = fragmentView.contentPanel;
            if (view != null) {
                // The animator may be cancelled mid-fade, so the panel's alpha is set back to
                // fully opaque.
                view.setAlpha(1.0f);
            }
        }
    }

    public final void cancelHint() {
        // Cancels the dot-animation task only, not hideHintTask. It also empties the announcement
        // and resets dotCount, so the next stage starts with no dots.
        FaceUpdateTask bindRadioFace = this.pendingStatusTask;
        if (bindRadioFace != null) {
            this.mainHandler.removeCallbacks(bindRadioFace);
        }
        this.pendingStatusTask = null;
        this.pendingAnnouncement = "";
        this.dotCount = 0;
    }

    public final void cancelRefresh() {
        FaceUpdateTask bindRadioFace = this.pendingRefreshTask;
        if (bindRadioFace != null) {
            this.mainHandler.removeCallbacks(bindRadioFace);
        }
        // Nulling the field lets the next bindRadioState queue a new refresh.
        this.pendingRefreshTask = null;
    }

    /**
     * Chooses between the overlay and the full face, then paints the chosen one. It needs
     * viewHolder and returns at once without it. The face part also needs a controller from
     * getRadioState.
     */
    public final void refreshStatusViews() {
        SubscriptionState subscriptionState;
        RadioFaceViews fragmentView = this.viewHolder;
        if (fragmentView == null) {
            return;
        }
        RadioApp radioAppS = AppLocator.getApp(requireContext());
        RadioSettings radioSettings = radioAppS.settings;
        boolean unlocked = radioAppS.unlocked;
        // z is true only when settings exist and report ready.
        boolean z = radioSettings != null && radioSettings.isReady();
        AuthBlockReason blockReason = radioAppS.authBlock;
        boolean zR = radioAppS.subscriptionExpired;
        // Overlay precedence: a disabled account, then an unsupported device. A repair-required
        // block or an unlocked app gives no overlay. Next comes an expired subscription, then
        // settings that are not ready. Not-ready settings give VERIFY in the OFFLINE or CLOCK
        // power mode and SUBSCRIBE otherwise, including when settings are null.
        if (blockReason == AuthBlockReason.ACCOUNT_DISABLED) {
            subscriptionState = SubscriptionState.BLOCKED_ACCOUNT;
        } else if (blockReason == AuthBlockReason.DEVICE_UNSUPPORTED) {
            subscriptionState = SubscriptionState.BLOCKED_DEVICE;
        } else if (blockReason != AuthBlockReason.REPAIR_REQUIRED && !unlocked) {
            if (zR) {
                subscriptionState = SubscriptionState.EXPIRED;
            } else if (!z) {
                PowerSaveMode powerSaveMode = radioSettings != null ? radioSettings.getMode() : null;
                subscriptionState = powerSaveMode != PowerSaveMode.OFFLINE && powerSaveMode != PowerSaveMode.CLOCK ? SubscriptionState.SUBSCRIBE : SubscriptionState.VERIFY;
            } else {
                subscriptionState = null;
            }
        } else {
            subscriptionState = null;
        }
        boolean z2 = subscriptionState != null;
        fragmentView.toolbar.setVisibility(z2 ? 0 : 8);
        // The subtitle banner shows only when the subscription is expired but no overlay was
        // chosen, as with a repair-required block or an unlocked app.
        fragmentView.subtitleText.setVisibility(radioAppS.subscriptionExpired && subscriptionState == null ? 0 : 8);
        // The face's parent, both side panels and the center panel are GONE while an overlay shows
        // and VISIBLE otherwise.
        int i = z2 ? 8 : 0;
        ViewParent parent = fragmentView.centerPanel.getParent();
        ((View) parent).setVisibility(i);
        fragmentView.leftPanel.setVisibility(i);
        fragmentView.rightPanel.setVisibility(i);
        fragmentView.centerPanel.setVisibility(i);
        if (subscriptionState == null) {
            this.blockedState = null;
        } else {
            // While an overlay shows, each call hides the mode toggle and the PTT overlay, stops
            // keying and cancels the pending refresh.
            fragmentView.modeToggleGroup.setVisibility(8);
            PttStatusController pttStatusController = this.pttBar;
            if (pttStatusController != null) {
                pttStatusController.keyingController.stop();
            }
            cancelRefresh();
            fragmentView.overlayContainer.setVisibility(8);
            // Overlay texts and buttons are rebuilt only when the state changes. The retry start
            // and the retry text are cleared at the same time.
            if (subscriptionState != this.blockedState) {
                this.blockedState = subscriptionState;
                this.retryStartedAt = null;
                fragmentView.signalText.setVisibility(8);
                int ordinal = subscriptionState.ordinal();
                Pair2 overlayTexts;
                // Each overlay ordinal picks a title and a message resource. Ordinals 2 and 3
                // share their primary and secondary button texts. Ordinals 1 and 4 have no
                // secondary button.
                if (ordinal == 0) {
                    overlayTexts = new Pair2(2131820945, 2131820863);
                } else if (ordinal == 1) {
                    overlayTexts = new Pair2(2131820901, 2131820864);
                } else if (ordinal == 2) {
                    overlayTexts = new Pair2(2131820889, 2131820835);
                } else if (ordinal == 3) {
                    overlayTexts = new Pair2(2131820907, 2131820848);
                } else if (ordinal == 4) {
                    overlayTexts = new Pair2(2131820953, 2131820862);
                } else {
                    Errors.noWhenBranchMatched();
                    return;
                }
                int titleRes = ((Number) overlayTexts.first).intValue();
                int messageRes = ((Number) overlayTexts.second).intValue();
                Button secondaryButton = fragmentView.secondaryButton;
                fragmentView.rxText.setText(titleRes);
                fragmentView.txText.setText(messageRes);
                int primaryRes;
                if (ordinal == 0) {
                    primaryRes = 2131820685;
                } else if (ordinal == 1) {
                    primaryRes = 2131820697;
                } else if (ordinal == 2 || ordinal == 3) {
                    primaryRes = 2131820615;
                } else if (ordinal == 4) {
                    primaryRes = 2131820628;
                } else {
                    Errors.noWhenBranchMatched();
                    return;
                }
                fragmentView.primaryButton.setText(primaryRes);
                Number secondaryRes;
                if (ordinal == 0) {
                    secondaryRes = 2131820697;
                } else if (ordinal == 1) {
                    secondaryRes = null;
                } else if (ordinal == 2 || ordinal == 3) {
                    secondaryRes = 2131820695;
                } else if (ordinal == 4) {
                    secondaryRes = null;
                } else {
                    Errors.noWhenBranchMatched();
                    return;
                }
                secondaryButton.setVisibility(secondaryRes != null ? 0 : 8);
                if (secondaryRes != null) {
                    secondaryButton.setText(secondaryRes.intValue());
                }
                // The button bar is shown only for SUBSCRIBE and VERIFY.
                fragmentView.buttonBar.setVisibility(subscriptionState != SubscriptionState.SUBSCRIBE && subscriptionState != SubscriptionState.VERIFY ? 8 : 0);
            }
            // The status line lists the account callsign when it is non-empty and "ID n" when the
            // id is positive, joined by a middle dot. Example: id 42 with no callsign gives "ID
            // 42"; with neither value the line is empty.
            AuthStore authStore = radioAppS.authStore;
            AccountData accountData = authStore != null ? authStore.readAccount() : null;
            ArrayList arrayList = new ArrayList<>();
            if (accountData != null) {
                String displayName = accountData.callsign;
                if (displayName != null) {
                    if (displayName.length() <= 0) {
                        displayName = null;
                    }
                    if (displayName != null) {
                        arrayList.add(displayName);
                    }
                }
            }
            if (accountData != null) {
                Number number = accountData.accountId;
                if (number != null) {
                    if (number.intValue() <= 0) {
                        number = null;
                    }
                    if (number != null) {
                        arrayList.add("ID " + number.intValue());
                    }
                }
            }
            fragmentView.statusText.setText(ListUtils.joinToString(arrayList, " \u00b7 ", null, null, 62));
        }
        // The face is filled only while the toolbar is not visible, which after the code above
        // means no overlay state is set.
        if (fragmentView.toolbar.getVisibility() != 0) {
            RadioController radioController3 = getRadioState();
            if (radioController3 != null) {
                // Mode ordinals 0, 1 and 2 choose the factory that builds the display model:
                // radioSettings, channelSettings or statusSnapshot.
                int modeOrdinal = radioController3.mode.ordinal();
                ScreenFactory screenFactory;
                if (modeOrdinal == 0) {
                    screenFactory = radioController3.radioSettings;
                } else if (modeOrdinal == 1) {
                    screenFactory = radioController3.channelSettings;
                } else if (modeOrdinal == 2) {
                    screenFactory = radioController3.statusSnapshot;
                } else {
                    Errors.noWhenBranchMatched();
                    return;
                }
                List supportedModes = radioController3.getAvailableModes();
                // The toggle is hidden when one or no mode is available.
                fragmentView.modeToggleGroup.setVisibility(supportedModes.size() <= 1 ? 8 : 0);
                boolean z3 = radioController3.stage != LinkMode.IDLE;
                // updatingChips stays true for the whole loop and the group check below.
                this.updatingChips = true;
                for (Map.Entry entry : (Set<Map.Entry>) fragmentView.modeViews.entrySet()) {
                    RadioMode2 radioMode = (RadioMode2) entry.getKey();
                    View view = (View) entry.getValue();
                    view.setVisibility(supportedModes.contains(radioMode) ? 0 : 8);
                    // Mode chips are disabled while the link stage is not IDLE; each is checked for its
                    // mode first, while enabled (a disabled button keeps its checked state).
                    view.setEnabled(true);
                    ((android.widget.Checkable) view).setChecked(radioMode == radioController3.mode);
                    // Example: with the link stage CONNECTING (not IDLE) and mode FM, the FM chip
                    // ends up checked and disabled, and the other chips unchecked and disabled.
                    view.setEnabled(!z3);
                }
                // The toggle group is also told which button is checked, so its own checked id
                // matches the chips.
                View view2 = (View) fragmentView.modeViews.get(radioController3.mode);
                if (view2 != null) {
                    fragmentView.modeToggleGroup.check(view2.getId());
                }
                this.updatingChips = false;
                if (!this.hintShown) {
                    this.hintShown = true;
                    RadioApp hintApp = AppLocator.getApp(requireContext());
                    AppSetting hintKey = PrefKeys.modeHintShown;
                    // The preference is written before the hint is shown, so once it is true this
                    // code never shows the hint again. hideHintTask hides it after 10 s.
                    if (!(Boolean) RadioApp.readPreference(hintApp, hintKey)) {
                        hintApp.putSetting(hintKey, Boolean.TRUE);
                        fragmentView.frequencyLabel.setVisibility(0);
                        this.mainHandler.postDelayed(this.hideHintTask, 10000L);
                    }
                }
                View view3 = fragmentView.contentPanel;
                // Ordinal 0 makes contentPanel INVISIBLE. Ordinal 1 uses the color resource that
                // highlightText uses for receive, and ordinal 2 the one it uses for transmit.
                int pathOrdinal = radioController3.txState2.ordinal();
                Boolean boolValueOf;
                if (pathOrdinal == 0) {
                    boolValueOf = null;
                } else if (pathOrdinal == 1) {
                    boolValueOf = Boolean.FALSE;
                } else if (pathOrdinal == 2) {
                    boolValueOf = Boolean.TRUE;
                } else {
                    Errors.noWhenBranchMatched();
                    return;
                }
                Integer numValueOf2;
                if (RadioHelpers.safeEquals(boolValueOf, Boolean.TRUE)) {
                    numValueOf2 = 2131101099;
                } else if (RadioHelpers.safeEquals(boolValueOf, Boolean.FALSE)) {
                    numValueOf2 = 2131101098;
                } else {
                    if (boolValueOf != null) {
                        Errors.noWhenBranchMatched();
                        return;
                    }
                    numValueOf2 = null;
                }
                if (numValueOf2 == null) {
                    view3.setVisibility(4);
                } else {
                    view3.setBackgroundResource(numValueOf2.intValue());
                    view3.setVisibility(0);
                }
                // A running link stage replaces the hero text with the stage text followed by
                // dots.
                LinkMode linkMode = radioController3.stage;
                if (linkMode != LinkMode.IDLE) {
                    int stageOrdinal = linkMode.ordinal();
                    if (stageOrdinal != 0) {
                        int stageText;
                        if (stageOrdinal == 1) {
                            stageText = 2131821730;
                        } else if (stageOrdinal == 2) {
                            stageText = 2131821731;
                        } else if (stageOrdinal == 3) {
                            stageText = 2131821732;
                        } else {
                            Errors.noWhenBranchMatched();
                            return;
                        }
                        // The face texts and chips are cleared and currentStatus is nulled before
                        // bindRadioState, so the pill and caption are built without talkgroups or
                        // footer.
                        fragmentView.toneLabel.setText("");
                        fragmentView.powerLabel.setText("");
                        fragmentView.squelchLabel.setText("");
                        fragmentView.chipGroupAdapter.setChips(EmptyList.INSTANCE);
                        fragmentView.selectedChip.setVisibility(8);
                        fragmentView.menuButton.setVisibility(8);
                        fragmentView.modeLabel.setTextColor(AppConfig.resolveColor(requireContext(), R.attr.textSecondary));
                        this.currentStatus = null;
                        bindRadioState(fragmentView, radioController3);
                        String strM2 = getString(stageText);
                        // Animated dots run only while animations are allowed and the fragment is attached.
                        if (!this.animationsDisabled && isAdded()) {
                            // The dots restart only when the stage text changes or no task is
                            // pending. Otherwise the text is redrawn without disturbing the
                            // running sequence.
                            if (!RadioHelpers.safeEquals(this.pendingAnnouncement, strM2) || this.pendingStatusTask == null) {
                                cancelHint();
                                this.pendingAnnouncement = strM2;
                                this.dotCount = 0;
                                FaceUpdateTask faceUpdateTask = this.pendingStatusTask = new FaceUpdateTask(this, (byte) 0);
                                // Posted with no delay. Any repeating is done by FaceUpdateTask,
                                // which is built with tag 0.
                                this.mainHandler.post(faceUpdateTask);
                                return;
                            }
                            RadioFaceViews fragmentView5 = this.viewHolder;
                            if (fragmentView5 != null) {
                                TextView textView6 = fragmentView5.modeLabel;
                                if (textView6 != null) {
                                    textView6.setText(buildDotsText());
                                    return;
                                }
                            }
                        } else {
                            // With animations off, the stage text is shown without movement.
                            // cancelHint has reset dotCount to 0, so buildDotsText returns the
                            // text plus three spaces.
                            cancelHint();
                            this.pendingAnnouncement = strM2;
                            RadioFaceViews fragmentView4 = this.viewHolder;
                            if (fragmentView4 != null) {
                                TextView textView5 = fragmentView4.modeLabel;
                                if (textView5 != null) {
                                    textView5.setText(buildDotsText());
                                    return;
                                }
                            }
                        }
                    }
                } else {
                    // IDLE stage: any dot animation is stopped and the full face is built.
                    cancelHint();
                    boolean z4 = radioController3.txState2 == AudioPath2.TX;
                    boolean z5 = radioController3.txState2 == AudioPath2.RX;
                    // currentStatus is assigned before bindRadioState below, which reads it for
                    // talkgroups and the caption.
                    FaceDisplayModel faceDisplayModelCreate = screenFactory.create(this.stringResolver);
                    this.currentStatus = faceDisplayModelCreate;
                    Context contextO = requireContext();
                    int iD = AppConfig.resolveColor(contextO, R.attr.themeTextPrimary);
                    int iD2 = AppConfig.resolveColor(contextO, R.attr.textSecondary);
                    int color = contextO.getColor(2131101095);
                    TextView toneLabel = fragmentView.toneLabel;
                    Button menuButton = fragmentView.menuButton;
                    TextView squelchLabel = fragmentView.squelchLabel;
                    TextView powerLabel = fragmentView.powerLabel;
                    toneLabel.setText(faceDisplayModelCreate.title);
                    TextView toneLabel2 = fragmentView.toneLabel;
                    toneLabel2.setTextColor(iD2);
                    TextView modeLabel = fragmentView.modeLabel;
                    modeLabel.setText(highlightText(faceDisplayModelCreate.hero, faceDisplayModelCreate.heroSpans, z4, z5));
                    boolean isStandby = faceDisplayModelCreate.isStandby;
                    // In standby, the hero and footer take one fixed color resource instead of the
                    // theme text colors.
                    modeLabel.setTextColor(isStandby ? color : iD);
                    powerLabel.setText(highlightText(faceDisplayModelCreate.heroDetail, faceDisplayModelCreate.detailSpans, z4, z5));
                    powerLabel.setTextColor(iD);
                    squelchLabel.setText(faceDisplayModelCreate.footer);
                    squelchLabel.setTextColor(isStandby ? color : iD2);
                    fragmentView.chipGroupAdapter.setChips(faceDisplayModelCreate.monitoredTgs);
                    String str = faceDisplayModelCreate.reconnectNetwork;
                    // The reconnect button appears only when the model names a network, and its
                    // text includes that name.
                    menuButton.setVisibility(str == null ? 8 : 0);
                    if (str != null) {
                        menuButton.setText(getString(2131821224, str));
                    }
                    fragmentView.labelText.setTextColor(iD2);
                    Chip chip = fragmentView.selectedChip;
                    Boolean bool = faceDisplayModelCreate.monitorAll;
                    // monitorAll has three states: null hides the chip; true or false sets the
                    // checked state and picks the word that is shown and announced.
                    if (bool == null) {
                        chip.setVisibility(8);
                    } else {
                        chip.setVisibility(0);
                        chip.setChecked(bool);
                        String strM = getString(bool.booleanValue() ? 2131821209 : 2131821208);
                        chip.setText(getString(2131821206, strM));
                        ViewHelper.setStateDescription(chip, strM);
                    }
                    // Content descriptions are derived only after every text has been set.
                    updateContentDescription(toneLabel2);
                    updateContentDescription(modeLabel);
                    updateContentDescription(powerLabel);
                    updateContentDescription(squelchLabel);
                    bindRadioState(fragmentView, radioController3);
                    RadioApp app = AppLocator.getApp(requireContext());
                    AuthStore authStore = app.authStore;
                    ExpiryStatus licenseState;
                    if (authStore != null) {
                        // The license state is derived from the stored account, the check-in flag
                        // and today's UTC date. Without an auth store it stays null.
                        licenseState = RadioUtils2.licenseStateOf(authStore.readAccount(), authStore.isCheckedIn(), RadioUtils2.todayUtc());
                    } else {
                        licenseState = null;
                    }
                    boolean hasBlockReason = app.authBlock != null;
                    boolean refreshing = app.refreshing;
                    RadioFaceCallback resolver = this.stringResolver;
                    String licenseTitle = ArrayMapper.getString(resolver, 2131821590);
                    StatusRow licenseRow;
                    // Row precedence: any block reason, then no license state, then FREE,
                    // unverified and ENDED, then a running refresh, and finally the good row.
                    if (hasBlockReason) {
                        licenseRow = new StatusRow(licenseTitle, StatusTone.FAULT, StatusIcon.FAULT, ArrayMapper.getString(resolver, 2131821554));
                    } else if (licenseState == null) {
                        licenseRow = new StatusRow(licenseTitle, StatusTone.NEUTRAL, null, ArrayMapper.getString(resolver, 2131821331));
                    } else if (licenseState.equals(FreeLicense.FREE)) {
                        licenseRow = new StatusRow(licenseTitle, StatusTone.NEUTRAL, null, ArrayMapper.getString(resolver, 2131820575));
                    } else if (licenseState.equals(UnverifiedLicense.INSTANCE)) {
                        licenseRow = new StatusRow(licenseTitle, StatusTone.FAULT, StatusIcon.FAULT, ArrayMapper.getString(resolver, 2131820573));
                    } else if (licenseState.equals(EndedState.ENDED)) {
                        licenseRow = new StatusRow(licenseTitle, StatusTone.WARNING, StatusIcon.WARN, ArrayMapper.getString(resolver, 2131820574));
                    } else if (refreshing) {
                        licenseRow = new StatusRow(licenseTitle, StatusTone.CAUTION, StatusIcon.WAIT, ArrayMapper.getString(resolver, 2131821555));
                    } else {
                        licenseRow = new StatusRow(licenseTitle, StatusTone.GOOD, StatusIcon.OK, ArrayMapper.getString(resolver, 2131821556));
                    }
                    bindStatusRow(fragmentView.rowOne, fragmentView.row1Icon, fragmentView.rowOneAltIcon, fragmentView.rowOneValue, licenseRow);
                    StatusRow statusRow;
                    // FM and DMR rate the link by a strength score. All other modes rate it by
                    // connection state and link quality.
                    if (radioController3.mode != RadioMode2.FM && radioController3.mode != RadioMode2.DMR) {
                        ConnectionStatusFormatter connectionStatusFormatter = radioController3.statusSnapshot;
                        ConnectionState3 state = radioController3.lastConnState;
                        // A DISCONNECTED state is shown as AUTHENTICATING while the status
                        // snapshot reports authentication in progress.
                        if (state == ConnectionState3.DISCONNECTED && connectionStatusFormatter.authenticating) {
                            state = ConnectionState3.AUTHENTICATING;
                        }
                        LatencySnapshot latencySnapshot = radioController3.talkerInfo;
                        long j = radioController3.lastRxStart;
                        Number rxStart = j;
                        // Long.MIN_VALUE marks that no receive has started, so no age is computed.
                        if (j == Long.MIN_VALUE) {
                            rxStart = null;
                        }
                        Long lValueOf2;
                        if (rxStart != null) {
                            long startedAt = rxStart.longValue();
                            lValueOf2 = ((Number) radioController3.clockA.call()).longValue() - startedAt;
                        } else {
                            lValueOf2 = null;
                        }
                        // Rx older than 12 s counts as stale and shows the empty signal icon.
                        boolean z6 = lValueOf2 != null && lValueOf2.longValue() >= 12000L;
                        // Example: a receive start of 1,000 and a clockA reading of 14,000 give an
                        // age of 13,000 ms, which reaches 12,000, so the row shows the empty icon.
                        ImageView imageView = fragmentView.row2Icon;
                        int iconRes;
                        // The health check takes the state, latency and packet loss. The icon
                        // itself is chosen from latency, jitter and qualityScore. A stale or
                        // unhealthy link shows the default icon.
                        if (!z6 && RadioUtils.isHealthy(state, latencySnapshot.latency, latencySnapshot.packetLossPercent)) {
                            int threshold = latencySnapshot.qualityScore;
                            iconRes = RadioUtils.signalIconRes(latencySnapshot.latency, latencySnapshot.jitter, threshold);
                        } else {
                            iconRes = 2131230923;
                        }
                        imageView.setImageResource(iconRes);
                        float signal = latencySnapshot.latency;
                        float jitter = latencySnapshot.jitter;
                        float latency = latencySnapshot.packetLossPercent;
                        ConnectionStatusFormatter snapshot = radioController3.statusSnapshot;
                        // The label falls back from suffix to name to notes, and then to a default
                        // string when all three are empty.
                        String label = snapshot.suffix;
                        if (label.length() == 0) {
                            label = snapshot.name;
                            if (label.length() == 0) {
                                label = snapshot.notes;
                            }
                        }
                        if (label.length() == 0) {
                            label = getString(2131821540);
                        }
                        // Receives latency, jitter and packet loss in that order, plus the receive
                        // age, which is null when no receive has started.
                        statusRow = RadioHelpers.buildStatusItem(state, signal, jitter, latency, label, this.stringResolver, lValueOf2);
                    } else {
                        int iOrdinal2 = radioController3.mode.ordinal();
                        int strength;
                        // Ordinal 0 reads radioSettings.colorCode and ordinal 1 reads
                        // channelSettings.signalLevel. Any other mode gives 0.
                        if (iOrdinal2 == 0) {
                            strength = radioController3.radioSettings.colorCode;
                        } else if (iOrdinal2 == 1) {
                            strength = radioController3.channelSettings.signalLevel;
                        } else {
                            strength = 0;
                        }
                        int bars;
                        // Bars by threshold: 80 and up give 4, 60 give 3, 40 give 2, 20 give 1.
                        // Example: 65 gives 3 bars, 45 gives 2 and 19 gives 0.
                        if (strength >= 80) {
                            bars = 4;
                        } else if (strength >= 60) {
                            bars = 3;
                        } else if (strength >= 40) {
                            bars = 2;
                        } else if (strength >= 20) {
                            bars = 1;
                        } else {
                            bars = 0;
                        }
                        fragmentView.row2Icon.setImageResource(bars != 1
                                ? bars != 2 ? bars != 3 ? bars != 4 ? 2131230923 : 2131230927 : 2131230926 : 2131230925
                                : 2131230924);
                        RadioFaceCallback signalResolver = this.stringResolver;
                        // The displayed number is capped at 100, but the score used for classes
                        // and bars is not.
                        String strengthText = ArrayMapper.getString(signalResolver, 2131821549, strength <= 100 ? strength : 100);
                        // The class boundaries differ from the bar thresholds: 0 or less, up to
                        // 20, up to 59, and above. Example: 20 shows 1 bar in the second class; 60
                        // shows 3 bars in the fourth. Ordinal 0 gets a neutral row without the
                        // number.
                        int qualityOrdinal = (strength <= 0 ? SignalStrength.QUIET : strength <= 20 ? SignalStrength.WEAK : strength <= 59 ? SignalStrength.FAIR : SignalStrength.GOOD).ordinal();
                        if (qualityOrdinal == 0) {
                            statusRow = new StatusRow(ArrayMapper.getString(signalResolver, 2131821543), StatusTone.NEUTRAL, null, ArrayMapper.getString(signalResolver, 2131821544));
                        } else if (qualityOrdinal == 1) {
                            statusRow = new StatusRow(strengthText, StatusTone.WARNING, StatusIcon.WARN, ArrayMapper.getString(signalResolver, 2131821552));
                        } else if (qualityOrdinal == 2) {
                            statusRow = new StatusRow(strengthText, StatusTone.CAUTION, StatusIcon.WARN, ArrayMapper.getString(signalResolver, 2131821550));
                        } else if (qualityOrdinal == 3) {
                            statusRow = new StatusRow(strengthText, StatusTone.GOOD, StatusIcon.OK, ArrayMapper.getString(signalResolver, 2131821551));
                        } else {
                            Errors.noWhenBranchMatched();
                            return;
                        }
                    }
                    bindStatusRow(fragmentView.rowTwo, fragmentView.row2Icon, fragmentView.rowTwoAltIcon, fragmentView.rowTwoValue, statusRow);
                    boolean locationPermitted = app.hasLocationFix;
                    // A reading range exists only when both the cached minimum and maximum are
                    // set.
                    boolean z7 = app.measurementCache.cachedMinimum != null && app.measurementCache.cachedMaximum != null;
                    boolean z8 = app.measurementCache.dirty;
                    float f = app.measurementCache.threshold;
                    Number numValueOf3 = f;
                    // Float.MAX_VALUE marks that there is no threshold. The row then uses the
                    // fallback accuracy text.
                    if (!(f < Float.MAX_VALUE)) {
                        numValueOf3 = null;
                    }
                    RadioFaceCallback locationResolver = this.stringResolver;
                    boolean locationEnabled = app.locationEnabled;
                    StatusRow locationRow;
                    // Precedence: location disabled, then hasLocationFix false, then no reading
                    // range, then a cache that is not dirty, and finally the good row with the
                    // accuracy text.
                    if (!locationEnabled) {
                        locationRow = new StatusRow(ArrayMapper.getString(locationResolver, 2131821208), StatusTone.WARNING, StatusIcon.WARN, ArrayMapper.getString(locationResolver, 2131821535));
                    } else if (!locationPermitted) {
                        locationRow = new StatusRow(ArrayMapper.getString(locationResolver, 2131821208), StatusTone.WARNING, StatusIcon.WARN, ArrayMapper.getString(locationResolver, 2131821534));
                    } else if (!z7) {
                        locationRow = new StatusRow(ArrayMapper.getString(locationResolver, 2131821533), StatusTone.WARNING, StatusIcon.WAIT, ArrayMapper.getString(locationResolver, 2131821536));
                    } else if (!z8) {
                        locationRow = new StatusRow(ArrayMapper.getString(locationResolver, 2131821530), StatusTone.CAUTION, StatusIcon.WAIT, ArrayMapper.getString(locationResolver, 2131821531));
                    } else {
                        String accuracyText;
                        if (numValueOf3 == null || (accuracyText = ArrayMapper.getString(locationResolver, 2131821529, AppLocator.formatDecimal(numValueOf3.floatValue()))) == null) {
                            accuracyText = ArrayMapper.getString(locationResolver, 2131821247);
                        }
                        StatusTone goodTone = StatusTone.GOOD;
                        String fixText = ArrayMapper.getString(locationResolver, 2131821532);
                        locationRow = new StatusRow(accuracyText, goodTone, StatusIcon.OK, fixText);
                    }
                    bindStatusRow(fragmentView.rowThree, fragmentView.row3Icon, fragmentView.rowThreeAltIcon, fragmentView.rowThreeValue, locationRow);
                    ArrayList supportedModes2 = radioController3.getAvailableModes();
                    // The fourth row only applies when an FM or DMR mode is available.
                    bindRowFour:
                    {
                        if (!supportedModes2.isEmpty()) {
                            int size = supportedModes2.size();
                            int index = 0;
                            while (index < size) {
                                Object item = supportedModes2.get(index);
                                index++;
                                RadioMode2 next = (RadioMode2) item;
                                // The first FM or DMR mode found binds the row and leaves the
                                // labeled block. Other modes are skipped, and if none matches,
                                // control falls through to hide the row.
                                if (next != RadioMode2.FM && next != RadioMode2.DMR) {
                                    continue;
                                }
                                fragmentView.rowFour.setVisibility(0);
                                boolean gatewayError = radioController3.gatewayError;
                                RadioScreen screen;
                                // True only in IP mode when a VoIP controller exists and reports
                                // that it is not connected.
                                boolean ipDisconnected = radioController3.mode == RadioMode2.IP && (screen = radioController3.voipController) != null && !screen.isConnected();
                                boolean gatewayLinked = radioController3.gatewayLinked;
                                boolean gatewayReady = radioController3.gatewayReady;
                                boolean gatewayConnecting = radioController3.gatewayConnecting;
                                RadioFaceCallback gatewayResolver = this.stringResolver;
                                // Precedence: gateway error, then IP disconnected, then linked and
                                // ready, then neither linked nor connecting. Anything else is
                                // shown as still connecting.
                                StatusRow gatewayRow = gatewayError
                                        ? new StatusRow(ArrayMapper.getString(gatewayResolver, 2131821545), StatusTone.FAULT, StatusIcon.FAULT, ArrayMapper.getString(gatewayResolver, 2131821444))
                                        : ipDisconnected
                                        ? new StatusRow(ArrayMapper.getString(gatewayResolver, 2131821208), StatusTone.NEUTRAL, null, ArrayMapper.getString(gatewayResolver, 2131821446))
                                        : gatewayLinked && gatewayReady
                                        ? new StatusRow(ArrayMapper.getString(gatewayResolver, 2131821546), StatusTone.GOOD, StatusIcon.OK, ArrayMapper.getString(gatewayResolver, 2131821447))
                                        : !gatewayLinked && !gatewayConnecting
                                        ? new StatusRow(ArrayMapper.getString(gatewayResolver, 2131821208), StatusTone.FAULT, StatusIcon.FAULT, ArrayMapper.getString(gatewayResolver, 2131821445))
                                        : new StatusRow(ArrayMapper.getString(gatewayResolver, 2131821547), StatusTone.CAUTION, StatusIcon.WAIT, ArrayMapper.getString(gatewayResolver, 2131821547));
                                bindStatusRow(fragmentView.rowFour, fragmentView.row4Icon, fragmentView.rowFourAltIcon, fragmentView.rowFourValue, gatewayRow);
                                break bindRowFour;
                            }
                        }
                        fragmentView.rowFour.setVisibility(8);
                    }
                    // By audio path ordinal, 0 and 1 show the recent-callers list or the caller
                    // card, and 2 hides both.
                    int i5 = radioController3.txState2.ordinal();
                    if (i5 != 0) {
                        if (i5 != 1) {
                            if (i5 != 2) {
                                Errors.noWhenBranchMatched();
                                return;
                            }
                            // Ordinal 2 hides the card, releases the lower room, clears the
                            // selection and stops the periodic refresh.
                            fragmentView.summaryCard.setVisibility(8);
                            fragmentView.faceZones.setLowerRoomPx(0);
                            HighlightListAdapter highlightListAdapter = this.recentCallersAdapter;
                            if (highlightListAdapter != null) {
                                highlightListAdapter.setSelectedPosition(-1);
                            }
                            FocusListenerHolder focusListenerHolder = this.refreshScheduler;
                            if (focusListenerHolder.attached) {
                                focusListenerHolder.attached = false;
                                ((Transform) focusListenerHolder.owner).apply((DispatchRunnable) focusListenerHolder.callback);
                            }
                        } else {
                            fragmentView.summaryCard.setVisibility(8);
                            // With no current call and no networks, the list is replaced by a card
                            // for pendingRxInfoB, or by nothing when that is null.
                            if (radioController3.currentCall == null && radioController3.networks.isEmpty()) {
                                fragmentView.faceZones.setLowerRoomPx(0);
                                CallerInfo callerInfo2 = radioController3.pendingRxInfoB;
                                if (callerInfo2 == null) {
                                    fragmentView.summaryCard.setVisibility(8);
                                } else {
                                    int i6 = callerInfo2.talkgroupId;
                                    String str2 = callerInfo2.firstName;
                                    int i7 = callerInfo2.radioId;
                                    String str3 = callerInfo2.callsign;
                                    TextView textView = fragmentView.valueOne;
                                    TextView textView2 = fragmentView.valueTwo;
                                    ImageView imageView2 = fragmentView.summaryIcon;
                                    String title;
                                    // The title is the callsign, or the formatted radio id when
                                    // the callsign is empty.
                                    if (str3.length() > 0) {
                                        title = str3;
                                    } else {
                                        title = getString(2131821187, i7);
                                    }
                                    textView.setText(title);
                                    if (str2.length() > 0) {
                                        textView2.setText(str2);
                                        textView2.setVisibility(0);
                                    } else {
                                        textView2.setVisibility(8);
                                    }
                                    LocationSourceType locationSource = callerInfo2.locationSource;
                                    // The location and distance lines hide themselves when their
                                    // formatted text is empty.
                                    setTextOrHide(fragmentView.valueThree, AppUtils.formatLocation(callerInfo2.city, callerInfo2.state, callerInfo2.country, callerInfo2.enrichedFromServer, locationSource.key));
                                    TextView textView3 = fragmentView.valueFour;
                                    Double dValueOf = callerInfo2.distanceValue;
                                    String strD3 = callerInfo2.distanceUnit;
                                    setTextOrHide(textView3, AppUtils.formatDistance(dValueOf, strD3 == null ? "" : strD3, callerInfo2.bearing));
                                    TextView textView4 = fragmentView.valueFive;
                                    String str4 = locationSource.key;
                                    String str5 = callerInfo2.deviceManufacturer;
                                    if (str5 == null) {
                                        str5 = "";
                                    }
                                    String str6 = callerInfo2.deviceModel;
                                    if (str6 == null) {
                                        str6 = "";
                                    }
                                    Integer num = callerInfo2.aprsSsid;
                                    int ssid;
                                    if (num != null) {
                                        ssid = num;
                                    } else {
                                        ssid = 0;
                                    }
                                    String str8 = callerInfo2.locationUpdated;
                                    if (str8 == null) {
                                        str8 = "";
                                    }
                                    // Source details: the key "unified" joins the non-empty
                                    // manufacturer and model with a space. The key "aprs" gives
                                    // "APRS " plus the callsign, with "-SSID" added when the SSID
                                    // is positive; for example, SSID 9 adds "-9". Any other key
                                    // gives an empty line. Non-empty device text and update time
                                    // are joined by a middle dot.
                                    String str9;
                                    sourceDetails:
                                    {
                                        String device;
                                        if (str4.equals("unified")) {
                                            Iterable iterableQ = CollectionUtils2.listOf(new String[]{str5, str6});
                                            ArrayList arrayList2 = new ArrayList<>();
                                            for (Object obj : iterableQ) {
                                                if (((String) obj).length() > 0) {
                                                    arrayList2.add(obj);
                                                }
                                            }
                                            device = ListUtils.joinToString(arrayList2, " ", null, null, 62);
                                        } else {
                                            if (!str4.equals("aprs")) {
                                                str9 = "";
                                                break sourceDetails;
                                            }
                                            device = ssid > 0 ? "APRS " + str3 + "-" + ssid : "APRS ".concat(str3);
                                        }
                                        Iterable listQ3 = CollectionUtils2.listOf(new String[]{device, str8});
                                        ArrayList arrayList3 = new ArrayList<>();
                                        for (Object obj2 : listQ3) {
                                            if (((String) obj2).length() > 0) {
                                                arrayList3.add(obj2);
                                            }
                                        }
                                        str9 = ListUtils.joinToString(arrayList3, " \u00b7 ", null, null, 62);
                                    }
                                    setTextOrHide(textView4, str9);
                                    // Location source ordinals 0 and 1 each show their own icon;
                                    // every other source hides it.
                                    int i8 = locationSource.ordinal();
                                    if (i8 != 0) {
                                        if (i8 != 1) {
                                            imageView2.setVisibility(8);
                                        } else {
                                            imageView2.setImageResource(2131230920);
                                            imageView2.setVisibility(0);
                                        }
                                    } else {
                                        imageView2.setImageResource(2131230930);
                                        imageView2.setVisibility(0);
                                    }
                                    RadioController radioState = getRadioState();
                                    ConnectionStatusFormatter statusSnapshot;
                                    String str10;
                                    // A missing controller, snapshot or source callsign all give
                                    // an empty string.
                                    if (radioState == null || (statusSnapshot = radioState.statusSnapshot) == null || (str10 = statusSnapshot.sourceCallsign) == null) {
                                        str10 = "";
                                    }
                                    boolean zIsModeAvailable = ModeUtils.isModeAvailable(str10);
                                    // The line always starts with the formatted radio id. The
                                    // talkgroup number is put before its name, or shown alone when
                                    // positive, only when the source callsign's mode is not
                                    // available.
                                    ArrayList arrayList4 = CollectionUtils2.arrayListOf(new String[]{getString(2131821174, i7)});
                                    String str11 = callerInfo2.talkgroupName;
                                    if (str11 != null) {
                                        arrayList4.add(!zIsModeAvailable ? i6 + " " + str11 : str11);
                                    } else if (i6 > 0 && !zIsModeAvailable) {
                                        arrayList4.add(String.valueOf(i6));
                                    }
                                    fragmentView.valueSix.setText(ListUtils.joinToString(arrayList4, " \u00b7 ", null, null, 62));
                                    fragmentView.summaryCard.setVisibility(0);
                                }
                                // In card mode the divider is hidden and the periodic list refresh
                                // is stopped.
                                fragmentView.footerDivider.setVisibility(8);
                                FocusListenerHolder focusListenerHolder3 = this.refreshScheduler;
                                if (focusListenerHolder3.attached) {
                                    focusListenerHolder3.attached = false;
                                    ((Transform) focusListenerHolder3.owner).apply((DispatchRunnable) focusListenerHolder3.callback);
                                }
                            } else {
                                // When there are calls or networks, the list is refreshed, the
                                // divider is shown and the periodic refresh starts once, provided
                                // the fragment is added.
                                refreshRecentCallers();
                                fragmentView.footerDivider.setVisibility(0);
                                if (isAdded()) {
                                    FocusListenerHolder focusListenerHolder2 = this.refreshScheduler;
                                    if (!focusListenerHolder2.attached) {
                                        focusListenerHolder2.attached = true;
                                        ((BinaryFunction) focusListenerHolder2.view).combine((DispatchRunnable) focusListenerHolder2.callback, 1000L);
                                    }
                                }
                            }
                        }
                    } else {
                        // Ordinal 0 shows the list only when networks exist. Otherwise it releases
                        // the lower room, hides the divider and stops the periodic refresh.
                        fragmentView.summaryCard.setVisibility(8);
                        if (!radioController3.networks.isEmpty()) {
                            refreshRecentCallers();
                            fragmentView.footerDivider.setVisibility(0);
                            if (isAdded()) {
                                FocusListenerHolder focusListenerHolder22 = this.refreshScheduler;
                                if (!focusListenerHolder22.attached) {
                                    focusListenerHolder22.attached = true;
                                    ((BinaryFunction) focusListenerHolder22.view).combine((DispatchRunnable) focusListenerHolder22.callback, 1000L);
                                }
                            }
                        } else {
                            fragmentView.faceZones.setLowerRoomPx(0);
                            fragmentView.footerDivider.setVisibility(8);
                            FocusListenerHolder focusListenerHolder32 = this.refreshScheduler;
                            if (focusListenerHolder32.attached) {
                                focusListenerHolder32.attached = false;
                                ((Transform) focusListenerHolder32.owner).apply((DispatchRunnable) focusListenerHolder32.callback);
                            }
                        }
                    }
                    // The pulse runs only while the path is RX; any other state cancels it.
                    if (!z5) {
                        cancelPulse();
                        return;
                    }
                    // While receiving, the content panel pulses unless animations are off.
                    if (!this.animationsDisabled && isAdded()) {
                        ValueAnimator valueAnimator = this.pulseAnimator;
                        // A pulse that is already running is left alone, so its phase carries on.
                        if (valueAnimator == null || !valueAnimator.isRunning()) {
                            RadioFaceViews fragmentView3 = this.viewHolder;
                            if (fragmentView3 != null) {
                                View view4 = fragmentView3.contentPanel;
                                if (view4 != null) {
                                    // Alpha goes 1 to 0.7 to 1 over 1.2 s with an ease-in-out
                                    // curve. A repeat count of -1 is ValueAnimator.INFINITE.
                                    ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(1.0f, 0.7f, 1.0f);
                                    valueAnimatorOfFloat.setDuration(1200L);
                                    valueAnimatorOfFloat.setRepeatCount(-1);
                                    valueAnimatorOfFloat.setInterpolator(new AccelerateDecelerateInterpolator());
                                    valueAnimatorOfFloat.addUpdateListener(new AnimatorUpdateHandler(view4, (byte) 3));
                                    valueAnimatorOfFloat.start();
                                    // The phase comes from uptime modulo 1200, so a restarted
                                    // pulse lines up with one that never stopped. Example: at
                                    // uptime 5,000,300 ms it starts 300 ms into its cycle.
                                    valueAnimatorOfFloat.setCurrentPlayTime(SystemClock.uptimeMillis() % 1200L);
                                    this.pulseAnimator = valueAnimatorOfFloat;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Flushes telemetry, then, while an overlay is shown, records the start time, shows the retry
     * text and queues one status updater per backoff delay.
     */
    public final void startRetryCountdown() {
        AppLocator.getApp(requireContext()).flushTelemetry();
        RadioFaceViews fragmentView = this.viewHolder;
        if (fragmentView != null) {
            TextView textView = fragmentView.signalText;
            // Nothing is scheduled without an overlay state. Each updater receives the start time
            // and whether it is the fourth.
            if (this.blockedState != null) {
                long jLongValue = System.currentTimeMillis();
                this.retryStartedAt = jLongValue;
                textView.setText(2131821622);
                textView.setVisibility(0);
                int i = 0;
                // One status check per backoff delay; the last one is flagged as final.
                for (long j : backoffDelaysMs) {
                    i++;
                    // The third constructor argument is true only for the fourth delay.
                    this.mainHandler.postDelayed(new RadioFaceStatusUpdater(this, jLongValue, i == 4), j);
                }
            }
        }
    }

    public static void setTextOrHide(TextView textView, String str) {
        textView.setText(str);
        // str must not be null. An empty string hides the view (GONE) while still setting it as
        // the text.
        textView.setVisibility(str.length() == 0 ? 8 : 0);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        Object contextProvider = null;
        // host is the context itself when it implements ContextProvider. Otherwise a RadioActivity
        // context is asked for one through findComponent. Any other context leaves host null.
        ContextProvider contextProvider2 = context instanceof ContextProvider ? (ContextProvider) context : null;
        if (contextProvider2 == null) {
            RadioActivity activity = context instanceof RadioActivity ? (RadioActivity) context : null;
            if (activity != null) {
                contextProvider = activity.findComponent(ContextProvider.class);
            }
        } else {
            contextProvider = contextProvider2;
        }
        this.host = (ContextProvider) contextProvider;
    }
}
