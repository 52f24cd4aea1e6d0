/*
 * Wraps one target object and, by the byte type fixed at construction, acts as one of several
 * unrelated adapters: menu and toolbar callbacks, window-insets handling, ContentInfo and its
 * builder, list-diff callbacks, keypad enabling, a repeater cache file and radio-mode status. Each
 * method casts target to the class its role expects, so calling a method of another role throws
 * ClassCastException. The repeater cache methods share the static LOCK; saveRepeaters and
 * findRepeaters read through loadRepeaters and writes go through writeCache. scheduleMenu and
 * cancelPending pair up through the menu used as handler token.
 */
package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import kotlin.collections.EmptyList;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.tordavio.radio.RadioApp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class CompatWrapper implements StateListener,
        ActionMenuCallback,
        InsetsListener,
        ProgressListener2,
        MenuHoverCallback,
        ContentBuilder,
        ContentPayload,
        TextFilter {
    /**
     * Static, so every instance shares it; saveRepeaters and findRepeaters hold it so one thread's
     * read-modify-write of the cache file cannot interleave with another's read in this process.
     */
    public static final Object LOCK = new Object();
    public static final TileLoader DEFAULT_PARAM = new TileLoader((byte)15);

    // Selects which role this wrapper plays for the wrapped target
    public final byte type;
    /**
     * The wrapped object; its class depends on type, and each method casts it to the class its
     * role needs, so a mismatch throws ClassCastException.
     */
    public Object target;
    /** Insets last applied to the wrapped bar or layout (types 8 and default); a change relays it out. */
    public WindowInsetsCompat lastInsets;
    /** Whether the wrapped layout draws a status bar background (default type). */
    public boolean drawStatusBar;
    /** The edge callback built from the latest insets and the sheet callbacks it sits in (type 13). */
    public StatusBarSheetCallback edgeCallback;
    /**
     * Sheet callbacks this wrapper added to the dialog's behavior; checked before adding so the
     * same callback is never registered twice.
     */
    public final ArrayList sheetCallbacks = new ArrayList();
    /** The toolbar's menu callback the wrapped ActionMenuView reports to (menu roles). */
    public ToolbarMenuListener menuCallback;
    /** The menu providers of that toolbar, asked in turn to handle a selected item. */
    public final CopyOnWriteArrayList menuProviders = new CopyOnWriteArrayList();
    
    /**
     * Reads the stored mode name and maps it with ExitCauseInfo.findByName; a name with no match
     * falls back to RadioMode2.IP.
     */
    public RadioMode2 getNetworkMode() {
        String key = (String) ((AppHolder) target).app.getPref(PrefKeys.RADIO_MODE);
        RadioMode2.Companion.getClass();
        RadioMode2 mode = ExitCauseInfo.findByName(key);
        return mode == null ? RadioMode2.IP : mode;
    }

    public void flush() {
        ((FlushHost) target).buffer.flush();
    }

    /**
     * Each of the three named views may be null and is then skipped; every value in the buttons
     * map is cast to Button, so any other value type throws.
     */
    public void setButtonsEnabled(boolean enabled) {
        KeypadController keypadController = ((KeypadController)this.target);
        View view = keypadController.primaryButton;
        if (view != null)
            view.setEnabled(enabled);
        view = keypadController.secondaryButton;
        if (view != null)
            view.setEnabled(enabled);
        view = keypadController.gainSpinner;
        if (view != null)
            view.setEnabled(enabled);
        for (Map.Entry entry : (Set<Map.Entry>) keypadController.buttons.entrySet()) {
            ((Button) entry.getValue()).setEnabled(enabled);
        }
    }
    

    /**
     * Diff callback: both entries null counts as same contents, exactly one null as different, and
     * two non-null entries are judged by the loader config's secondary AppConfig.
     */
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        MultiTaskRunnable multiTaskRunnable = (MultiTaskRunnable)this.target;
        Object object1 = ((List) multiTaskRunnable.left).get(oldPosition);
        Object object2 = ((List) multiTaskRunnable.right).get(newPosition);
        if (object1 != null && object2 != null)
            return ((AppConfig)((AsyncLoader)multiTaskRunnable.owner).config.secondary).areContentsTheSame(object1, object2);
        return object1 == null && object2 == null;
    }

    public void setSize(int from, int to) {
        ((AsyncListAdapter) this.target).notifyItemRangeChanged(from, to);
    }

    private final void reset() {
    }

    /**
     * Writes to a sibling file named after the target plus .tmp and then renames it over the
     * target, so the target is never written in place. Failures are logged with the exception
     * message, or its class name when the message is null, the temp file is removed, and nothing
     * is thrown to the caller.
     */
    public void writeCache(final String includePre) {
        final File file = (File) this.target;
        final File tmp = new File(file.getParentFile(), file.getName() + ".tmp");
        try {
            StringUtils2.writeText(tmp, includePre);
            if (!tmp.renameTo(file)) {
                throw new IOException("rename to " + file.getName() + " failed");
            }
        } catch (IOException e) {
            final String message = e.getMessage();
            Logger.log('W', "UR-DB", "Repeater cache write failed: %s", new Object[] { (message != null) ? message : e.getClass().getSimpleName() });
            tmp.delete();
        }
    }
    
    /**
     * When a submenu reports a change, its whole root menu is closed first with close(false), then
     * the event is forwarded to the presenter's callback if one is set.
     */
    @Override
    public void onChanged(ActionMenu menu, boolean closing) {
        if (menu instanceof SubMenuBuilder)
            ((SubMenuBuilder)menu).parentMenu.getRootMenu().close(false);
        StateListener callback = ((OverflowMenuPresenter)this.target).callback;
        if (callback != null)
            callback.onChanged(menu, closing);
    }

    /**
     * The presenter's own root menu yields false; any other menu is treated as a SubMenuBuilder
     * and the answer comes from the callback, or false when none is set.
     */
    @Override
    public boolean isReady(ActionMenu menu) {
        OverflowMenuPresenter overflowMenuPresenter = (OverflowMenuPresenter)this.target;
        if (menu != overflowMenuPresenter.menu) {
            MenuItemImpl item = ((SubMenuBuilder) menu).menuItem;
            StateListener callback = overflowMenuPresenter.callback;
            if (callback != null) {
                return callback.isReady(menu);
            }
        }
        return false;
    }

    @Override
    public Object getValue() {
        return this;
    }
    
    /**
     * Removes only messages posted with this menu as token, which is how scheduleMenu posts its
     * hover runnable.
     */
    @Override
    public void cancelPending(ActionMenu menu, MenuItem menuItem) {
        ((CascadingMenuPopup)this.target).handler.removeCallbacksAndMessages(menu);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Type 8 wraps an AppBarLayout, type 13 a BottomSheetDialog, and every other type a
        // CoordinatorLayout. All branches return the insets unchanged.
        switch (this.type) {
            // Only a bar that fits system windows keeps the insets; otherwise null is stored, so
            // switching fitsSystemWindows off also counts as a change.
            case 8: {
                AppBarLayout appBarLayout = (AppBarLayout) this.target;
                WindowInsetsCompat applied;
                if (appBarLayout.getFitsSystemWindows()) {
                    applied = insets;
                } else {
                    applied = null;
                }
                // Drawing state and relayout are updated only when the stored insets differ, so
                // repeated identical dispatches do no work.
                if (!Objects.equals(this.lastInsets, applied)) {
                    this.lastInsets = applied;
                    // Drawing is enabled only when a status bar foreground is set and there is a top inset.
                    appBarLayout.setWillNotDraw(!(appBarLayout.getStatusBarForeground() != null && applied != null && applied.getTop() > 0));
                    appBarLayout.requestLayout();
                }
                return insets;
            }
            // Each dispatch replaces the previous edge callback: it is taken out of both the list
            // and the behavior before the new one, built for the sheet's container view and these
            // insets, is registered.
            case 13: {
                BottomSheetDialog dialog = (BottomSheetDialog) this.target;
                StatusBarSheetCallback previous = this.edgeCallback;
                if (previous != null) {
                    this.sheetCallbacks.remove(previous);
                    dialog.getBehavior().removeBottomSheetCallback(previous);
                }
                (this.edgeCallback = new StatusBarSheetCallback(dialog.findViewById(com.google.android.material.R.id.container), insets)).setWindow(dialog.getWindow());
                BottomSheetBehavior bottomSheetBehavior = dialog.getBehavior();
                StatusBarSheetCallback callback = this.edgeCallback;
                ArrayList callbacks = this.sheetCallbacks;
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback);
                    bottomSheetBehavior.addBottomSheetCallback(callback);
                }
                return insets;
            }
            // Will-not-draw stays false while there is a top inset or a background, so the layout
            // keeps drawing either the status bar area or its background.
            default: {
                WindowInsetsCompatImpl impl = insets.impl;
                CoordinatorLayout layout = (CoordinatorLayout) this.target;
                if (!Objects.equals(this.lastInsets, insets)) {
                    this.lastInsets = insets;
                    boolean hasTopInset = insets.getTop() > 0;
                    this.drawStatusBar = hasTopInset;
                    layout.setWillNotDraw(!hasTopInset && layout.getBackground() == null);
                    if (!impl.isConsumed()) {
                        int childCount = layout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View child = layout.getChildAt(i);
                            WeakHashMap viewMap = ViewHelper.viewHelpers;
                            if (child.getFitsSystemWindows() && ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).getBehavior() != null
                                    && impl.isConsumed()) {
                                break;
                            }
                        }
                    }
                    layout.requestLayout();
                }
                return insets;
            }
        }
    }

    public boolean onPerformAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    /**
     * Finishes the wrapped ContentInfo.Builder and wraps the result in a new type 20 wrapper
     * inside ReceivedContent.
     */
    @Override
    public ReceivedContent build() {
        return new ReceivedContent(new CompatWrapper(((ContentInfo.Builder)this.target).build()));
    }

    @Override
    public ClipData getClip2() {
        return ((ContentInfo)this.target).getClip();
    }

    @Override
    public void onStateChanged(int newState) {

    }

    /**
     * Only with a toolbar callback attached are the providers asked, in list order; the first
     * whose handleSelection returns true ends the loop. The copy-on-write list lets providers be
     * added or removed during this loop without a ConcurrentModificationException.
     */
    @Override
    public boolean onMenuItemSelected(ActionMenu menu, MenuItem menuItem) {
        ToolbarMenuListener listener = this.menuCallback;
        if (listener != null) {
            for (MenuProviderEntry entry : (CopyOnWriteArrayList<MenuProviderEntry>) this.menuProviders) {
                if (entry.provider.handleSelection())
                    return true;
            }
        }
        return false;
    }

    @Override
    public int getFlags2() {
        return ((ContentInfo)this.target).getFlags();
    }

    @Override
    public ContentInfo getContentInfo() {
        return (ContentInfo)this.target;
    }

    /**
     * Clears every pending message on the handler with a null token, then looks the menu up in
     * entries; an unknown menu leaves nothing scheduled.
     */
    @Override
    public void scheduleMenu(ActionMenu menu, MenuItemImpl menuItem) {
        CascadingMenuPopup cascadingMenu = (CascadingMenuPopup)this.target;
        Handler handler = cascadingMenu.handler;
        MenuEntry nextEntry = null;
        handler.removeCallbacksAndMessages(null);
        ArrayList entries = cascadingMenu.entries;
        int size = entries.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                i = -1;
                break;
            }
            if (menu == ((MenuEntry) entries.get(i)).menu) {
                break;
            }
            i++;
        }
        if (i == -1) {
            return;
        }
        // The entry after the found one, or null when the menu is last, goes to HoverRunnable;
        // e.g. a menu at index 1 of 3 entries passes entries[2], at index 2 it passes null.
        i++;
        MenuEntry following = i < entries.size() ? (MenuEntry) entries.get(i) : nextEntry;
        // Posted with the menu as token 200 ms ahead on the uptime clock, so cancelPending(menu)
        // can remove it before it runs.
        handler.postAtTime(new HoverRunnable(this, following, menuItem, menu), menu, SystemClock.uptimeMillis() + 200L);
    }

    @Override
    public void onMenuModeChanged(ActionMenu menu) {
        ToolbarMenuListener toolbarMenuListener = this.menuCallback;
        if (toolbarMenuListener != null)
            toolbarMenuListener.onMenuModeChanged(menu);
    }

    @Override
    public void setLinkUri(Uri uri) {
        ContentInfoCalls.setLinkUri((ContentInfo.Builder)this.target, uri);
    }

    @Override
    public int getSourceKind() {
        return ((ContentInfo)this.target).getSource();
    }

    @Override
    public void onProgress(int position, float offset) {

    }

    @Override
    public void setFlags(int flag) {
        ContentInfoCalls.setFlags((ContentInfo.Builder)this.target, flag);
    }
    
    @Override
    public void setExtras(Bundle extras) {
        ContentInfoCalls.setExtras((ContentInfo.Builder)this.target, extras);
    }

    @Override
    public void onMessage(int what) {

    }

    /**
     * Both null counts as the same item; a null paired with a non-null entry throws AssertionError
     * instead of returning false.
     */
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        MultiTaskRunnable multiTaskRunnable = (MultiTaskRunnable)this.target;
        Object object1 = ((List) multiTaskRunnable.left).get(oldPosition);
        Object object2 = ((List) multiTaskRunnable.right).get(newPosition);
        if (object1 != null && object2 != null)
            return ((AppConfig)((AsyncLoader)multiTaskRunnable.owner).config.secondary).areItemsTheSame(object1, object2);
        if (object1 != null || object2 != null)
            throw new AssertionError();
        return true;
    }

    /**
     * When the text between start and end equals the target string, keeps the lowest two bits of
     * the table's cachedIndex, sets the 4 bit and returns false; any other text returns true and
     * leaves the table alone.
     */
    @Override
    public boolean filter(CharSequence text, int start, int end, CodepointTable table) {
        if (TextUtils.equals(text.subSequence(start, end), (String)this.target)) {
            // E.g. cachedIndex 0b1011 masks to 0b0011 and becomes 0b0111.
            table.cachedIndex = table.cachedIndex & 0x3 | 0x4;
            return false;
        }
        return true;
    }

    /**
     * Meant only for pairs where both entries exist; a null on either side throws AssertionError.
     */
    public Object getChangePayload(int oldPosition, int newPosition) {
        MultiTaskRunnable multiTaskRunnable = (MultiTaskRunnable)this.target;
        Object object1 = ((List) multiTaskRunnable.left).get(oldPosition);
        Object object2 = ((List) multiTaskRunnable.right).get(newPosition);
        if (object1 == null || object2 == null)
            throw new AssertionError();
        return ((AppConfig)((AsyncLoader)multiTaskRunnable.owner).config.secondary).getChangePayload(object1, object2);
    }

    /**
     * Only type 20 describes the wrapped ContentInfo; every other type uses Object.toString.
     */
    @Override
    public String toString() {
        switch (this.type) {
            case 20:
                return "ContentInfoCompat{" + (ContentInfo) this.target + "}";
            default:
                return super.toString();
        }
    }

    public AccessibilityNodeInfoCompat getSectionAt(int index) {
        return null;
    }

    public AccessibilityNodeInfoCompat getHeaderAt(int index) {
        return null;
    }

    /**
     * Replaces the stored entry for the area around lat and lon: existing entries with the same
     * key are dropped, the new entry goes first in the written array, and up to three other areas
     * follow, so the file holds at most four. The whole read-filter-write sequence runs under
     * LOCK.
     */
    public void saveRepeaters(double lat, double lon, JSONArray repeaters, long savedAt) throws JSONException {
        synchronized (LOCK) {
            // areas are keyed by coordinates bucketed in steps of 0.1
            final String areaKey = String.format(Locale.US, "%d,%d",
                    Arrays.copyOf(new Object[]{Integer.valueOf(AppLocator.roundToInt(lat / 0.1)), Integer.valueOf(AppLocator.roundToInt(lon / 0.1))}, 2));
            // A missing or unreadable file reads as empty, so a corrupt cache is overwritten with
            // just the new area.
            final Iterable saved = this.loadRepeaters();
            final ArrayList others = new ArrayList<>();
            for (final Object entry : saved) {
                if (!RadioHelpers.safeEquals(((JSONObject) entry).optString("area"), areaKey)) {
                    others.add(entry);
                }
            }
            // besides the new area, keep only the first three other areas after sorting
            final Iterable kept = ListUtils.take(ListUtils.sortedWith(others, new ItemComparator((byte)18)), 3);
            // saved_at_ms holds the caller's savedAt, which findRepeaters later compares with its
            // now argument to expire the area.
            final JSONObject put = new JSONObject().put("area", areaKey).put("saved_at_ms", savedAt).put("repeaters", repeaters);
            final JSONArray put2 = new JSONArray().put(put);
            for (final JSONObject other : (Iterable<JSONObject>) kept) {
                put2.put(other);
            }
            final String string = new JSONObject().put("areas", put2).toString();
            string.getClass();
            // writeCache logs and swallows write failures, so a failed save is not reported to the
            // caller.
            this.writeCache(string);
        }
    }

    /**
     * Builds the default view-model key from the class's Kotlin-facing name and lets the
     * AppController resolve the service under that key.
     */
    public CloseableHolder getViewModel(Class modelClass) {
        ClassReference classReference = ReflectionBridge.reflectionOf(modelClass);
        AppController controller = (AppController) this.target;
        Map typeIndex = ClassReference.typeIndex;
        Class jClass = classReference.jClass;
        jClass.getClass();
        String name;
        // Local and anonymous classes get no name and end in the error branch below.
        if (jClass.isAnonymousClass() || jClass.isLocalClass()) {
            name = null;
        } else if (jClass.isArray()) {
            // Primitive component types with a mapped name get that name plus Array; all other
            // arrays, object arrays included, are keyed as kotlin.Array.
            Class componentType = jClass.getComponentType();
            String primitiveName;
            if (componentType.isPrimitive() && (primitiveName = ClassNames.kotlinNameOf(componentType.getName())) != null) {
                name = primitiveName.concat("Array");
            } else {
                name = null;
            }
            if (name == null) {
                name = "kotlin.Array";
            }
        } else {
            // Classes without a mapped name fall back to their canonical name.
            name = ClassNames.kotlinNameOf(jClass.getName());
            if (name == null) {
                name = jClass.getCanonicalName();
            }
        }
        if (name != null) {
            return controller.resolveService(classReference, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(name));
        }
        // The null return is reached only if this call returns instead of throwing.
        Errors.illegalArgument("Local and anonymous classes can not be ViewModels");
        return null;
    }

    /**
     * Returns the first cached entry whose area matches, or null when there is none, when it lacks
     * a repeaters array, or when it is past the age limit below. A missing saved_at_ms reads as 0,
     * so such an entry counts as expired whenever now exceeds the limit itself.
     */
    public RepeaterCacheEntry findRepeaters(double lat, double lon, long now) {
        synchronized (LOCK) {
            // Built exactly as in saveRepeaters, so both agree on the key; e.g. lat 47.36 gives
            // 473.6 and lon -122.33 gives -1223.3 before AppLocator.roundToInt, and the two ints
            // are joined by a comma in US locale.
            final String areaKey = String.format(Locale.US, "%d,%d",
                    Arrays.copyOf(new Object[]{Integer.valueOf(AppLocator.roundToInt(lat / 0.1)), Integer.valueOf(AppLocator.roundToInt(lon / 0.1))}, 2));
            JSONObject jsonObject = null;
            for (final Object candidate : this.loadRepeaters()) {
                if (RadioHelpers.safeEquals(((JSONObject) candidate).optString("area"), areaKey)) {
                    jsonObject = (JSONObject) candidate;
                    break;
                }
            }
            if (jsonObject == null) {
                return null;
            }
            final long optLong = jsonObject.optLong("saved_at_ms", 0L);
            final JSONArray optJSONArray = jsonObject.optJSONArray("repeaters");
            if (optJSONArray == null) {
                return null;
            }
            // cached areas expire after 30 days
            if (now - optLong > 2592000000L) {
                return null;
            }
            return new RepeaterCacheEntry(optJSONArray, optLong);
        }
    }

    /**
     * Parses the file as an object with an areas array and returns its object elements in order,
     * skipping non-object ones. A missing file, a missing areas array, an I/O error or malformed
     * JSON all give an empty list; the two failure kinds log different messages.
     */
    public List loadRepeaters() {
        File file = (File) this.target;
        if (file.isFile()) {
            try {
                JSONArray areas = new JSONObject(StringUtils2.readText(file)).optJSONArray("areas");
                if (areas != null) {
                    IntRange2 range = RangeUtils.until(0, areas.length());
                    ArrayList list = new ArrayList<>();
                    Iterator iterator = range.iterator();
                    // Walks indices 0 to length-1 through the range iterator's hasMore flag and
                    // nextInt.
                    while (((IntRangeIterator) iterator).hasMore) {
                        JSONObject area = areas.optJSONObject(((IntRangeIterator) iterator).nextInt());
                        if (area != null) {
                            list.add(area);
                        }
                    }
                    return list;
                }
            } catch (IOException e) {
                String message = e.getMessage();
                Logger.log('W', "UR-DB", "Repeater cache read failed: %s",
                        new Object[]{message == null ? e.getClass().getSimpleName() : message});
            } catch (JSONException e) {
                String message = e.getMessage();
                Logger.log('W', "UR-DB", "Repeater cache unreadable: %s",
                        new Object[]{message == null ? e.getClass().getSimpleName() : message});
            }
        }
        return EmptyList.INSTANCE;
    }


    /**
     * Ordinals 0 and 1 stop the RF screen if one is attached; ordinal 2 asks the VoIP controller
     * for push-to-talk from the Bluetooth source; any other ordinal reaches
     * Errors.noWhenBranchMatched.
     */
    public void applyMode(RadioMode2 mode) {
        final RadioApp app = ((AppHolder) this.target).app;
        mode.getClass();
        final int ordinal = mode.ordinal();
        if (ordinal != 0 && ordinal != 1) {
            if (ordinal == 2) {
                app.getVoipController().requestPtt(PttSource.BLUETOOTH);
                return;
            }
            Errors.noWhenBranchMatched();
            return;
        }
        final RadioScreen listener = app.radioScreen;
        if (listener != null) {
            listener.onStop();
        }
    }

    /** Undoes applyMode: the RF listener starts again, and in IP mode the transmission ends. */
    public void stopTx(RadioMode2 mode) {
        final RadioApp app = ((AppHolder) this.target).app;
        final int ordinal = mode.ordinal();
        // Same ordinal split as applyMode: 0 and 1 restart the RF screen, 2 sends TxStoppedEvent
        // to the VoIP state machine.
        if (ordinal != 0 && ordinal != 1) {
            if (ordinal == 2) {
                app.getVoipController().machine.handleEvent(TxStoppedEvent.INSTANCE);
                return;
            }
            Errors.noWhenBranchMatched();
            return;
        }
        final RadioScreen listener = app.radioScreen;
        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * Returns a status code naming why the mode cannot be used, or null when nothing blocks it.
     * General checks run first in fixed priority and the first match wins: expiry for IP mode
     * only, pairing, auth block, terms consent, microphone permission, mode switch. Only then do
     * the mode-specific checks run.
     */
    public String getStatusMessage(RadioMode2 mode) {
        mode.getClass();
        final RadioApp app = ((AppHolder) this.target).app;
        final AuthStore authStore = app.authStore;
        // A missing auth store counts as unpaired.
        final boolean paired = authStore != null && authStore.hasToken();
        String s;
        if (app.expired && mode == RadioMode2.IP) {
            s = "build_expired";
        }
        else if (!paired) {
            s = "unpaired";
        }
        else if (app.authBlock != null) {
            s = "auth_blocked";
        }
        else if (app.isTermsConsentRequired()) {
            s = "terms_pending";
        }
        else if (!app.hasMicPermission()) {
            s = "mic_denied";
        }
        else if (app.modeSwitching) {
            s = "mode_switch";
        }
        else {
            s = null;
        }
        if (s != null) {
            return s;
        }

        // For ordinals 0 and 1 the RF screen is checked in the order absent, not seeking, has
        // data, audio playing; passing all four gives null.
        switch (mode.ordinal()) {
            case 0:
            case 1:
                final RadioScreen listener = app.radioScreen;
            if (listener == null) {
                return "rf_unavailable";
            }
            if (!listener.isSeeking()) {
                return "rf_not_ready";
            }
            if (listener.hasData()) {
                return "rf_programming";
            }
            if (listener.isAudioPlaying()) {
                return "rf_receive_only";
            }
            return null;
            
            case 2:
                // Any VoIP state other than IDLE is reported as ip_ plus its name lowercased in US
                // locale, so a constant named CONNECTING gives ip_connecting whatever the device
                // language.
                final ConnectionState3 state = app.getVoipController().machine.state;
            final long c = app.getVoipController().lastActivityTime;
            final long elapsedRealtime = SystemClock.elapsedRealtime();
            final int intValue = ((Number) RadioApp.readPreference(app, PrefKeys.STANDBY_SECONDS)).intValue();
            final SessionHandler l = app.getVoipController().session;
            final boolean b = l != null && l.isListenOnly();
            if (state != ConnectionState3.IDLE) {
                final Locale us = Locale.US;
                us.getClass();
                return "ip_".concat(state.name().toLowerCase(us));
            }
            else if (b) {
                return "ip_listen_only";
            }
            else {
                // Standby applies only with a positive setting; e.g. 30 seconds and last activity
                // 12,000 ms ago gives 12000 < 30000, so ip_standby, while 0 or less disables it.
                if (intValue > 0 && elapsedRealtime - c < intValue * 1000L) {
                    return "ip_standby";
                }                
                return null;
            }
            
            default:
                Errors.noWhenBranchMatched();
                return null;
        }
    }

    /**
     * Only type 17 has a directory, the wrapped CommunityFragment's listener; all other types
     * return null.
     */
    public CommunityHost getDirectory() {
        switch (this.type) {
            case 17:
                return ((CommunityFragment) target).listener;
            default:
                return null;
        } 
    }

    /**
     * Type 12 leaves target null; every other kind gets a NodeProviderAdapter that calls back into
     * this wrapper.
     */
    public CompatWrapper(byte kind) {
        this.type = kind;
        switch (kind) {
            case 12:
                return;
            default:
                this.target = new NodeProviderAdapter(this);
                return;
        }
    }

    /**
     * Type 26 wraps an emoji helper built for the given view.
     */
    public CompatWrapper(TextView view) {
        this.type = 26;
        this.target = new TextViewEmojiHelper(view);
    }

    /**
     * Type 9: the AppHolder gives getNetworkMode, applyMode, stopTx and getStatusMessage their
     * access to the app.
     */
    public CompatWrapper(RadioApp app) {
        this.type = 9;
        AppHolder holder = new AppHolder(app);
        this.target = holder;
    }
    
    /**
     * Type 1 holds an AppController built from the listeners, the factory and empty extras, which
     * getViewModel resolves services through.
     */
    public CompatWrapper(ListenerMap listeners, ServiceFactory factory) {
        this.type = 1;
        listeners.getClass();
        EmptyExtras extras = EmptyExtras.INSTANCE;
        extras.getClass();
        this.target = new AppController(listeners, factory, extras);
    }

    public CompatWrapper(EditText editText) {
        this.type = 24;
        this.target = new TaggedHolder2(editText, (byte) 14);
    }

    /**
     * Generic form: the caller picks the type and must pass a target of the class that type's
     * methods cast to.
     */
    public CompatWrapper(Object value, byte field) {
        this.type = field;
        this.target = value;
    }

    /**
     * Type 19 holds a ContentInfo.Builder, which setFlags, setExtras, setLinkUri and build operate
     * on.
     */
    public CompatWrapper(ClipData clip, int source) {
        type = 19;
        this.target = ContentInfoCalls.newBuilder(clip, source);
    }

    /**
     * Type 20 holds a finished ContentInfo read by getClip2, getFlags2, getSourceKind,
     * getContentInfo and toString.
     */
    public CompatWrapper(ContentInfo info) {
        this.type = 20;
        info.getClass();
        this.target = (ContentInfo)info;
    }
}
