/*
 * Wraps a single untyped delegate object and serves whichever role the called method expects,
 * casting the delegate to that one type. The roles include a memory-zone store backed by a
 * ChannelController, a scroll driver for a NestedScrollView, a swipe-to-dismiss action, a
 * copy-on-write BusEventListener array, an auth table reader, an audio effect releaser and a
 * lifecycle start observer. The constructor chooses the delegate, so calling a method of a
 * different role fails with ClassCastException. The two shared fields are delegate and
 * swipeDirection, and the listener methods replace delegate with a new array instead of changing
 * the old one.
 */
package unnamed;

import kotlin.text.StringsKt;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.audiofx.DynamicsProcessing;
import android.util.TypedValue;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import kotlin.collections.builders.MapBuilder;
import androidx.lifecycle.ReportFragment;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class DelegateHolder implements SwipeCallback, AnimatorCallback, ResultCallback, ZoneMemoryStore, ActionSpan, ReportFragment.ActivityInitializationListener {

    public Object delegate;
    /** Swipe role: the direction the wrapped SwipeDismissBehavior was set to (0 start to end, 1 end to start, 2 any). */
    public int swipeDirection = 2;

    /**
     * Mode 12 stores an AtomicBoolean that starts false, and every other byte stores an empty
     * LinkedHashMap whose iteration order follows the most recent access.
     */
    public DelegateHolder(byte mode) {
        switch (mode) {
            case 12:
                delegate = new AtomicBoolean(false);
                return;
            default:
                // access-ordered map
                delegate = new LinkedHashMap<>(0, 0.75F, true);
                return;
        }
    }

    public DelegateHolder(Object delegate) {
        this.delegate = delegate;
    }
    public DelegateHolder() {
    }

    @Override
    public int size() throws IOException {
        return ((ChannelController) this.delegate).countActiveMemories();
    }
    @Override
    public int count() throws IOException {
        ChannelController dmrDatabase = (ChannelController) this.delegate;
        // Counts the distinct zone names among memories not marked deleted; per SQL rules, a NULL
        // zone_name is not counted by COUNT(DISTINCT).
        Cursor cursor = dmrDatabase.getReadableDatabase().rawQuery("SELECT COUNT(DISTINCT zone_name) FROM memories WHERE deleted = 0", null);
        int n;
        try {
            // An empty result set gives 0 instead of reading a missing row.
            n = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Throwable throwable) {
            // The cursor goes to closeSuppressing on both the failure path and the normal path, so
            // it is not left open either way.
            AppConfig.closeSuppressing(cursor, throwable);
            throw throwable;
        }
        AppConfig.closeSuppressing(cursor, null);
        return n;
    }
    @Override
    public boolean onProgress(float b) {
        // A zero velocity starts nothing and reports false; otherwise the running scroll is
        // stopped first, then the velocity is truncated to int, so 1234.9f flings at 1234.
        if (b == 0.0f) {
            return false;
        }
        this.reset();
        ((NestedScrollView) this.delegate).fling((int) b);
        return true;
    }
    /**
     * Every result code is forwarded to the receiver unchanged, including the codes that carry a
     * Throwable.
     */
    @Override
    public void onResult(int n, Object object) {
        if (n == 6 || n == 7 || n == 8) {
            // these result codes carry a Throwable
            Throwable error = (Throwable) object;
        }
        ((ProfileInstallReceiver) this.delegate).setResultCode(n);
    }
    @Override
    public int indexOf(String string) throws IOException {
        SQLiteOpenHelper dmrDatabase = (ChannelController) this.delegate;
        // The zone name is a bound argument, so it is never read as SQL; a zone with no live
        // memories gives 0.
        Cursor cursor = dmrDatabase.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM memories WHERE deleted = 0 AND zone_name = ?", new String[]{string});
        int n;
        try {
            n = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Throwable throwable) {
            AppConfig.closeSuppressing(cursor, throwable);
            throw throwable;
        }
        AppConfig.closeSuppressing(cursor, null);
        return n;
    }
    @Override
    public float getProgress() {
        // The vertical scroll factor is the theme's list item height, as NestedScrollView uses.
        NestedScrollView view = (NestedScrollView) this.delegate;
        TypedValue outValue = new TypedValue();
        // An unresolved attribute gives 0; a resolved 48dp at density 2 gives 96 pixels, returned
        // as -96.0.
        float f = view.getContext().getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, outValue, true)
                ? outValue.getDimension(view.getResources().getDisplayMetrics()) : 0.0f;
        return -f;
    }
    @Override
    public void reset() {
        // A zero-velocity fling replaces the running scroll animation and ends at once.
        ((NestedScrollView) this.delegate).fling(0);
    }

    @Override
    public List getNames() throws IOException {
        return ((ChannelController) this.delegate).getZoneNames();
    }
    @Override
    public boolean swipeAway(View view) {
        SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) this.delegate;
        // Views the behavior refuses to dismiss are left untouched and report false.
        if (swipeDismissBehavior.canSwipeDismissView(view)) {
            // Layout direction 1 is View.LAYOUT_DIRECTION_RTL.
            boolean isRtl = view.getLayoutDirection() == 1;
            int direction = this.swipeDirection;
            // The view moves left by its width for direction 0 in RTL or direction 1 in LTR, and
            // right otherwise; width 300, direction 1, LTR gives -300, and direction 2 always
            // moves right.
            int offset = direction == 0 && isRtl || direction == 1 && !isRtl ? -view.getWidth() : view.getWidth();
            WeakHashMap viewMap = ViewHelper.viewHelpers;
            view.offsetLeftAndRight(offset);
            // The view is hidden before the listener runs, so the listener sees it already
            // dismissed.
            view.setAlpha(0.0f);
            SwipeDismissBehavior.OnDismissListener dismissListener = swipeDismissBehavior.getListener();
            if (dismissListener != null) {
                dismissListener.onDismiss(view);
            }
            return true;
        }
        return false;
    }

    /**
     * Matches by identity, so adding the same instance twice is ignored; equal but distinct
     * listeners are both kept.
     */
    public void addListener(BusEventListener listener) {
        BusEventListener[] listeners;
        for (BusEventListener existing : listeners = (BusEventListener[]) this.delegate) {
            if (existing != listener) {
                continue;
            }
            return;
        }
        listeners = (BusEventListener[]) this.delegate;
        int n = listeners.length;
        // Arrays.copyOf keeps the runtime type BusEventListener[], which is why the cast when
        // storing it back succeeds.
        Object[] objectArray = Arrays.copyOf(listeners, n + 1);
        objectArray[n] = listener;
        this.delegate = (BusEventListener[]) objectArray;
    }
    public void applyAppTheme() {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = ((ActivityBase) this.delegate).getTheme();
        theme.resolveAttribute(2130970051, typedValue, true);
        if (theme.resolveAttribute(2130970049, typedValue, true)) {
            ThemeResolver.apply((ActivityBase) this.delegate, typedValue.resourceId);
        }
        theme.resolveAttribute(2130969742, typedValue, true);
        // setTheme runs only for a nonzero resource id, so an attribute that resolves without a
        // resource leaves the theme as it is.
        if (theme.resolveAttribute(2130969634, typedValue, true)) {
            int resourceId = typedValue.resourceId;
            if (resourceId != 0) {
                ((ActivityBase) this.delegate).setTheme(resourceId);
            }
        }
    }
    public PttArbiter getPreferenceStore() {
        return ((RadioPermissionHelper) this.delegate).activity.pttArbiter;
    }
    public RadioController getNavigator() {
        return ((RadioPermissionHelper) this.delegate).activity.getViewModel();
    }
    /** The Runbo module named itself (firmware version or name): the controller keeps it as its title. */
    public void onVersion(String version) {
        ((RunboRfController) this.delegate).serialNumber = version;
    }
    public RunboRfController getViewModel() {
        return ((RadioPermissionHelper) this.delegate).activity.getChipGroupOwner();
    }
    /**
     * Stops transmission only when the foreground controller is transmitting under this holder's
     * session, so a session started by another holder keeps running.
     */
    public void releaseLock() {
        TaggedHolder2 holder = ((RadioPermissionHelper) this.delegate).activity.pttHolder;
        BluetoothPttController controller = holder.getForegroundController();
        if (controller.txActive && controller.txSession == holder) {
            controller.stopTransmit("released");
        }
    }
    /**
     * The query is stored on the controller before the task is dispatched, so the task and the
     * field carry the same text.
     */
    public void setSearchQuery(String query) {
        ((RunboRfController) this.delegate).serialNumber = query;
        RunboRfController controller = (RunboRfController) this.delegate;
        controller.dispatcher.apply(new TaggedTask(controller, query, (byte) 29));
    }
    /**
     * Iterates the array captured at the start, so listeners added or removed during dispatch take
     * effect from the next event.
     */
    public void notifyListeners(BusEvent event) {
        BusEventListener[] listeners = (BusEventListener[]) this.delegate;
        for (BusEventListener listener : listeners) {
            listener.onEvent(event);
        }
    }
    /**
     * Later rows with a repeated key replace earlier ones in the built map. A database reported
     * closed or not open returns null, and every other IllegalStateException propagates.
     */
    public Map readAuthStore() {
        SQLiteDatabase database = (SQLiteDatabase) this.delegate;
        try {
            Cursor cursor = database.rawQuery("SELECT key, value FROM auth", null);
            Map result;
            try {
                MapBuilder linkedHashMap = new MapBuilder(8);
                while (cursor.moveToNext()) {
                    String string = cursor.getString(0);
                    String string2 = cursor.getString(1);
                    linkedHashMap.put(string, string2);
                }
                result = linkedHashMap.build();
            } catch (Throwable throwable) {
                try {
                    cursor.close();
                } catch (Throwable closeError) {
                    // A failure while closing is attached to the original error, which is the one
                    // rethrown.
                    throwable.addSuppressed(closeError);
                }
                throw throwable;
            }
            cursor.close();
            return result;
        } catch (IllegalStateException illegalStateException) {
            String string = illegalStateException.getMessage();
            if (string == null) {
                string = "";
            }
            // A closed or unopened database handle is tolerated; anything else is rethrown.
            if (string.length() == 0 || StringsKt.startsWith(string, "closed", true) || StringsKt.startsWith(string, "not open", true)) {
                Logger.log('W', "UR-DB", "SQLite handle unavailable: %s",
                        new Object[]{string.length() == 0 ? "closed" : string});
                return null;
            }
            throw illegalStateException;
        }
    }
    /**
     * Each step swallows its own failure, so release is still attempted when disabling throws.
     */
    public void releaseEffect() {
        try {
            DynamicsProcessingHelper.disable((DynamicsProcessing) this.delegate);
        } catch (Throwable throwable) {
        }
        try {
            ((DynamicsProcessing) this.delegate).release();
        } catch (Throwable throwable) {
        }
    }
    /**
     * Removes every occurrence of the instance by identity; an absent listener yields a new array
     * with the same contents.
     */
    public void removeListener(BusEventListener listener) {
        BusEventListener[] listeners = (BusEventListener[]) this.delegate;
        ArrayList<Object> remaining = new ArrayList<Object>();
        for (BusEventListener existing : listeners) {
            if (existing == listener) continue;
            remaining.add(existing);
        }
        // Passing a typed empty array makes toArray return BusEventListener[], so the cast holds.
        this.delegate = (BusEventListener[]) remaining.toArray(new BusEventListener[0]);
    }
    public void flush() {
        ((SinkHolder) ((SinkOwner) this.delegate).sink).flush();
    }

    // ForegroundObserver role: the ReportFragment's process listener below API 29 (LifecycleTracker),
    // where no pre-created/post callbacks exist. Created alone changes no count.
    @Override
    public void onCreate() {
    }
    // Started counts as PostCallbacks.onActivityPostStarted does.
    @Override
    public void onStart() {
        ForegroundObserver observer = (ForegroundObserver) this.delegate;
        // Only the first start after a stop dispatches ON_START and clears stopped; further starts
        // only raise the count.
        if (++observer.startCount == 1 && observer.stopped) {
            observer.lifecycleRegistry.handleLifecycleEvent(Event2.ON_START);
            observer.stopped = false;
        }
    }
    /**
     * Resume is forwarded to the observer's onActivityStarted.
     */
    @Override
    public void onResume() {
        ((ForegroundObserver) this.delegate).onActivityStarted();
    }
}
