/*
 * Serves many unrelated roles. The kind byte and the constructor used decide what payload and
 * companion hold, and each method casts them to the types of its own role. Roles include
 * per-view-holder info with an old-holder array (kind 10), a saved-state registry over a
 * SavedStateController (kind 5), a progress alert dialog and its activity (kind 8), codec frame
 * config with an audio callback or frame processor (kinds 12 and 13), and an edge-bounds checker
 * (kind 9). Others are an int position array with full-span entries, bottom-sheet insets and
 * animation bounds (kind 15). Calling a method meant for another role fails with
 * ClassCastException.
 */
package unnamed;

import androidx.savedstate.SavedStateRegistry;

import com.tordavio.radio.R;
import androidx.core.graphics.Insets;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsAnimation;
import android.widget.TextView;

import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 Holder of two values whose roles depend on the kind tag.
 */
public final class TaggedHolder implements SelectionCallback, InsetsListener {
    /**
     * Only kinds 10 and 15 change behaviour inside this class, in the first constructor and in
     * toString. Other kinds are set by their constructors.
     */
    public final byte kind;
    /**
     * Not final, because some roles replace these after construction: ensureCapacity swaps in a
     * larger int array and enableAutoRecreate installs its provider.
     */
    public Object payload;
    public Object companion;
    /**
     * Sheet insets role: which system insets pad or offset the bottom sheet (set from its
     * attributes), and the insets last seen; a change in them lays the sheet out again, which
     * recomputes its peek height.
     */
    public boolean padBottomInsets, padLeftInsets, padRightInsets;
    public boolean marginLeftInsets, marginRightInsets, marginTopInsets;
    /**
     * sheetInsetTop is written on every apply pass. sheetInsetBottom is written only when bottom
     * padding is on, and gestureInsetBottom only when gesture insets are tracked.
     */
    public int sheetInsetTop, sheetInsetBottom, gestureInsetBottom;

    /**
     * Only kind 10 gets preallocated containers: a SimpleArrayMap of per-holder boxes and a
     * LongSparseArray of old holders. Other kinds start with both null.
     */
    public TaggedHolder(byte kind) {
        this.kind = kind;
        switch (kind) {
            case 10:
                payload = new SimpleArrayMap(0);
                companion = new LongSparseArray();
                break;
        }
    }

    /**
     * Kind 5 also builds a kind 4 holder over the same controller as its companion.
     */
    public TaggedHolder(SavedStateController savedStateController) {
        this.kind = 5;
        this.payload = savedStateController;
        companion = new TaggedHolder(savedStateController, (byte) 4);
    }

    public TaggedHolder(Object payload, Object companion, byte kind) {
        this.kind = kind;
        this.payload = payload;
        this.companion = companion;
    }

    public TaggedHolder(Object payload, byte kind) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Kind 8 builds a dialog that cannot be cancelled, whose message starts at 0 and whose
     * negative button is wired to the command. onIndexSelected later rewrites the number.
     */
    public TaggedHolder(Activity activity, MicGainCommand micGainCommand) {
        this.kind = 8;
        AlertBuilder alertBuilder = new AlertBuilder(activity);
        alertBuilder.setTitle(R.string.setup_arm_title);
        String string = activity.getString(R.string.setup_arm_message, 0);
        AlertParams alertParams = (AlertParams) alertBuilder.target;
        alertParams.message = string;
        alertBuilder.setNegativeButton(R.string.me_cancel, new DialogClickListener(micGainCommand, (byte) 13));
        alertParams.cancelable = false;
        this.payload = alertBuilder.create();
        this.companion = activity;
    }

    /**
     * Kind 7: both arguments are null-checked. The string becomes the payload and the account the
     * companion.
     */
    public TaggedHolder(Account account, String str) {
        this.kind = 7;
        account.getClass();
        str.getClass();
        this.companion = account;
        this.payload = str;
    }

    /**
     * Kind 9 pairs the calculator with one flag state that every bounds check refills, so the
     * checks allocate nothing.
     */
    public TaggedHolder(LayoutEdgeCalculator layoutEdgeCalculator) {
        this.kind = 9;
        this.payload = layoutEdgeCalculator;
        BoundFlagState flagState = new BoundFlagState();
        flagState.flags = 0;
        this.companion = flagState;
    }

    /**
     * Kind 12 stops the callback up front, so the holder starts from a stopped callback.
     */
    public TaggedHolder(CodecProfile frameConfig, AudioCallback callback) {
        this.kind = 12;
        this.payload = frameConfig;
        this.companion = callback;
        callback.stop();
    }

    /**
     * Kind 13 resets the processor up front.
     */
    public TaggedHolder(CodecProfile frameConfig, FrameProcessor processor) {
        this.kind = 13;
        this.payload = frameConfig;
        this.companion = processor;
        processor.reset();
    }

    public TaggedHolder(WindowInsetsAnimation.Bounds bounds) {
        this.kind = 15;
        // Both bounds are copied into Insets when constructed. toString prints them as lower and
        // upper.
        this.payload = Insets.toCompatInsets(bounds.getLowerBound());
        this.companion = Insets.toCompatInsets(bounds.getUpperBound());
    }

    /**
     * Kind 8: puts the new number into the message, using 0 for null, and shows the dialog if it
     * is hidden. If show throws a RuntimeException, the failure is only logged.
     */
    @Override
    public void onIndexSelected(Integer number) {
        AppAlertDialog appAlertDialog = (AppAlertDialog) this.payload;
        String string = ((Activity) this.companion).getString(R.string.setup_arm_message, Integer.valueOf(number != null ? number.intValue() : 0));
        AlertDialogHelper alertDialogHelper = appAlertDialog.controller;
        alertDialogHelper.message = string;
        // With no message view yet, only the stored text changes.
        TextView textView = alertDialogHelper.messageView;
        if (textView != null) {
            textView.setText(string);
        }
        if (!appAlertDialog.isShowing()) {
            try {
                appAlertDialog.show();
            } catch (RuntimeException e) {
                Object[] objArr = new Object[1];
                String message = e.getMessage();
                // Falls back to the exception's class name when it has no message.
                objArr[0] = message == null ? e.getClass().getSimpleName() : message;
                Logger.log('W', "UR-UI", "Update progress dialog failed: %s", objArr);
            }
        }
    }

    /**
     * Stores the point as the box's second (POST) value and sets bit 8. The box is taken from the
     * pool and mapped the first time the holder is seen.
     */
    public void putCallback(BaseViewHolder baseViewHolder, IntPoint intPoint) {
        SimpleArrayMap itemMap = (SimpleArrayMap) this.payload;
        PooledBox pooledBox = (PooledBox) itemMap.get(baseViewHolder);
        if (pooledBox == null) {
            pooledBox = PooledBox.obtain();
            itemMap.put(baseViewHolder, pooledBox);
        }
        pooledBox.second = intPoint;
        pooledBox.position |= 8;
    }

    /**
     * Position-array role: marks every slot unknown (-1) and drops the full-span entry list. An
     * array never allocated stays null.
     */
    public void reset() {
        int[] data = (int[]) this.payload;
        if (data != null) {
            Arrays.fill(data, -1);
        }
        this.companion = null;
    }

    /**
     * Kind 12: returns 0 on success and -1 if the buffer holds less than one frame. If the
     * callback throws, resetOutput runs and -2 is returned. Example: frameSamples 160 with a
     * 159-sample buffer gives -1 without touching the callback.
     */
    public int feedPcm(short[] voiceBuf, Counters stats) {
        if (voiceBuf.length - ((CodecProfile) this.payload).frameSamples >= 0) {
            try {
                ((AudioCallback) this.companion).onPcm(voiceBuf, stats);
                return 0;
            } catch (Throwable e) {
                resetOutput(voiceBuf, stats);
                return -2;
            }
        }
        return -1;
    }

    @Override
    public void dismiss() {
        NotificationUtils.dismissIfAttached((AppAlertDialog) this.payload);
    }

    /**
     * Saved-state role: returns and removes the bundle under key from the restored state, so each
     * key can be taken once. The whole restored state is dropped when its last key goes. A missing
     * key yields null.
     */
    public Bundle consumeRestoredStateForKey(String key) {
        SavedStateController savedStateController = (SavedStateController) this.payload;
        Bundle bundle = null;
        // Before performRestore has run, this reports a state error instead.
        if (savedStateController.restored) {
            Bundle restoredState = savedStateController.restoredState;
            if (restoredState == null) {
                return null;
            }
            if (restoredState.containsKey(key)) {
                bundle = restoredState.getBundle(key);
            }
            restoredState.remove(key);
            if (restoredState.isEmpty()) {
                savedStateController.restoredState = null;
            }
            return bundle;
        }
        Errors.stateError("You can 'consumeRestoredStateForKey' only after the corresponding component has moved to the 'CREATED' state");
        return null;
    }

    /**
     * Kind 12: needs an output buffer of at least codecId bytes and a voice buffer of at least
     * frameSamples samples, otherwise returns -1. Returns 0 on success, or -2 after resetOutput if
     * the callback throws.
     */
    public int encodeFrame(byte[] outFrame, short[] voiceBuf, Counters stats) {
        CodecProfile config = (CodecProfile) this.payload;
        if (outFrame.length - config.codecId >= 0) {
            if (voiceBuf.length - config.frameSamples >= 0) {
                try {
                    ((AudioCallback) this.companion).onEncodedFrame(outFrame, 0, 0, 0, voiceBuf, stats);
                    return 0;
                } catch (Throwable e) {
                    resetOutput(voiceBuf, stats);
                    return -2;
                }
            }
        }
        return -1;
    }

    /**
     * Bottom-sheet role: pads the chosen sides by the insets on top of base paddings held in
     * counters (start, end, bottom). It optionally sets margins to the system insets and records
     * the top, bottom and gesture insets. The view is laid out again when bottom or gesture insets
     * are tracked.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        TextDirectionHelper helper = (TextDirectionHelper) this.payload;
        Counters counters = (Counters) this.companion;
        int start = counters.primary;
        int end = counters.secondary;
        int bottom = counters.tertiary;
        WindowInsetsCompatImpl insetsCompatImpl = insets.impl;
        Insets systemInsets = insetsCompatImpl.getInsetsForType(519);
        Insets gestureInsets = insetsCompatImpl.getInsetsForType(32);
        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) helper.target;
        this.sheetInsetTop = systemInsets.top;
        boolean isRtl = true;
        // Layout direction 1 is right-to-left, which swaps the start and end bases onto the right
        // and left sides.
        if (view.getLayoutDirection() != 1) {
            isRtl = false;
        }
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        boolean padBottom = this.padBottomInsets;
        if (padBottom) {
            int insetBottom = insets.getBottom();
            this.sheetInsetBottom = insetBottom;
            // Adds to the stored base, not the current padding, so repeated passes don't pile up.
            // Example: base 16 plus inset 48 gives 64 on every pass.
            paddingBottom = bottom + insetBottom;
        }
        if (this.padLeftInsets) {
            // Example: left-to-right, start base 16 and left inset 24 give left padding 40. In
            // right-to-left the end base is used instead.
            paddingLeft = (isRtl ? end : start) + systemInsets.left;
        }
        if (this.padRightInsets) {
            paddingRight = (isRtl ? start : end) + systemInsets.right;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Margins are written only when they differ, and setLayoutParams runs once for all of
        // them, so unchanged margins cause no extra layout.
        boolean changed = false;
        if (this.marginLeftInsets && layoutParams.leftMargin != systemInsets.left) {
            layoutParams.leftMargin = systemInsets.left;
            changed = true;
        }
        if (this.marginRightInsets && layoutParams.rightMargin != systemInsets.right) {
            layoutParams.rightMargin = systemInsets.right;
            changed = true;
        }
        if (this.marginTopInsets && layoutParams.topMargin != systemInsets.top) {
            layoutParams.topMargin = systemInsets.top;
            changed = true;
        }
        if (changed) {
            view.setLayoutParams(layoutParams);
        }
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
        // helper.defaultRtl serves here as the switch for tracking gesture insets.
        boolean useGestureInsets = helper.defaultRtl;
        if (useGestureInsets) {
            this.gestureInsetBottom = gestureInsets.bottom;
        }
        if (padBottom || useGestureInsets) {
            view.requestLayout();
        }
        // Returns the insets unchanged, so they are not consumed and later listeners still receive
        // them.
        return insets;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 15:
                return "Bounds{lower=" + this.payload + " upper=" + this.companion + '}';
            default:
                return super.toString();
        }
    }

    /**
     * Used after a callback failure: stops the callback, zeroes the first frameSamples samples and
     * sets the counters to 4, 2 and 0.
     */
    public void resetOutput(short[] voiceBuf, Counters stats) {
        ((AudioCallback) this.companion).stop();
        Arrays.fill(voiceBuf, 0, ((CodecProfile) this.payload).frameSamples, (short) 0);
        stats.primary = 4;
        stats.secondary = 2;
        stats.tertiary = 0;
    }

    /**
     * Kind 13: -1 if either buffer is too short and 0 on success. If the processor throws, it is
     * reset, the frame is refilled by CodecTables.fillTable, and -2 is returned.
     */
    public int processFrame(short[] pcmIn, byte[] frame) {
        FrameProcessor processor = (FrameProcessor) this.companion;
        // A null pcmIn throws NullPointerException before any length check.
        pcmIn.getClass();
        CodecProfile profile = (CodecProfile) this.payload;
        if (pcmIn.length - profile.frameSamples < 0 || frame.length - profile.codecId < 0) {
            return -1;
        }
        try {
            processor.process(pcmIn, frame);
            return 0;
        } catch (Throwable e) {
            processor.reset();
            float[] theta = CodecTables.scratch;
            CodecTables.fillTable(profile, frame);
            return -2;
        }
    }

    /**
     * Makes index a valid slot. The first array is max(index, 10) + 1 long. Growth doubles the
     * length until it exceeds index, and new slots are -1. Example: length 11 and index 30 grows
     * to 22, then to 44.
     */
    public void ensureCapacity(int index) {
        int[] data = (int[]) this.payload;
        if (data == null) {
            int[] created = new int[Math.max(index, 10) + 1];
            this.payload = created;
            Arrays.fill(created, -1);
        } else if (index >= data.length) {
            int length = data.length;
            while (length <= index) {
                length *= 2;
            }
            int[] grown = new int[length];
            System.arraycopy(data, 0, grown, 0, data.length);
            this.payload = grown;
            // Fills only from the old length to the new end, so copied slots keep their values.
            Arrays.fill(grown, data.length, ((int[]) this.payload).length, -1);
        }
    }

    /**
     * Walks child indexes from 'from' toward 'to', excluding 'to', in either direction. The first
     * child matching preferredFlags is returned at once. Otherwise the last child that matched
     * acceptableFlags is returned, or null. A flag set of 0 skips that test. Example: from 5 to -1
     * visits 5 down to 0.
     */
    public View findViewInRange(int from, int to, int preferredFlags, int acceptableFlags) {
        View child;
        LayoutEdgeCalculator layoutEdgeCalculator = (LayoutEdgeCalculator) this.payload;
        int totalSpace = layoutEdgeCalculator.getTotalSpace();
        int availableSpace = layoutEdgeCalculator.getAvailableSpace();
        int step = to > from ? 1 : -1;
        View view = null;
        while (from != to) {
            switch (layoutEdgeCalculator.orientation) {
                case 0:
                    child = layoutEdgeCalculator.layout.getChildAt(from);
                    break;
                default:
                    child = layoutEdgeCalculator.layout.getChildAt(from);
                    break;
            }
            int start = layoutEdgeCalculator.getStart(child);
            int end = layoutEdgeCalculator.getEnd(child);
            // The shared state is refilled for each child, so no result carries over from the
            // previous one.
            BoundFlagState flagState = (BoundFlagState) this.companion;
            flagState.totalSpace = totalSpace;
            flagState.availableSpace = availableSpace;
            flagState.start = start;
            flagState.end = end;
            if (preferredFlags != 0) {
                flagState.flags = preferredFlags;
                if (flagState.matches()) {
                    return child;
                }
            }
            if (acceptableFlags != 0) {
                ((BoundFlagState) this.companion).flags = acceptableFlags;
                if (((BoundFlagState) this.companion).matches()) {
                    view = child;
                }
            }
            from += step;
        }
        return view;
    }

    /**
     * Runs the same edge test as findViewInRange for one view, with the fixed flag set 24579.
     */
    public boolean isViewInBounds(View view) {
        LayoutEdgeCalculator layoutEdgeCalculator = (LayoutEdgeCalculator) this.payload;
        int totalSpace = layoutEdgeCalculator.getTotalSpace();
        int availableSpace = layoutEdgeCalculator.getAvailableSpace();
        int start = layoutEdgeCalculator.getStart(view);
        int end = layoutEdgeCalculator.getEnd(view);
        BoundFlagState flagState = (BoundFlagState) this.companion;
        flagState.totalSpace = totalSpace;
        flagState.availableSpace = availableSpace;
        flagState.start = start;
        flagState.end = end;
        flagState.flags = 24579;
        return flagState.matches();
    }

    /**
     * Position-array role: shifts slots from position onward right by count and fills the gap with
     * -1. Full-span entries at or after position move by count, and values pushed past the end are
     * dropped. Example: count 2 at position 3 moves slot 3 to 5 and an entry at 7 to 9. Nothing
     * happens when no array exists or position is past its end.
     */
    public void insertGap(int position, int count) {
        int[] data = (int[]) this.payload;
        if (data == null || position >= data.length) {
            return;
        }
        // Grows the array so position + count is a valid slot before shifting.
        ensureCapacity(position + count);
        System.arraycopy((int[]) this.payload, position, (int[]) this.payload, position + count, ((int[]) this.payload).length - position - count);
        Arrays.fill((int[]) this.payload, position, position + count, -1);
        ArrayList entries = (ArrayList) this.companion;
        if (entries != null) {
            for (int index = entries.size() - 1; index >= 0; index--) {
                FullSpanEntry entry = (FullSpanEntry) ((ArrayList) this.companion).get(index);
                int entryPosition = entry.position;
                if (entryPosition >= position) {
                    entry.position = entryPosition + count;
                }
            }
        }
    }

    /**
     * Shifts later slots left by count and fills the freed tail with -1. Full-span entries inside
     * the removed range are deleted, and later ones move back by count. Example: removing 2 at
     * position 3 moves slot 5 to 3, deletes an entry at 4 and turns one at 8 into 6.
     */
    public void removeRange(int position, int count) {
        int[] data = (int[]) this.payload;
        if (data == null || position >= data.length) {
            return;
        }
        int rangeEnd = position + count;
        // Grows first so the copy source rangeEnd lies inside the array.
        ensureCapacity(rangeEnd);
        System.arraycopy((int[]) this.payload, rangeEnd, (int[]) this.payload, position, ((int[]) this.payload).length - position - count);
        int[] resized = (int[]) this.payload;
        Arrays.fill(resized, resized.length - count, resized.length, -1);
        ArrayList entries = (ArrayList) this.companion;
        if (entries != null) {
            // Iterates backward so deleting an entry does not shift entries still to be visited.
            for (int index = entries.size() - 1; index >= 0; index--) {
                FullSpanEntry entry = (FullSpanEntry) ((ArrayList) this.companion).get(index);
                int entryPosition = entry.position;
                if (entryPosition >= position) {
                    if (entryPosition < rangeEnd) {
                        ((ArrayList) this.companion).remove(index);
                    } else {
                        entry.position = entryPosition - count;
                    }
                }
            }
        }
    }

    /**
     * Attaches the controller if needed, then accepts a restored bundle once, and only before the
     * owner reaches STARTED. The stored state is the nested bundle under the registry key, or null
     * if the key is absent.
     */
    public void performRestore(Bundle savedState) {
        SavedStateController savedStateController = (SavedStateController) this.payload;
        Dispatcher ownerDispatcher = savedStateController.owner;
        if (!savedStateController.attached) {
            savedStateController.attach();
        }
        // At STARTED or later this throws. Below it, a second restore reports a state error.
        if (ownerDispatcher.getLifecycle().state.compareTo(LifecycleState.STARTED) < 0) {
            if (!savedStateController.restored) {
                savedStateController.restoredState = savedState != null && savedState.containsKey("androidx.lifecycle.BundlableSavedStateRegistry.key") ? savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key") : null;
                savedStateController.restored = true;
                return;
            }
            Errors.stateError("SavedStateRegistry was already restored.");
            return;
        }
        throw new IllegalStateException("performRestore cannot be called when owner is " + ownerDispatcher.getLifecycle().state);
    }

    /**
     * Starts from any restored state not yet consumed, so unclaimed entries survive another save.
     * It then adds each provider's current bundle, replacing restored entries with the same key.
     * Nothing is written when the result is empty.
     */
    public void performSave(Bundle outBundle) {
        SavedStateController savedStateController = (SavedStateController) this.payload;
        Bundle state = ArrayMapper.bundleOf(Arrays.copyOf(new Pair2[0], 0));
        Bundle bundle = savedStateController.restoredState;
        if (bundle != null) {
            state.putAll(bundle);
        }
        // Takes the same lock as registerProvider, so the map cannot change while it is iterated.
        synchronized (savedStateController.legacyProviders) {
            for (Map.Entry entry : (Set<Map.Entry>) savedStateController.providers.entrySet()) {
                String key = (String) entry.getKey();
                Bundle saved = ((SavedStateRegistry.SavedStateProvider) entry.getValue()).saveState();
                key.getClass();
                state.putBundle(key, saved);
            }
        }
        if (!state.isEmpty()) {
            outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", state);
        }
    }

    /**
     * Clears one flag, 4 for the first (PRE) point or 8 for the second (POST), and returns the
     * matching point. Example: position 12, taking 4 leaves 8 and keeps the box, then taking 8
     * leaves 0 and frees it. Returns null when the holder is unmapped or the flag is not set.
     */
    public IntPoint takeCallback(BaseViewHolder baseViewHolder, int flag) {
        IntPoint intPoint;
        SimpleArrayMap itemMap = (SimpleArrayMap) this.payload;
        int index = itemMap.indexOfKey(baseViewHolder);
        if (index >= 0) {
            PooledBox pooledBox = (PooledBox) itemMap.valueAt(index);
            if (pooledBox != null && (pooledBox.position & flag) != 0) {
                int mask = ~flag;
                pooledBox.position &= mask;
                if (flag == 4) {
                    intPoint = pooledBox.first;
                } else if (flag == 8) {
                    intPoint = pooledBox.second;
                } else {
                    Errors.illegalArgument("Must provide flag PRE or POST");
                    return null;
                }
                // 12 is 4 | 8, so the box is unmapped, cleared and returned to the pool only after
                // both points are taken.
                if ((pooledBox.position & 12) == 0) {
                    itemMap.removeAt(index);
                    pooledBox.position = 0;
                    pooledBox.first = null;
                    pooledBox.second = null;
                    PooledBox.POOL.release(pooledBox);
                }
                return intPoint;
            }
            return null;
        }
        return null;
    }

    /**
     * A duplicate key throws IllegalArgumentException and leaves the existing provider in place.
     */
    public void registerProvider(String key, SavedStateRegistry.SavedStateProvider provider) {
        SavedStateController savedStateController = (SavedStateController) this.payload;
        synchronized (savedStateController.legacyProviders) {
            if (savedStateController.providers.containsKey(key)) {
                throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
            }
            savedStateController.providers.put(key, provider);
        }
    }

    /**
     * -2 is every bit except the lowest, so only bit 1 is cleared. An unmapped holder is ignored.
     */
    public void clearPendingFlag(BaseViewHolder baseViewHolder) {
        PooledBox pooledBox = (PooledBox) ((SimpleArrayMap) this.payload).get(baseViewHolder);
        if (pooledBox == null) {
            return;
        }
        pooledBox.position &= -2;
    }

    /**
     * Drops the holder from the old-holder array, removing at most one match and searching from
     * the end. It also removes the holder from the info map and returns its cleared box to the
     * pool.
     */
    public void removeItem(BaseViewHolder baseViewHolder) {
        LongSparseArray oldHolders = (LongSparseArray) this.companion;
        for (int index = oldHolders.size() - 1; index >= 0; index--) {
            if (baseViewHolder == oldHolders.valueAt(index)) {
                // marks the slot as removed; the array is compacted later
                oldHolders.removeAt(index);
                break;
            }
        }
        SimpleArrayMap itemMap = (SimpleArrayMap) this.payload;
        PooledBox pooledBox = (PooledBox) itemMap.remove(baseViewHolder);
        if (pooledBox != null) {
            pooledBox.position = 0;
            pooledBox.first = null;
            pooledBox.second = null;
            PooledBox.POOL.release(pooledBox);
        }
    }

    /**
     * Works only while saving is enabled, otherwise it reports a state error. It reuses or creates
     * the recreator provider, checks that EmptyTaskListener has a no-argument constructor, and
     * adds that class name to the provider's set, where repeats are stored once.
     */
    public void enableAutoRecreate() {
        SavedStateController savedStateController = (SavedStateController) this.payload;
        if (savedStateController.saveEnabled) {
            RecreatorProvider provider = (RecreatorProvider) this.companion;
            if (provider == null) {
                provider = new RecreatorProvider(this);
            }
            this.companion = provider;
            try {
                // The lookup only proves the constructor exists, and the result is discarded. Its
                // absence becomes an IllegalArgumentException carrying the cause.
                EmptyTaskListener.class.getDeclaredConstructor(new Class[0]);
            } catch (NoSuchMethodException e) {
                throw new IllegalArgumentException("Class " + EmptyTaskListener.class.getSimpleName() + " must have default constructor in order to be automatically recreated", e);
            }
            RecreatorProvider registered = (RecreatorProvider) this.companion;
            if (registered != null) {
                ((LinkedHashSet) registered.classNames).add(EmptyTaskListener.class.getName());
            }
        } else {
            Errors.stateError("Can not perform this action after onSaveInstanceState");
        }
    }
}
