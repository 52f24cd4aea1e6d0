/*
 * Packs twenty numbered two-argument callbacks plus a default into one BinaryFunction. The
 * constructor stores a target and a kind, and combine switches on kind, casts the target and both
 * arguments to that branch's types, then acts. Many branches format a string resource, with p1 as
 * the id and p2 as the format arguments. Others route media-button Intents, confirm removals and
 * mode switches with dialogs, post delayed work to a Handler, build symbol lines from a field
 * reader, apply picker choices to settings, search text for chars or strings, and react to call
 * audio decoding results. Branches with only side effects return RadioUtils2.UNIT, and a kind
 * paired with the wrong target fails with ClassCastException.
 */
package unnamed;

import kotlin.text.StringsKt;
import com.tordavio.radio.R;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.chip.ChipGroup;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

// Two-argument callback whose behaviour is selected by kind.
public final class DispatchFunction4 implements BinaryFunction {
    /**
     * Selects the branch of combine, and so fixes what the target and both arguments must be,
     * because each branch casts them.
     */
    public final byte kind;

    /**
     * The object a branch acts on; its type depends on kind, for example a Handler for 11 or a
     * char array for 17.
     */
    public final Object target;

    public DispatchFunction4(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object combine(Object p1, Object p2) {
        // Any kind without a case, including values above 19 and negative bytes, falls to the
        // default call-audio branch.
        switch (kind) {
            case 0: {
                TaggedHolder2 impl = (TaggedHolder2) target;
                Object[] objArray = (Object[]) p2;
                RadioActivity activity = (RadioActivity) impl.primary;
                // Formats string resource p1 with a copy of the p2 array as arguments. Kinds 2, 7,
                // 8, 9, 12, 13 and 19 call getString the same way through other holders, while
                // kind 5 delegates to MixUtils.formatResource.
                return activity.getString(((Number) p1).intValue(), Arrays.copyOf(objArray, objArray.length));
            }
            case 1: {
                MediaSessionController impl2 = (MediaSessionController) target;
                Intent obj = (Intent) p1;
                Integer num = (Integer) p2;
                // getClass() calls throughout act as null checks: a null argument throws
                // NullPointerException before any work is done.
                obj.getClass();
                KeyEvent keyEvent = (KeyEvent) androidx.core.content.IntentCompat.getParcelableExtra(obj, "android.intent.extra.KEY_EVENT", KeyEvent.class);
                if (keyEvent != null) {
                    impl2.logMediaButton("session", keyEvent);
                }
                // handled stays false when the Intent carries no key event, when no handler is
                // active, or when the handler returns null.
                boolean handled = false;
                if (keyEvent != null) {
                    Boolean safeInvoke = null;
                    KeyMediaHandler activeHandler = impl2.activeHandler;
                    if (activeHandler != null) {
                        MediaButtonSource source;
                        LogSink logSink = InputDeviceUtils.busPattern;
                        // p2 is an optional source id: null maps to UNIDENTIFIED, 1000 to INPUT,
                        // 1002 to BLUETOOTH, and any other value to UNTRUSTED.
                        if (num == null) {
                            source = MediaButtonSource.UNIDENTIFIED;
                        } else {
                            int id = num.intValue();
                            source = id == 1000 ? MediaButtonSource.INPUT : id == 1002 ? MediaButtonSource.BLUETOOTH : MediaButtonSource.UNTRUSTED;
                        }
                        safeInvoke = (Boolean) activeHandler.combine(keyEvent, source);
                    }
                    if (safeInvoke != null) {
                        handled = safeInvoke;
                    }
                }
                return handled;
            }
            case 2: {
                RadioAlertPresenter impl2 = (RadioAlertPresenter) target;
                Object[] objArray = (Object[]) p2;
                String string = impl2.activity.getString(((Number) p1).intValue(), Arrays.copyOf(objArray, objArray.length));
                string.getClass();
                return string;
            }
            case 3: {
                MapFragment impl = (MapFragment) target;
                String id = (String) p1;
                BinaryFunction block = (BinaryFunction) p2;
                id.getClass();
                block.getClass();
                // getContext() returns null when the fragment is not attached; then no dialog is
                // built, but UNIT is still returned.
                Context context = impl.getContext();
                if (context != null) {
                    Disposables compositeDisposable = impl.disposables;
                    // The dialog's custom view comes from this RadioUiHelper, and the same helper
                    // goes with p2's callback to ClickListener2 kind 3 on the OK button.
                    RadioUiHelper binding = new RadioUiHelper(context, null, true);
                    AlertBuilder builder = new AlertBuilder(context);
                    ((AlertParams) builder.target).message = context.getString(R.string.remove_monitored_call_message, id);
                    builder.setView((LinearLayout) binding.tertiary);
                    builder.setPositiveButton(context.getString(R.string.ok), new ClickListener2(block, binding, (byte) 3));
                    builder.setNegativeButton(context.getString(R.string.cancel), null);
                    // The created dialog is registered with the fragment's disposables.
                    compositeDisposable.add(builder.create());
                }
                return RadioUtils2.UNIT;
            }
            case 4: {
                KeypadController impl2 = (KeypadController) target;
                // p1 is the delay in milliseconds and p2 the task, which is wrapped in
                // TaskCallRunnable kind 1 before posting.
                long delay = ((Long) p1).longValue();
                Task task = (Task) p2;
                task.getClass();
                Handler handler = impl2.handler;
                Runnable action = new TaskCallRunnable(task, (byte) 1);
                handler.postDelayed(action, delay);
                return RadioUtils2.UNIT;
            }
            case 5: {
                GradientOrTintHolder impl2 = (GradientOrTintHolder) target;
                Object[] objArray = (Object[]) p2;
                Context context3 = ((ChipGroup) impl2.target).getContext();
                // The context comes from the ChipGroup held in the holder's target; formatting is
                // delegated with the arguments, their count, the context and the resource id.
                return MixUtils.formatResource(objArray, objArray.length, context3, ((Number) p1).intValue());
            }
            case 6: {
                ArrayList impl2 = (ArrayList) target;
                // Collects symbol lines: field 4 is read as a nested message, and any other field,
                // or field 4 once 16 lines are held, is skipped, so the list never exceeds 16
                // entries.
                int fieldNumber = ((Number) p1).intValue();
                ProtoReader stream = (ProtoReader) p2;
                stream.getClass();
                if (fieldNumber != 4 || impl2.size() >= 16) {
                    stream.skipField();
                } else {
                    ProtoReader cursor = stream.readSubReader();
                    Ticks longRef = new Ticks();
                    ValueHolder stringRef = new ValueHolder();
                    Ticks longRef2 = new Ticks();
                    ValueHolder stringRef2 = new ValueHolder();
                    // Only the module holder is preset to an empty string, so a message without a
                    // module reaches the "?" fallback below.
                    stringRef2.value = "";
                    cursor.readFields(new FieldReader(longRef, stringRef, longRef2, stringRef2));
                    String module = (String) stringRef2.value;
                    long offset = longRef.ticks;
                    String fn = (String) stringRef.value;
                    long fnOffset = longRef2.ticks;
                    module.getClass();
                    // Only the part after the last '/' is kept, so "/data/lib/libfoo.so" becomes
                    // "libfoo.so"; an empty result becomes "?".
                    int sep = TextUtils2.lastIndexOf(module, '/');
                    if (sep != -1) {
                        CharSequence charSequence2 = module;
                        module = charSequence2.subSequence(sep + 1, charSequence2.length()).toString();
                    }
                    if (module.length() == 0) {
                        module = "?";
                    }
                    AppLocator.requireRadix(16);
                    String offStr;
                    // Non-negative offsets print directly in lowercase hex; negative ones are
                    // treated as unsigned 64-bit values so no minus sign appears.
                    if (offset >= 0L) {
                        AppLocator.requireRadix(16);
                        offStr = Long.toString(offset, 16);
                        offStr.getClass();
                    } else {
                        // Unsigned hex: split the value into its quotient and remainder by 16.
                        long quotient = (offset >>> 1) / 16L << 1;
                        // Shifting with >>> first keeps the division unsigned, and the multiply
                        // may wrap, which the remainder check corrects. Trace offset -1: quotient
                        // 0x0FFFFFFFFFFFFFFE, quotient*16 wraps to -32, remainder 31, corrected to
                        // 15 with quotient 0x0FFFFFFFFFFFFFFF, giving sixteen 'f' digits.
                        long remainder = offset - quotient * 16L;
                        if (remainder >= 16L) {
                            remainder -= 16L;
                            quotient += 1L;
                        }
                        AppLocator.requireRadix(16);
                        String high = Long.toString(quotient, 16);
                        high.getClass();
                        AppLocator.requireRadix(16);
                        String low = Long.toString(remainder, 16);
                        low.getClass();
                        // The remainder is below 16, a single hex digit, so appending it completes
                        // the number.
                        offStr = high.concat(low);
                    }
                    // Example: module libfoo.so, offset 6699, function "abort" at offset 12 gives
                    // "libfoo.so+0x1a2b abort+12"; without a function name it gives only
                    // "libfoo.so+0x1a2b".
                    String entry = MixUtils.concatThreeStrings(module, "+0x", offStr);
                    String symbol = fn != null && fn.length() != 0 ? (entry + " " + fn + "+" + fnOffset) : entry;
                    // Before being added, the line goes through TextUtils2.take with a limit of
                    // 160.
                    impl2.add(TextUtils2.take(symbol, 160));
                }
                return RadioUtils2.UNIT;
            }
            case 7: {
                SatelliteStatusView impl2 = (SatelliteStatusView) target;
                Object[] objArray = (Object[]) p2;
                return impl2.root.getContext().getString(((Number) p1).intValue(), Arrays.copyOf(objArray, objArray.length));
            }
            case 8: {
                RadioActivity impl2 = (RadioActivity) target;
                Object[] objArray = (Object[]) p2;
                String string = impl2.getString(((Number) p1).intValue(), Arrays.copyOf(objArray, objArray.length));
                string.getClass();
                return string;
            }
            case 9: {
                RadioPermissionHelper impl2 = (RadioPermissionHelper) target;
                Object[] objArray = (Object[]) p2;
                String string = impl2.activity.getString(((Number) p1).intValue(), Arrays.copyOf(objArray, objArray.length));
                string.getClass();
                return string;
            }
            case 10: {
                RadioController impl2 = (RadioController) target;
                String key = (String) p1;
                String value = (String) p2;
                key.getClass();
                value.getClass();
                RadioApp app = impl2.radioApp;
                // The key/value pair is dropped when the controller has no RadioApp.
                if (app != null) {
                    app.putCache(key, value);
                }
                return RadioUtils2.UNIT;
            }
            case 11: {
                Handler impl2 = (Handler) target;
                // Argument order is reversed compared with kind 4: here p1 is the runnable and p2
                // the delay in milliseconds.
                Runnable runnable = (Runnable) p1;
                long at = ((Long) p2).longValue();
                runnable.getClass();
                impl2.postDelayed(runnable, at);
                return RadioUtils2.UNIT;
            }
            case 12: {
                PassPrefs impl2 = (PassPrefs) target;
                Object[] objArray = (Object[]) p2;
                Set set = PassPrefs.FM_CARRIED_MODES;
                String string = impl2.getString(((Number) p1).intValue(), Arrays.copyOf(objArray, objArray.length));
                string.getClass();
                return string;
            }
            case 13: {
                SatelliteMapFragment impl3 = (SatelliteMapFragment) target;
                Object[] objArray = (Object[]) p2;
                String mapProviderName = impl3.getString(((Number) p1).intValue(), Arrays.copyOf(objArray, objArray.length));
                mapProviderName.getClass();
                return mapProviderName;
            }
            case 14: {
                PreferenceItemHolder impl2 = (PreferenceItemHolder) target;
                DropdownPickerRow picker = (DropdownPickerRow) p1;
                int desired = ((Number) p2).intValue();
                picker.getClass();
                Context context2 = impl2.fragment.requireContext();
                RadioApp appCtx = AppLocator.getApp(context2);
                // A receive-mode change while the VoIP machine is disconnected applies at once:
                // the picker shows the value and the listener gets RX_MODE. While connected, the
                // change waits for a confirmation dialog.
                if (!RadioHelpers.isConnected(appCtx.getVoipController().machine.state)) {
                    picker.showValue(desired);
                    SettingsListener listener = impl2.fragment.listener;
                    if (listener != null) {
                        String key2 = PrefKeys.RX_MODE.key;
                        ((RadioActivity) listener).onSettingChanged(key2, desired);
                    }
                } else {
                    String bandName = (String) RadioApp.readPreference(appCtx, PrefKeys.RX_GROUP);
                    RadioSettingsFragment fragment = impl2.fragment;
                    Dialogs dialogs = fragment.dialogRegistry;
                    Context ctx = fragment.requireContext();
                    AlertBuilder builder = new AlertBuilder(ctx);
                    builder.setTitle(R.string.mode_switch_requires_reconnect);
                    BandEntry sourceEntry = BandEntry.NONE;
                    BandEntry matchedEntry = Crypto.findByLowerName(bandName);
                    boolean isSpecial = matchedEntry == BandEntry.REWIND || matchedEntry == BandEntry.HOMEBREW;
                    // Value 1 gets the caveat message unless the stored RX group name resolves to
                    // REWIND or HOMEBREW; every other case gets the plain reconnect message.
                    builder.setMessage(desired == 1 && !isSpecial ? R.string.reconnect_and_switch_mode_path_caveat : R.string.reconnect_to_switch_mode_message);
                    // The picker, value and holder go to DialogClickHandler kind 2 for the
                    // Reconnect button; this branch itself changes neither the picker nor the
                    // setting.
                    builder.setPositiveButton(R.string.reconnect, new DialogClickHandler(picker, desired, impl2, (byte) 2));
                    builder.setNegativeButton(R.string.cancel, null);
                    dialogs.show(builder);
                }
                return RadioUtils2.UNIT;
            }
            case 15: {
                PreferenceItemHolder impl3 = (PreferenceItemHolder) target;
                DropdownPickerRow picker1 = (DropdownPickerRow) p1;
                int desired2 = ((Number) p2).intValue();
                picker1.getClass();
                // Transmit mode is applied without the connection check that kind 14 uses for
                // receive mode.
                picker1.showValue(desired2);
                SettingsListener listener2 = impl3.fragment.listener;
                if (listener2 != null) {
                    RadioActivity radioActivity = (RadioActivity) listener2;
                    String key3 = PrefKeys.TX_MODE.key;
                    radioActivity.onSettingChanged(key3, desired2);
                }
                return RadioUtils2.UNIT;
            }
            case 16: {
                SetupRowsController impl2 = (SetupRowsController) target;
                DropdownPickerRow picker2 = (DropdownPickerRow) p1;
                int index = ((Number) p2).intValue();
                picker2.getClass();
                picker2.showValue(index);
                // Picker index 1 saves true; any other index saves false.
                boolean desiredState = index == 1 ? true : false;
                BooleanConverter key4 = PrefKeys.aprsEnabledKey;
                impl2.saveSetting(key4, desiredState);
                return RadioUtils2.UNIT;
            }
            case 17: {
                char[] impl2 = (char[]) target;
                CharSequence input = (CharSequence) p1;
                input.getClass();
                int pos = ((Number) p2).intValue();
                // Finds the first position at or after p2 that holds any target char, matching
                // case exactly. The match length is always 1, and null is returned when nothing is
                // found.
                int index2 = StringsKt.indexOfAny(input, impl2, pos, false);
                if (index2 >= 0) {
                    return new Pair2(Integer.valueOf(index2), 1);
                }
                return null;
            }
            case 18: {
                List<String> impl2 = (List) target;
                CharSequence input2 = (CharSequence) p1;
                input2.getClass();
                int fromPos = ((Number) p2).intValue();
                Pair2 result;
                // A one-element list uses a single case-sensitive substring search from fromPos.
                if (impl2.size() == 1) {
                    int count = impl2.size();
                    String single;
                    if (count == 0) {
                        throw new NoSuchElementException("List is empty.");
                    }
                    if (count != 1) {
                        Errors.fail("List has more than one element.");
                        return null;
                    }
                    single = impl2.get(0);
                    int idx = TextUtils2.indexOf(input2, single, fromPos, false);
                    if (idx >= 0) {
                        result = new Pair2(Integer.valueOf(idx), single);
                    } else {
                        result = null;
                    }
                } else {
                    // Negative starts are clamped to 0, then each position up to the range end is
                    // tried in turn. At each position the list is tried in order and the first
                    // matching string wins, so position outranks list order. Example: ["ab",
                    // "abc"] on "xabc" from 0 gives index 1, length 2. An empty list yields null.
                    if (fromPos < 0) {
                        fromPos = 0;
                    }
                    int start = fromPos;
                    int end = new IntRange2(fromPos, input2.length(), 1).last;
                    result = null;
                    if (input2 instanceof String) {
                        String match;
                        if (start <= end) {
                            while (true) {
                                Iterator iterator = impl2.iterator();
                                while (true) {
                                    if (!iterator.hasNext()) {
                                        match = null;
                                        break;
                                    } else {
                                        match = (String) iterator.next();
                                        String candidate = match;
                                        String string = (String) input2;
                                        if (candidate.regionMatches(0, string, start, candidate.length())) {
                                            break;
                                        }
                                    }
                                }
                                if (match != null) {
                                    result = new Pair2(Integer.valueOf(start), match);
                                    break;
                                }
                                if (start == end) {
                                    break;
                                }
                                start++;
                            }
                        }
                    } else {
                        String candidate_;
                        if (start <= end) {
                            while (true) {
                                Iterator iterator1 = impl2.iterator();
                                while (true) {
                                    if (!iterator1.hasNext()) {
                                        candidate_ = null;
                                        break;
                                    } else {
                                        candidate_ = (String) iterator1.next();
                                        String candidate2 = candidate_;
                                        CharSequence literal = input2;
                                        // Non-String input is converted with toString() at every
                                        // comparison; matching is case-sensitive, as in the String
                                        // branch.
                                        if (candidate2.regionMatches(false, 0, literal.toString(), start, candidate2.length())) {
                                            break;
                                        }
                                    }
                                }
                                if (candidate_ != null) {
                                    result = new Pair2(Integer.valueOf(start), candidate_);
                                    break;
                                }
                                if (start == end) {
                                    break;
                                }
                                start++;
                            }
                        }
                    }
                }
                // The matched string is reduced to its length, so callers get (index, length) in
                // the same shape as kind 17.
                if (result != null) {
                    return new Pair2(Integer.valueOf(((Number) result.first).intValue()), Integer.valueOf(((String) result.second).length()));
                }
                return null;
            }
            case 19: {
                View impl = (View) target;
                Object[] objArray = (Object[]) p2;
                return impl.getContext().getString(((Number) p1).intValue(), Arrays.copyOf(objArray, objArray.length));
            }
            default: {
                Controller impl4 = (Controller) target;
                CallInfo callParcel = (CallInfo) p1;
                // p1 is the call and may be null; p2 true means the received audio could not be
                // decoded.
                boolean failed = ((Boolean) p2).booleanValue();
                if (failed) {
                    Logger.log('W', "UR-AUDIO", "VoIP RX audio can't be decoded; the call stays until its stream ends");
                    RadioEventHandler onEvent = impl4.eventHandler;
                    if (onEvent != null) {
                        onEvent.onEvent(RadioEvents.STREAM_ERROR);
                    }
                    if (callParcel != null) {
                        // The one-slot array lets the repeating task reach its own future, which
                        // is stored only after scheduleWithFixedDelay returns.
                        ScheduledFuture[] holder = new ScheduledFuture[1];
                        ScheduledFuture scheduled;
                        try {
                            Runnable task1 = new BackgroundTask4(impl4, callParcel, holder, (byte) 20);
                            // Runs BackgroundTask4 kind 20 every 1000 ms after an initial 1000 ms
                            // delay, until cancelled.
                            scheduled = impl4.scheduler.scheduleWithFixedDelay(task1, 1000L, 1000L, TimeUnit.MILLISECONDS);
                        } catch (RejectedExecutionException e) {
                            // When the scheduler rejects the task, nothing is stored and any
                            // earlier pending task stays in place.
                            e.getMessage();
                            return RadioUtils2.UNIT;
                        }
                        holder[0] = scheduled;
                        // The atomic swap keeps a single pending task; the one it replaces is
                        // cancelled without interrupting a run already in progress.
                        Future previous = (ScheduledFuture) impl4.pendingFuture.getAndSet(scheduled);
                        if (previous != null) {
                            previous.cancel(false);
                        }
                    }
                } else {
                    CallInfo confirmed = null;
                    if (callParcel != null) {
                        UpdateController controller = impl4.updateController;
                        // On successful decoding, the update controller may return a confirmed
                        // call matching the given one, and only that confirmed call is applied.
                        confirmed = controller.consumeMatch(callParcel);
                    }
                    if (confirmed != null) {
                        impl4.applyCall(confirmed);
                    }
                    // CLEARED is posted on every success path, whether or not a call was given.
                    impl4.eventBus.post(UiEvent.CLEARED);
                    UpdateController tracker = impl4.updateController;
                    CallInfo current;
                    // owner is read while holding the tracker's monitor.
                    synchronized (tracker) {
                        current = (CallInfo) tracker.owner;
                    }
                    // When nothing was confirmed but a call is still held, a CallUpdate
                    // re-announces it after CLEARED.
                    if (confirmed == null && current != null) {
                        impl4.eventBus.post(new CallUpdate(current));
                    }
                }
                return RadioUtils2.UNIT;
            }
        }
    }
}
