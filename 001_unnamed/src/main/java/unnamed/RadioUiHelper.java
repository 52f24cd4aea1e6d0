/*
 * Packs many unrelated jobs into one class with three untyped slots, primary, secondary and
 * tertiary, which are filled by whichever constructor or factory built the instance. Instance
 * methods cast those slots to the layout they expect, so a method used on an instance built for
 * another job reads slots of the wrong type. The jobs cover several areas: contact and friend
 * dialogs hosted by a fragment; emoji span deletion and emoji sequence matching; a lazily built
 * singleton that runs Initializer classes in dependency order; and TypedArray wrappers for colors,
 * drawables and fonts. They also cover accessible switch and row views, drawer menu routing for
 * the main activity, a terms-acceptance request, and a frame encoder that turns PCM samples into a
 * packed parameter packet. State lives only in the slots and the static fields, and the encoder
 * carries frame history across process calls, so reset and process must share one instance.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Trace;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.res.ResourcesCompat;
import androidx.emoji2.text.EmojiSpan;
import androidx.startup.Initializer;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;
import com.tordavio.radio.service.RadioForegroundService;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;

import org.json.JSONObject;

/**
 * Multi-purpose helper. The three slots hold different objects depending on
 * which constructor created the instance; each method expects a specific layout.
 */
public final class RadioUiHelper implements FrameProcessor {
    /**
     * Lazily created by getInstance with double-checked locking; volatile so a thread that sees a
     * non-null value also sees the slots assigned before publication.
     */
    public static volatile RadioUiHelper instance;
    public static RadioUiHelper shared;
    /**
     * Monitor for the second, locked null check in getInstance; it guards creation only, not later
     * use of the singleton's set and map.
     */
    public static final Object lock = new Object();

    /**
     * Among other things holds a Context, Disposables, a view container, a result launcher, the
     * encoder's int[] parameters, a description string or a lazily made list, depending on the
     * constructor.
     */
    public Object tertiary;
    /**
     * Usually the main object of the job: a Fragment2, RadioActivity, TypedArray, AppController,
     * ValueCallback, text field or background view.
     */
    public Object primary;
    /**
     * Holds the second object of the job, for example the CheckBox, MaterialSwitch, FilterState,
     * CompatWrapper, the set of initializer classes or a lazily created TypedValue.
     */
    public Object secondary;


    /**
     * Builds the friend edit form: primary is the name EditText, secondary the notify CheckBox and
     * tertiary the row holding both; showEditDialog shows tertiary as the dialog body and hands
     * this instance to the save listener.
     */
    public RadioUiHelper(Context context, String initialName, boolean initialNotify) {
        TextView editText = new EditText(context);
        editText.setHint(context.getString(2131820885));
        // A null name leaves the field empty so only the hint shows.
        if (initialName != null) {
            editText.setText(initialName);
        }
        this.primary = editText;

        CheckBox checkBox = new CheckBox(context);
        checkBox.setText(context.getString(2131820831));
        checkBox.setChecked(initialNotify);
        this.secondary = checkBox;

        ViewGroup container = RadioFragment.createRowLayout(context);
        // The views are added text first, then the checkbox, so the row holds them in that order.
        container.addView(editText);
        container.addView(checkBox);
        this.tertiary = container;
    }

    /**
     * Handles a delete key event against emoji spans: returns true only after removing one whole
     * span, and false to leave the key to normal handling. With isDel true a span that starts at
     * the cursor is removed, as for a forward delete; with false, one that ends at the cursor, as
     * for backspace; a cursor strictly inside a span removes it either way.
     */
    public static boolean deleteSpanOnKey(Editable text, KeyEvent event, boolean isDel) {
        // Any held modifier such as shift or alt makes the method return false without looking at
        // spans.
        if (KeyEvent.metaStateHasNoModifiers(event.getMetaState())) {
            int selectionStart = Selection.getSelectionStart(text);
            int selectionEnd = Selection.getSelectionEnd(text);
            // Only a collapsed cursor is handled; a missing cursor (-1) or a selected range
            // returns false.
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false;
            }
            EmojiSpan[] spans = (EmojiSpan[]) text.getSpans(selectionStart, selectionEnd, EmojiSpan.class);
            if (spans != null && spans.length > 0) {
                for (EmojiSpan span : spans) {
                    int start = text.getSpanStart(span);
                    int end = text.getSpanEnd(span);
                    // The empty branch skips spans that do not touch the cursor on the deleting
                    // side. Example with a span over [4,6) and the cursor at 6: isDel false
                    // matches because end equals the cursor, so 4 to 6 is deleted; isDel true does
                    // not, since start is 4 and 6 is not strictly inside the span.
                    if ((!isDel || start != selectionStart) && ((isDel || end != selectionStart) && (selectionStart <= start || selectionStart >= end))) {
                    } else {
                        // Only the first matching span is deleted before returning, even when
                        // several overlap the cursor.
                        text.delete(start, end);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the process-wide initializer helper: tertiary is the application context, secondary
     * the set of discovered Initializer classes filled by loadModules, and primary the map from
     * class to created value used by initModule.
     */
    public static RadioUiHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                // The check is repeated under the lock because another thread may have created the
                // instance between the unlocked check and taking the lock.
                if (instance == null) {
                    RadioUiHelper coordinator = new RadioUiHelper();
                    // getApplicationContext keeps the singleton from holding the activity or other
                    // short-lived context the first caller passed.
                    coordinator.tertiary = context.getApplicationContext();
                    coordinator.secondary = new java.util.HashSet();
                    coordinator.primary = new HashMap<>();
                    // Published only after all three slots are set, so readers of the volatile
                    // field never see a half-built helper.
                    instance = coordinator;
                }
            }
        }
        return instance;
    }

    /**
     * Deletes the emoji spans touching the range around a collapsed cursor.
     * When {@code isDel} is set, the range is measured in code points so that
     * surrogate pairs are never split. The deletion is wrapped in a batch edit.
     */
    public static boolean deleteAroundCursor(
            EmojiInputConnection inputConnection,
            Editable text,
            int beforeLength,
            int afterLength,
            boolean isDel) {
        // Negative lengths and a null text return false before the selection is read.
        if (text == null || beforeLength < 0 || afterLength < 0) {
            return false;
        }

        int selectionStart = Selection.getSelectionStart(text);
        int selectionEnd = Selection.getSelectionEnd(text);
        // As in deleteSpanOnKey, only a collapsed cursor is handled.
        if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
            return false;
        }

        if (!isDel) {
            // Char mode: the range is clamped to the text. Example: cursor 3, beforeLength 5,
            // afterLength 2 and length 4 give the range [0,4).
            selectionStart = Math.max(selectionStart - beforeLength, 0);
            selectionEnd = Math.min(selectionEnd + afterLength, text.length());
        } else {
            int deleteStart = selectionStart;
            int deleteEnd = selectionEnd;

            int availableChars = Math.max(beforeLength, 0);
            int textLength = text.length();

            // Move cursor backward by availableChars
            if (selectionStart >= 0 && textLength >= selectionStart && availableChars >= 0) {
                // Walks left one char at a time; a low surrogate marks a pending pair that the
                // next step must complete with a high surrogate, and only the finished pair uses
                // up one unit of availableChars. Example for the text a, high, low with the cursor
                // at 3: beforeLength 1 stops at 1 after consuming the pair, beforeLength 2 reaches
                // 0.
                int res = selectionStart;
                boolean hasSurrogatePair = false;
                while (availableChars != 0) {
                    // Running past the start ends the walk at 0, unless a pair is half read, which
                    // gives -1.
                    if (--res < 0) {
                        if (hasSurrogatePair) {
                            res = -1;
                        } else {
                            res = 0;
                        }
                        break;
                    }

                    char currentChar = text.charAt(res);

                    if (hasSurrogatePair) {
                        if (Character.isHighSurrogate(currentChar)) {
                            availableChars--;
                            hasSurrogatePair = false;
                        } else {
                            res = -1;
                            break;
                        }
                    } else if (Character.isSurrogate(currentChar)) {
                        boolean isHigh = Character.isHighSurrogate(currentChar);
                        if (isHigh) {
                            // A high surrogate met before its low surrogate means the cursor sat
                            // inside a pair or the text is malformed; -1 makes the method return
                            // false.
                            res = -1;
                            break;
                        }
                        hasSurrogatePair = true;
                    } else {
                        availableChars--;
                    }
                }
                deleteStart = res;
            } else {
                deleteStart = -1;
            }

            availableChars = Math.max(afterLength, 0);
            textLength = text.length();

            // Move cursor forward by availableChars
            if (selectionEnd >= 0 && textLength >= selectionEnd && availableChars >= 0) {
                // Mirror of the backward walk: a high surrogate opens a pair that a low surrogate
                // must close, and the walk stops at the end of the text. Example for high, low, b
                // with the cursor at 0 and afterLength 1: both chars are passed and deleteEnd is
                // 2.
                int res = selectionEnd;
                boolean hasSurrogatePair = false;

                while (true) {
                    if (availableChars == 0) {
                        deleteEnd = res;
                        break;
                    }
                    if (res >= textLength) {
                        if (hasSurrogatePair) {
                            deleteEnd = -1;
                        } else {
                            deleteEnd = res;
                        }
                        break;
                    }
                    char currentChar = text.charAt(res);

                    if (hasSurrogatePair) {
                        if (!Character.isLowSurrogate(currentChar)) {
                            deleteEnd = -1;
                            break;
                        }
                        availableChars--;
                        res += 1;
                        hasSurrogatePair = false;
                        continue;
                    }
                    if (!Character.isSurrogate(currentChar)) {
                        availableChars--;
                        res += 1;
                    } else {
                        boolean isLow = Character.isLowSurrogate(currentChar);
                        if (isLow) {
                            // A low surrogate with no high surrogate before it in the walk yields
                            // -1.
                            deleteEnd = -1;
                            break;
                        }
                        res++;
                        hasSurrogatePair = true;
                    }
                }
            } else {
                deleteEnd = -1;
            }

            // Either walk failing leaves the text untouched instead of deleting part of a
            // surrogate pair.
            if (deleteStart == -1 || deleteEnd == -1) {
                return false;
            }
            selectionStart = deleteStart;
            selectionEnd = deleteEnd;
        }

        // Widens the range to the union of every emoji span it overlaps. Example: range [2,4) with
        // spans [1,3) and [3,5) becomes [1,5).
        EmojiSpan[] spans = (EmojiSpan[]) text.getSpans(
                selectionStart,
                selectionEnd,
                EmojiSpan.class);
        if (spans != null && spans.length > 0) {
            for (EmojiSpan span : spans) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                selectionStart = Math.min(start, selectionStart);
                selectionEnd = Math.max(end, selectionEnd);
            }

            // Clamping keeps the delete within the text after the span bounds were merged in.
            selectionStart = Math.max(selectionStart, 0);
            selectionEnd = Math.min(selectionEnd, text.length());

            // The delete runs between beginBatchEdit and endBatchEdit on the given connection, so
            // it is grouped as one batch.
            inputConnection.beginBatchEdit();
            text.delete(selectionStart, selectionEnd);
            inputConnection.endBatchEdit();

            return true;
        }

        // With no emoji span in range nothing is deleted and false is returned, in both modes.
        return false;
    }

    /**
     * Builds the styled-attribute form: primary is the TypedArray resolved from attrs, the default
     * style attribute and the default style resource, tertiary the context; recycle releases the
     * array once the getters are no longer needed.
     */
    public static RadioUiHelper obtain(int defStyleAttr, int defStyleRes, Context context, AttributeSet attrs, int[] styleable) {
        TypedArray attrsArray =
                context.obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes);
        return new RadioUiHelper(context, attrsArray);
    }


    /**
     * Fragment form (primary Fragment2, tertiary Disposables): shows a dialog titled with the
     * friend's callsign whose body is a separate form instance pre-filled with the friend's name
     * and notify flag; save gets that form, this helper and the friend, and cancel has no
     * listener.
     */
    public void showEditDialog(FriendRecord friend) {
        Context context = ((Fragment2) this.primary).getContext();
        // A fragment that returns no context shows nothing.
        if (context == null) {
            return;
        }

        RadioUiHelper fields = new RadioUiHelper(
                context,
                friend.name,
                friend.notifyOnline
        );

        Disposables compositeDisposable = (Disposables) this.tertiary;
        AlertBuilder builder = new AlertBuilder(context);
        String title = context.getString(2131820833, friend.callsign);
        ((AlertParams) builder.target).title = title;
        builder.setView((LinearLayout) fields.tertiary);
        builder.setPositiveButton(
                context.getString(2131820886),
                new SatelliteCandidateListener(
                        fields,
                        this,
                        friend,
                        (byte) 0));
        builder.setNegativeButton(context.getString(2131820832), null);
        // The shown dialog is added to the Disposables in tertiary rather than kept in a field.
        compositeDisposable.add(builder.show());
    }

    /**
     * Builds the friend action list in a fixed order: JOIN when network and talkgroup are both
     * set, PRIVATE_CALL when the distance is positive, a network is set and the protocol passes
     * isNullOrSpecial, VIEW_ON_MAP when both coordinates exist, then EDIT_FRIEND and REMOVE_FRIEND
     * in every case. Example: network set, talkgroup 5, no distance and no coordinates give JOIN,
     * EDIT_FRIEND, REMOVE_FRIEND.
     */
    public void showFriendMenu(FriendRecord friend) {
        String callsign = friend.callsign;
        String name = friend.network;
        Integer tuneId = friend.talkgroup;

        List set = StringUtils2.createListBuilder();
        String friendName = friend.network;
        Integer friendTuneId = friend.talkgroup;
        if (friendName != null && friendTuneId != null) {
            set.add(ContactAction.JOIN);
        }
        Double distance = friend.distance;
        String mod = friend.protocol;
        // distance is a boxed Double here, so it is checked for null before the comparison unboxes
        // it.
        if (distance != null && distance > 0 && friendName != null && SpecialModeChecker.isNullOrSpecial(mod)) {
            set.add(ContactAction.PRIVATE_CALL);
        }
        if (friend.lat != null && friend.lng != null) {
            set.add(ContactAction.VIEW_ON_MAP);
        }
        set.add(ContactAction.EDIT_FRIEND);
        set.add(ContactAction.REMOVE_FRIEND);

        // The callsign becomes the dialog title, network and talkgroup go to the label builder,
        // and the dispatcher receives the friend.
        showActionsDialog(
                callsign,
                name,
                tuneId,
                StringUtils2.build(set),
                new TaskDispatcher3(this, friend, (byte) 1));
    }

    /**
     * Contact variant of showFriendMenu: distance is a primitive, VIEW_ON_MAP is added for every
     * contact, ADD_FRIEND only when the contact is not yet a friend, and no edit or remove entries
     * are offered.
     */
    public void showContactMenu(ActiveUser contact) {
        String callsign = contact.callsign;
        String name = contact.network;
        Integer tuneId = contact.talkgroup;

        List set = StringUtils2.createListBuilder();
        String contactName = contact.network;
        Integer contactTuneId = contact.talkgroup;
        if (contactName != null && contactTuneId != null) {
            set.add(ContactAction.JOIN);
        }
        double distance = contact.distance;
        String mod = contact.protocol;
        if (distance > 0 && contactName != null && SpecialModeChecker.isNullOrSpecial(mod)) {
            set.add(ContactAction.PRIVATE_CALL);
        }
        if (!contact.isFriend) {
            set.add(ContactAction.ADD_FRIEND);
        }
        set.add(ContactAction.VIEW_ON_MAP);

        showActionsDialog(
                callsign,
                name,
                tuneId,
                StringUtils2.build(set),
                new TaskDispatcher3(this, contact, (byte) 0));
    }

    /**
     * Opens the callsign lookup dialog with autocomplete.
     */
    public void showSearchDialog() {
        Fragment2 fragment = (Fragment2) this.primary;
        ActivityBase activity = fragment.getActivity();
        // Both the activity and the context are needed, the first for the autocomplete and the
        // second for the views and strings; either missing shows nothing.
        if (activity == null) {
            return;
        }
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }

        ViewGroup layout = RadioFragment.createRowLayout(context);
        AutoCompleteTextView searchBox = new AutoCompleteTextView(context);
        searchBox.setHint(context.getString(2131821076));
        searchBox.setInputType(4096);
        searchBox.setImeOptions(6);
        layout.addView(searchBox);

        // The autocomplete object is not stored; it is given the activity and the search box it
        // works on.
        new CallsignAutoComplete(
                activity,
                searchBox,
                null,
                false,
                true,
                new ProbeTask((byte) 4));

        Disposables compositeDisposable = (Disposables) this.tertiary;

        AlertBuilder builder = new AlertBuilder(context);
        String title = context.getString(2131820887);
        ((AlertParams) builder.target).title = title;
        builder.setView(layout);
        // The lookup listener gets the search box and this helper.
        builder.setPositiveButton(
                context.getString(2131820834),
                new ClickListener2(
                        searchBox,
                        this,
                        (byte) 0));
        builder.setNegativeButton(context.getString(2131820832), null);
        compositeDisposable.add(builder.show());
    }

    /**
     * Shows the list of actions for a contact, titled with its callsign.
     */
    public void showActionsDialog(String title, String subtitle, Integer archiveId,
                           List actions, Transform onAction) {
        Context context = ((Fragment2) this.primary).getContext();
        if (context == null) {
            return;
        }

        // Labels are built in the same order as the actions, so the index of a clicked item is
        // also the index of its action in the list passed to the click listener.
        List labels = new ArrayList(CollectionUtils3.sizeOrDefault(actions));
        for (ContactAction action : (List<ContactAction>) actions) {
            labels.add(RadioUtils2.describeContactAction(context, action, title, subtitle, archiveId, null));
        }
        String[] items = (String[]) labels.toArray(new String[0]);

        Disposables compositeDisposable = (Disposables) this.tertiary;
        AlertBuilder builder = new AlertBuilder(context);
        ((AlertParams) builder.target).title = title;
        // The listener gets onAction and the action list, the two things needed to turn the
        // clicked index into an action.
        builder.setItems((CharSequence[]) items, new ClickListener2(onAction, actions, (byte) 2));
        compositeDisposable.add(builder.show());
    }

    /**
     * Switch form (primary background view, secondary MaterialSwitch): picks one string for
     * checked and another for unchecked and sets it as the background's state description, so
     * accessibility services describe the state on the view that takes the clicks.
     */
    public void announceSwitchState() {
        int stringRes =
                ((MaterialSwitch) this.secondary).isChecked()
                        ? 2131821474
                        : 2131821473;
        View animatedBackground = (View) this.primary;
        ViewHelper.setStateDescription(animatedBackground, animatedBackground.getContext().getString(stringRes));
    }

    /**
     * Encoder form (primary AppController, secondary FilterState, tertiary int[] parameter array):
     * clears the state that process carries from frame to frame, so the next frame is encoded as
     * if it were the first.
     */
    @Override
    public void reset() {
        AppController engine = (AppController) primary;
        engine.reset();

        FilterState state = (FilterState) secondary;

        state.sync.reset();
        Frame pending = state.previousFrame;
        // previousFrame is reset and then seeded with a fixed offset, size and amplitudes instead
        // of zeros; the first process call computes its mean from these values.
        pending.reset();
        pending.offset = 0.09377654F;
        pending.size = 30;
        // The fill covers indices 1 through 56, the same band range as the largest period process
        // can produce.
        Arrays.fill(pending.amplitudes, 1, 57, 1.0F);

        state.currentFrame.reset();
        Arrays.fill(state.values, 0, state.values.length, 0.0);
        Arrays.fill(state.levels, 0, state.levels.length, 0.0f);
        Arrays.fill(state.smoothedLevels, 0, state.smoothedLevels.length, 0.0f);
        Arrays.fill(state.peakIndices, 0, state.peakIndices.length, 0);
        Arrays.fill(state.peakWidths, 0, state.peakWidths.length, 0.0f);
        Arrays.fill(state.peakLevels, 0, state.peakLevels.length, 0.0f);
        // count is the toggling bit process writes into each packet; restarting it at 0 makes the
        // first packet carry 0.
        state.count = 0;

        int[] params = (int[]) tertiary;
        // The parameter array is cleared too, although process clears it again before filling it.
        Arrays.fill(params, 0, params.length, 0);

    }

    /**
     * Encodes one PCM buffer into outputPacket: the engine filters the samples, the analyzer
     * measures the window at the end of the sample buffer, the result is quantized into the
     * tertiary int[] params, FilterState updates its frame history, and params are packed into the
     * packet. previousFrame and count carry over between calls and values is read as prior levels,
     * so frames must arrive in order on one instance.
     */
    @Override
    public void process(short[] pcmBuffer, byte[] outputPacket) {
        int[] params = (int[]) tertiary;
        // A null buffer throws before the engine or any state is touched.
        if (pcmBuffer == null) throw new NullPointerException();
        AppController engine = (AppController) primary;

        // Filtering comes first because the analyzer below reads the engine's sample buffer.
        engine.applyPcmFilter(pcmBuffer);

        LoudnessAnalyzer analyzer = (LoudnessAnalyzer) engine.fourth;
        SampleBuffer buffer = (SampleBuffer) engine.first;
        // The analysis window starts 481 samples before the buffer's current count.
        int start = buffer.count - 481;

        OrbitCoefficients coeffs = (OrbitCoefficients) engine.third;
        int bandwidthMode = coeffs.lag;
        double energy = coeffs.cost;

        analyzer.loadFrame(buffer, start);

        // The best offset found for the window serves as the pitch; it is also stored on the
        // analyzer, with the coefficient cost stored as its ratio.
        int pitch = analyzer.findBestOffset(bandwidthMode);

        analyzer.unusedCount = pitch;
        analyzer.ratio = energy;

        // Integer arithmetic left to right: pitch 400 gives 404/16 = 25, then 25*9254/10000 = 23,
        // and k = (23+2)/3 = 8; any n above 36 caps k at 12.
        int n = (pitch + 4) / 16 * 9254 / 10000;
        int k = (n <= 36) ? ((n + 2) / 3) : 12;

        analyzer.computeBands(pitch, 1, n);
        analyzer.updateLoudness();
        // The angular step is 2π divided by pitch/8.
        analyzer.updateFlags((2.0 * Math.PI) / (pitch * 0.125), n, k);
        analyzer.computeRms(n, k);

        // flagsA mirrors flags for the first k bands and is false for bands k+1 to 12.
        for (int i = 1; i <= 12; i++) {
            analyzer.flagsA[i] = (i <= k) && analyzer.flags[i];
        }

        // FilterState arrays serve as scratch space under local names: levels holds the per-band
        // log values, smoothedLevels the per-block transform output, peakWidths the first
        // coefficient of each block, and peakLevels the transform of those six values.
        FilterState coder = (FilterState) this.secondary;
        float[] powerBuf = coder.peakLevels;
        float[] qBuf = coder.peakWidths;
        float[] dctBuf = coder.levels;
        float[] scratchBuf = coder.smoothedLevels;

        int unusedUnsigned = analyzer.unusedCount;
        boolean[] present = analyzer.flags;
        float[] rms = analyzer.output;
        Frame queued = coder.currentFrame;
        int[] nn = coder.peakIndices;
        Frame pending = coder.previousFrame;

        // Cleared each frame so entries not written below stay 0.
        Arrays.fill(params, 0, params.length, 0);

        int qRawIndex = (unusedUnsigned - 156);
        // Maps the pitch to an index from 0 to 207. Example: pitch 400 gives (400-156)/4 = 61;
        // pitch 100 gives a negative raw value, so -1 and then 0; pitch 1000 gives 211, clamped to
        // 207.
        int quantIdx = qRawIndex >= 0 ? (qRawIndex / 4) : -1;
        quantIdx = quantIdx < 0 ? 0 : (quantIdx > 207 ? 207 : quantIdx);

        // period is rebuilt from quantIdx alone, so it depends only on what params[0] stores.
        // Example: quantIdx 61 gives 203/8 = 25, then 23, and kMax 8; quantIdx 0 gives period 9
        // and quantIdx 207 gives 56, so period always lies between 9 and 56.
        int period = (quantIdx * 2 + 81) / 8 * 9254 / 10000;
        int kMax = period <= 36 ? (period + 2) / 3 : 12;

        params[0] = quantIdx;

        int pres6 = 0;
        for (int k_ = 1; k_ <= kMax; k_++) {
            // Presence flags are packed with band 1 as the most significant bit. Example: kMax 3
            // with flags true, false, true gives binary 101, which is 5.
            pres6 = (pres6 << 1) | (present[k_] ? 1 : 0);
        }
        params[1] = pres6;

        // Scans for the first band whose RMS is above 0.015625; the scan only decides which path
        // runs, since the encoding below uses all bands.
        int band = 1;
        while (true) {
            if (band > period) {
                // No band above the floor: send only the default bit patterns.
                params[1] = 0;
                // Silent path: params[2] stays 0, and each entry from 3 to period+1 gets 2 to the
                // power levels-1, for example 4 when the codebook's first index is 3, or 0 when it
                // is 0.
                for (int a = 3; a <= period + 1; a++) {
                    int levels = BandTable.firstIndex[BandTable.lookup(period, a)];
                    params[a] = levels == 0 ? 0 : 1 << (levels - 1);
                }
                break;
            }
            // Written as not-greater so a NaN RMS counts as below the floor.
            if (!(rms[band] > 0.015625f)) {
                band++;
                continue;
            }

            // Weight for the prior levels: 0.40 up to period 15, rising by 0.03 per step from 0.43
            // at 16 to 0.67 at 24, and 0.7 above.
            double alpha = (period <= 15) ? 0.40 : (period <= 24 ? (period * 0.03 - 0.05) : 0.7);
            double[] priorLevels = coder.values;
            double mean = GeoMath.computeMean(period, pending, priorLevels);
            dctBuf[0] = 0.0f;
            for (int k1 = 1; k1 <= period; k1++) {
                float x = rms[k1];
                // RMS values are floored at 0.015625 before the logarithm, so a zero band never
                // reaches log2.
                x = (x > 0.015625f) ? x : 0.015625f;
                // Each band value is log2 of its RMS minus alpha times that band's prior level,
                // plus alpha times the mean.
                dctBuf[k1] = (float) (alpha * mean + (FastMath.fastLog2(x) - priorLevels[k1] * alpha));
            }

            int accumok = 1;
            // Bands 1..period are split into six consecutive blocks whose sizes come from the row
            // for this period; row (period-9)*6 starts at 0 for the smallest period. nn keeps each
            // block's start index so later parameters can address single coefficients.
            int i1 = (period - 9) * 6;
            for (int k2 = 0; k2 < 6; k2++) {
                int dctLen = BlockTables.blockSizes[i1 + k2];
                nn[k2] = accumok;
                DctMath.forwardTransform(accumok, dctLen, accumok, dctBuf, scratchBuf);
                qBuf[k2] = scratchBuf[accumok];
                accumok += dctLen;
            }

            // A six-point transform over the blocks' first coefficients.
            DctMath.forwardTransform(0, 6, 0, qBuf, powerBuf);

            double dc = powerBuf[0];
            float[] codebook = GeoMath.powerCodebook;
            int idxref = 0;
            double min = Double.POSITIVE_INFINITY;
            // Exhaustive nearest-neighbour search over the 64 codebook entries by squared
            // distance; ties keep the lower index because the comparison is strict.
            for (int k3 = 0; k3 < 64; k3++) {
                double d = dc - codebook[k3];
                d *= d;
                if (d < min) {
                    idxref = k3;
                    min = d;
                }
            }
            params[2] = idxref;

            // params[3] to params[7] quantize the transform outputs at positions 1 to 5, each with
            // the bit count and index of its own codebook.
            for (int a = 3; a <= 7; a++) {
                int bookIndex = BandTable.lookup(period, a);
                float v = powerBuf[a - 2];
                int idx = BandTable.firstIndex[bookIndex];
                int qval = CollectionsUtil.quantizeWithLevel(v, BandTable.bits[bookIndex], idx);
                params[a] = qval;
            }

            for (int a = 8, n11 = period + 1; a <= n11; a++) {
                int bookIndex = BandTable.lookup(period, a);
                int fill = BandTable.secondIndex[bookIndex];
                int offset = BandTable.offsets[bookIndex];
                // Addresses one coefficient: the start of block secondIndex (counted from 1) plus
                // offset-1.
                int ptr = nn[fill - 1] + offset - 1;
                float v = scratchBuf[ptr];
                int idx = BandTable.firstIndex[bookIndex];
                int qval = CollectionsUtil.quantizeWithLevel(v, BandTable.bits[bookIndex], idx);
                params[a] = qval;
            }
            break;
        }

        int swapBit = period + 2;
        // params[period+2] receives the current toggle bit and count flips afterwards. Example:
        // count 0 writes 0 and leaves 1, so the next frame writes 1.
        coder.count = (params[swapBit] = coder.count) ^ 1;
        // decodeFrame runs on the parameters just produced, and only then is the result copied
        // into pending, so the next frame's mean uses this frame's decoded values.
        coder.sync.decodeFrame(params, pending, queued);
        pending.copyFrom(queued);
        // Packs the parameters into outputPacket using period.
        CodecBitTable.unpackRow(params, period, outputPacket);
    }

    /**
     * File-chooser form: primary is the pending ValueCallback. It is cleared before calling back,
     * so a later call finds null and returns; a null or empty array is passed on as null.
     */
    public void onFilePicked(Uri[] uris) {
        ValueCallback cb = (ValueCallback) this.primary;
        if (cb == null) return;
        this.primary = null; // one-shot
        cb.onReceiveValue((uris == null || uris.length == 0) ? null : uris);
    }

    /**
     * Sets the views in secondary and tertiary to GONE, skipping either slot when it is null;
     * handleMenuAction calls it before acting.
     */
    public void hideViews() {
        Object obj = this.secondary;
        View contentOverlay;
        if (obj != null) {
            contentOverlay = (View) obj;
            contentOverlay.setVisibility(View.GONE);
        }
        obj = this.tertiary;
        if (obj != null) {
            contentOverlay = (View) obj;
            contentOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Reads class names from the bundle keys whose string value equals the library tag string,
     * keeps those that implement Initializer in the secondary set, then initializes every class in
     * that set with one shared cycle-tracking set. The set outlives the call, so classes found
     * earlier are visited again but come back from initModule's cache. A null bundle does nothing,
     * and a class that cannot be loaded is rethrown wrapped in AppException.
     */
    public void loadModules(Bundle moduleInfo) {
        HashSet<Class> moduleSet = (HashSet<Class>) this.secondary;
        String libraryTag = ((Context) this.tertiary).getString(2131820578);
        try {
            if (moduleInfo != null) {
                HashSet<Class> seen = new HashSet<>();
                for (String className : moduleInfo.keySet()) {
                    // getString with a null default makes keys with no string value compare
                    // unequal to the tag.
                    if (libraryTag.equals(moduleInfo.getString(className, null))) {
                        Class<?> clazz = Class.forName(className);
                        if (Initializer.class.isAssignableFrom(clazz)) {
                            moduleSet.add(clazz);
                        }
                    }
                }

                for (Class module : moduleSet) {
                    initModule(module, seen);
                }
            }
        } catch (ClassNotFoundException e) {
            throw new AppException(e);
        }
    }

    /**
     * Creates one Initializer's value after its dependencies, depth first, and caches it in the
     * primary map; seen holds the classes on the current path, and meeting one again is a cycle.
     * Example: A depends on B and B on A; initModule(A) adds A, recurses into B, which finds A in
     * seen and throws. That IllegalStateException comes from a call inside A's try block, so A's
     * caller receives it wrapped in AppException.
     */
    public Object initModule(Class moduleClass, HashSet seen) {
        HashMap<Class, Object> initialized = (HashMap) this.primary;
        boolean traceEnabled = UpdateSupport.isTraceEnabled();
        try {
            if (traceEnabled) {
                UpdateSupport.beginTraceSection(moduleClass.getSimpleName());
            }
            if (seen.contains(moduleClass)) {
                throw new IllegalStateException(
                        "Cannot initialize " + moduleClass.getName() + ". Cycle detected.");
            } else if (initialized.containsKey(moduleClass)) {
                // A class created earlier is returned from the cache without building it again.
                return initialized.get(moduleClass);
            } else {
                seen.add(moduleClass);
                try {
                    Initializer module =
                            (Initializer) moduleClass.getDeclaredConstructor().newInstance(null);
                    List<Class> dependencies = module.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class dep : dependencies) {
                            // Already created dependencies are skipped; the recursive call's
                            // result is not used here because it also lands in the cache.
                            if (!initialized.containsKey(dep)) {
                                initModule(dep, seen);
                            }
                        }
                    }
                    // create receives the application context held in tertiary.
                    Object d = module.create((Context) this.tertiary);
                    // Removing the class after creation lets two modules share a dependency
                    // without that counting as a cycle; the second one finds it in the cache.
                    seen.remove(moduleClass);
                    initialized.put(moduleClass, d);
                    return d;
                } catch (Throwable e) {
                    throw new AppException(e);
                }
            }
        } finally {
            Trace.endSection();
        }
    }

    /**
     * Styled-attribute form: resolves the attribute's resource id through
     * BaseCallAction.findColorStateList with the stored context, falling back to the TypedArray's
     * own value when there is no resource id, such as an inline color, or when that lookup returns
     * null.
     */
    public ColorStateList getColorStateList(int index) {
        TypedArray temp = (TypedArray) this.primary;
        if (temp.hasValue(index)) {
            int resourceId = temp.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList csl = BaseCallAction.findColorStateList((Context) this.tertiary, resourceId);
                if (csl != null) {
                    return csl;
                }
            }
        }
        return temp.getColorStateList(index);
    }

    /**
     * Same resolution as getColorStateList through ArrayMapper.getDrawable, except that its result
     * is returned even when null; the TypedArray's own drawable is used only when there is no
     * resource id.
     */
    public Drawable getDrawable(int index) {
        TypedArray temp = (TypedArray) this.primary;
        if (temp.hasValue(index)) {
            int resourceId = temp.getResourceId(index, 0);
            if (resourceId != 0) {
                return ArrayMapper.getDrawable((Context) this.tertiary, resourceId);
            }
        }
        return temp.getDrawable(index);
    }

    /**
     * Loads the drawable through the shared DrawableManager's resource manager while holding the
     * manager's lock; unlike getDrawable it returns null when the attribute has no resource id
     * instead of asking the TypedArray.
     */
    public Drawable getCachedDrawable(int index) {
        TypedArray temp = (TypedArray) this.primary;
        if (temp.hasValue(index)) {
            int resourceId = temp.getResourceId(index, 0);
            if (resourceId != 0) {
                DrawableManager manager = DrawableManager.get();
                Context context = (Context) this.tertiary;
                synchronized (manager) {
                    ResourceManagerInternal rm = manager.resourceManager;
                    return rm.getDrawable(context, resourceId);
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the attribute has no font resource or the context is restricted; otherwise
     * ResourcesCompat.getFont loads it with the given style and callback.
     */
    public Typeface getFont(int index, int style, FontLoadCallback cb) {
        int id = ((TypedArray) this.primary).getResourceId(index, 0);
        if (id == 0) {
            return null;
        }
        // One TypedValue is created on first use and kept in secondary, so repeated font lookups
        // reuse it.
        TypedValue tv = (TypedValue) this.secondary;
        if (tv == null) {
            tv = new TypedValue();
            this.secondary = tv;
        }
        Context context = (Context) this.tertiary;
        if (context.isRestricted()) return null;
        return ResourcesCompat.getFont(context, id, tv, style, cb);
    }

    /**
     * Matcher form: the group list is created on the first call with this helper and kept in
     * tertiary, so later calls return the same list.
     */
    public List getItems() {
        MatcherGroupList cl = (MatcherGroupList) this.tertiary;
        if (cl == null) {
            cl = new MatcherGroupList(this);
            this.tertiary = cl;
        }
        return cl;
    }

    /**
     * Emoji form (tertiary GlyphCache): reports whether the cache's paint can draw the text in
     * [start,end), storing the answer in the low two bits of input.cachedIndex so the paint is
     * asked only once per entry. Example: cachedIndex 4 means unknown; a glyph found makes it 6,
     * and 6 & 3 = 2 returns true.
     */
    public boolean hasGlyph(CharSequence text, int start, int end, CodepointTable input) {
        if ((input.cachedIndex & 3) == 0) {
            // Calculate Emoji support
            GlyphCache cache = (GlyphCache) this.tertiary;
            BaseMapIterator reader = input.getAccessor();
            int offset = reader.getShortAt(8);
            if (offset != 0) {
                ((ByteBuffer) reader.backing).getShort(offset + reader.currentIndex);
            }
            cache.getClass();
            ThreadLocal<StringBuilder> stringBuilders = GlyphCache.builderCache;
            // One StringBuilder per thread is reused for every call; setLength(0) clears what an
            // earlier call left.
            if (stringBuilders.get() == null) {
                stringBuilders.set(new StringBuilder());
            }
            StringBuilder builder = (StringBuilder) stringBuilders.get();
            builder.setLength(0);
            for (int i = start; i < end; i++) {
                builder.append(text.charAt(i));
            }
            boolean hasGlyph = cache.paint.hasGlyph(builder.toString());

            // Cache the result: bit 2 = has glyph, bit 1 = no glyph, bit 4 kept
            int preserved = input.cachedIndex & 4;
            input.cachedIndex = hasGlyph ? preserved | 2 : preserved | 1;
        }

        return (input.cachedIndex & 3) == 2;
    }

    /**
     * Drawer state: false when secondary holds no view.
     */
    public boolean isVisible() {
        View v = (View) this.secondary;
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    /** The drawer layout's state: whether its view is showing (see isVisible). */
    public Object getState() {
        return isVisible();
    }

    /**
     * Hides the overlays, then runs the menu action either directly or posted
     * to the activity's dispatcher, depending on the action and the layout.
     */
    public void handleMenuAction(DrawerItem item) {
        RadioActivity activity = (RadioActivity) this.primary;

        // When the fragment manager has already saved state nothing happens, not even hiding the
        // overlays.
        if (activity.fragmentManager().isStateSaved()) {
            return;
        }

        // Overlays are hidden before the action runs, whether it runs now or later.
        hideViews();

        boolean isTablet = RadioUtils.isTabletLayout(activity);
        int ordinal = item.ordinal();
        // The cases are DrawerItem ordinals, so reordering the enum changes the routing. 0, 1, 2
        // and 10 run at once on tablets and are posted otherwise; 5, 6 and 7 are always posted;
        // the rest run at once.
        switch (ordinal) {
            case 0:
            case 1:
            case 2:
            case 10:
                if (isTablet) {
                    performMenuAction(item);
                    return;
                }
                break;
            case 5:
            case 6:
            case 7:
                break;
            default:
                performMenuAction(item);
                return;
        }

        // Deferred actions are wrapped with this helper and the item and posted to the activity's
        // main handler, so they run after the current message finishes.
        activity.mainHandler.post(new TaskCallRunnable(new TaskDispatcher5(this, item, (byte) 7), (byte) 0));
    }

    public void performMenuAction(DrawerItem item) {
        // Dispatches on the item's ordinal; a case that breaks leaves the switch having done
        // nothing, and an ordinal outside 0 to 12 goes to Errors.noWhenBranchMatched.
        switch (item.ordinal()) {
            case 0: {
                // Tablets show the call log in the secondary panel; phones open it through the
                // activity.
                boolean tablet = RadioUtils.isTabletLayout((RadioActivity) primary);
                RadioActivity act = (RadioActivity) primary;
                if (tablet) {
                    RadioUtils.showSecondaryPanel(act, "call_log");
                    return;
                }
                act.showCallLog(false);
                return;
            }

            case 1: {
                boolean isTablet = RadioUtils.isTabletLayout((RadioActivity) primary);
                RadioActivity act = (RadioActivity) primary;
                if (isTablet) {
                    RadioUtils.showSecondaryPanel(act, "memories");
                    return;
                }
                View overlay = act.contentOverlay;
                // On phones the overlay container must exist; without it nothing is shown.
                if (overlay == null) break;
                overlay.setVisibility(View.VISIBLE);

                RadioSettings cfg = AppLocator.getApp(act).settings;
                // The list opens read only unless settings exist and report ready.
                boolean isEditable = (cfg != null && cfg.isReady());
                Fragment2 fragment = new ZoneListFragment();
                Pair2[] pairArray = new Pair2[1];
                Boolean readOnly = !isEditable;
                pairArray[0] = new Pair2("read_only", readOnly);
                fragment.setArguments(ArrayMapper.bundleOf(pairArray));

                SavedStateHolder fm = act.fragmentManager();
                PanelTransaction transaction = new PanelTransaction(fm);
                // The fragment replaces whatever is in the container, under the tag memories.
                transaction.replace(2131296534, fragment, "memories");
                transaction.commit();
                return;
            }

            case 2: {
                boolean isTablet = RadioUtils.isTabletLayout((RadioActivity) primary);
                RadioActivity act = (RadioActivity) primary;
                if (isTablet) {
                    RadioUtils.showSecondaryPanel(act, "repeaters");
                    return;
                }

                View overlay = act.contentOverlay;
                if (overlay == null) break;
                overlay.setVisibility(View.VISIBLE);
                RadioUtils.showRepeatersPanel(act, 2131296534);
                return;
            }

            case 3: {
                RadioActivity activity = (RadioActivity) primary;
                RadioScreen driver = AppLocator.getApp(activity).radioScreen;
                // Without a radio screen, or with one whose queue is UNSUPPORTED, a toast is shown
                // and no keypad opens.
                if (driver == null) {
                    Toast.makeText(activity, activity.getString(2131822184), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (driver.getQueue() == InjectionMode.UNSUPPORTED) {
                    Toast.makeText(activity, activity.getString(2131822111), Toast.LENGTH_SHORT).show();
                    return;
                }
                ActivityHandle handle = new ActivityHandle(activity);
                FeatureState feature = new FeatureState(driver, handle);
                // Start and stop are wrapped as tasks bound to the feature state and handed to the
                // keypad controller along with the feature's events.
                CommandTask onStart = new CommandTask(0, feature, FeatureState.class, "start", "start()Z", 0, (byte) 14);
                CommandTask onStop = new CommandTask(0, feature, FeatureState.class, "stop", "stop()V", 0, (byte) 15);
                KeypadEvents events = feature.events;
                KeypadController keypad = new KeypadController(activity, onStart, onStop, events);
                KeypadHost session = keypad.session;
                CommandTask onDismiss = new CommandTask(0, session, KeypadHost.class, "dismiss", "dismiss()V", 0, (byte) 8);

                AlertBuilder builder = new AlertBuilder(activity);
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setPadding(keypad.dp(20), keypad.dp(16), keypad.dp(20), keypad.dp(8));

                EditText input = new EditText(activity);
                input.setHint(input.getContext().getString(2131821062));
                // The input filter decides which characters are accepted; size, typeface, colors
                // and padding come from resources and theme attributes.
                input.setInputType(528385);
                input.setFilters(new InputFilter[]{new KeypadInputFilter()});
                input.setTextSize(TypedValue.COMPLEX_UNIT_PX, input.getResources().getDimension(2131166361));
                input.setTypeface(Typeface.MONOSPACE);
                input.setGravity(17);
                input.setBackgroundColor(AppConfig.resolveColor(input.getContext(), com.tordavio.radio.R.attr.colorSurface));
                input.setTextColor(AppConfig.resolveColor(input.getContext(), com.tordavio.radio.R.attr.themeTextPrimary));
                input.setPadding(keypad.dp(12), keypad.dp(10), keypad.dp(12), keypad.dp(10));
                keypad.inputField = input;
                LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(-1, -2);
                inputParams.bottomMargin = keypad.dp(12);
                layout.addView(input, inputParams);

                GridLayout grid = new GridLayout(activity);
                grid.setColumnCount(4);
                grid.setRowCount(4);
                // Each row is a list of pairs of a Character key and its label; buttons are stored
                // in keypad.buttons keyed by that character.
                Iterator rows = keypad.keyRows.iterator();
                while (rows.hasNext()) {
                    for (Pair2 key : (List<Pair2>) rows.next()) {
                        Character keyChar = (Character) key.first;
                        char keyValue = keyChar;
                        String label = (String) key.second;
                        Button button = new Button(activity);
                        button.setText(label);
                        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, button.getResources().getDimension(2131166360));
                        button.setTypeface(Typeface.DEFAULT_BOLD);
                        KeypadController.styleKey(button, false);
                        button.setPadding(0, keypad.dp(10), 0, keypad.dp(10));
                        button.setAllCaps(false);
                        button.setOnClickListener(new KeyClickListener(keypad, keyValue));
                        button.setOnLongClickListener(new KeyLongClickListener(keypad, keyValue));
                        keypad.buttons.put(keyChar, button);
                        GridLayout.LayoutParams cellParams = new GridLayout.LayoutParams();
                        // Width 0 with column weight 1.0 makes the four columns share the grid's
                        // width.
                        cellParams.width = 0;
                        cellParams.height = -2;
                        cellParams.columnSpec = GridLayout.spec(Integer.MIN_VALUE, 1.0F);
                        cellParams.setMargins(keypad.dp(3), keypad.dp(3), keypad.dp(3), keypad.dp(3));
                        grid.addView(button, cellParams);
                    }
                }
                layout.addView(grid);

                String title = activity.getString(2131820911);
                ((AlertParams) builder.target).title = title;
                ScrollView scroll = new ScrollView(activity);
                scroll.addView(layout);
                builder.setView(scroll);
                // The builder's buttons get null listeners; real handling is attached after the
                // dialog exists.
                builder.setPositiveButton(2131820674, null);
                builder.setNeutralButton(2131820610, null);
                builder.setNegativeButton(2131820832, null);
                AppAlertDialog dialog = builder.create();
                // create() is called before getButton so the buttons can be looked up; both
                // lookups are null-checked.
                dialog.create();

                Button positive = dialog.getButton(-1);
                if (positive != null) {
                    positive.setBackgroundColor(positive.getContext().getColor(2131101096));
                    positive.setTextColor(positive.getContext().getColor(2131101015));
                    positive.setOnClickListener(new EditSubmitListener(keypad, (byte) 0));
                }
                // The keypad receives the positive and neutral buttons even when they are null.
                keypad.primaryButton = positive;
                Button neutral = dialog.getButton(-3);
                if (neutral != null) {
                    neutral.setOnClickListener(new EditSubmitListener(keypad, (byte) 1));
                }
                keypad.secondaryButton = neutral;
                // Dismissing the dialog runs the session's dismiss task.
                dialog.setOnDismissListener(new DismissHandler2(onDismiss, (byte) 1));
                dialog.show();
                return;
            }

            case 4: {
                SessionHolder holder = ((RadioActivity) primary).sessionHolder;
                CancelToken token = (CancelToken) holder.token;
                // No active token means nothing to cancel; otherwise the holder is cancelled, the
                // token flagged and the controller, when present, stopped with true.
                if (token == null) break;
                holder.cancel();
                token.cancelled = true;
                AppController controller = (AppController) holder.controller;
                if (controller != null) {
                    controller.stop(true);
                    return;
                }
                break;
            }

            case 5: {
                LayoutState nav = ((RadioActivity) primary).fragmentRouter;
                RadioActivity host = nav.activity;
                ActionFunction callback = new ActionFunction((byte) 10);
                // When the feature gate refuses, nothing is navigated; the callback goes to the
                // gate.
                if (!host.featureGate.isAllowed("Community", callback)) {
                    break;
                }
                CommunityTask replacement = new CommunityTask(nav, /* state= */ null, (byte) 0);
                nav.navigate(replacement, "community");
                return;
            }

            case 6: {
                ((RadioActivity) primary).fragmentRouter.navigate("satellites", new ActionFunction((byte) 11));
                return;
            }

            case 7: {
                LayoutState nav = ((RadioActivity) primary).fragmentRouter;
                RadioActivity host = nav.activity;
                ActionFunction callback = new ActionFunction((byte) 8);
                if (!host.featureGate.isAllowed("Propagation", callback)) {
                    break;
                }
                ActionTask2 replacement = new ActionTask2(nav, (byte) 23);
                nav.navigate(replacement, "propagation");
                return;
            }

            case 8: {
                RadioActivity act = (RadioActivity) primary;
                // Opens a web page dialog restricted to one allowed host, with geolocation prompts
                // handled through the activity's pttButtonController helper.
                List allowedHosts = CollectionUtils2.listOf("noaa.gov");
                ActionFunction callback = new ActionFunction((byte) 5);
                RadioUiHelper uiHelper = act.pttButtonController;
                GeolocationPromptHandler promptHandler =
                        new GeolocationPromptHandler(uiHelper);

                new WebPageDialog(
                        act,
                        "https://inws.ncep.noaa.gov/report/",
                        allowedHosts,
                        null,
                        callback,
                        promptHandler,
                        null,
                        null,
                        null,
                        7176
                ).show();
                return;
            }

            case 9: {
                AppController controller = ((RadioActivity) primary).appController;
                PendingAppUpdate update = controller.getAppVersionInfo();
                // No pending update does nothing; otherwise the update task is queued under the
                // key update.
                if (update == null) break;
                RadioApp app = AppLocator.getApp((RadioActivity) controller.first);
                ((DeferredQueue) controller.second).offer(new TaskRunnable(controller, update, app, (byte) 10), "update");
                return;
            }

            case 10: {
                boolean tablet = RadioUtils.isTabletLayout((RadioActivity) primary);
                RadioActivity act = (RadioActivity) primary;
                if (tablet) {
                    RadioUtils.showSecondaryPanel(act, "settings");
                    return;
                }
                BaseCallAction.startSettingsForPhone(act, /* initialTab= */ null);
                return;
            }

            case 11: {
                RadioActivity act = (RadioActivity) primary;
                SendLogsCallback primaryCallback = new SendLogsCallback(this, (byte) 0);
                SendLogsCallback secondaryCallback = new SendLogsCallback(this, (byte) 1);
                RadioApp app = AppLocator.getApp(act);
                // Log sending runs on the background worker with two callbacks built from this
                // helper.
                app.bgWorker.execute(new BackgroundJob(app, act, primaryCallback, secondaryCallback, (byte) 0));
                return;
            }

            case 12: {
                RadioApp app = AppLocator.getApp((RadioActivity) primary);
                // Exit path: the hardware key owner is released, settings saved and playback and
                // Bluetooth PTT stopped before the connection state is checked.
                PttArbiter hk = ((RadioActivity) primary).hardwareKeyReceiver;
                if (hk != null) {
                    hk.releaseOwner("released_teardown");
                }
                app.saveSettings();
                RadioScreen d = app.radioScreen;
                if (d != null) d.stopPlayback();
                app.getBtPtt().stopAll();

                ConnectionState3 state = app.getConnectionManager().status.state;
                RadioScreen current = app.radioScreen;
                boolean connected = current != null && current.isConnected();
                // Only when the connection manager reports DISCONNECTED and the radio screen is
                // not connected does the app shut down at once: audio released, Bluetooth PTT
                // released and cleared, keepRunning set false and the foreground service stopped.
                // Otherwise a confirmation dialog is shown whose positive listener gets the app.
                if (state == ConnectionState3.DISCONNECTED && !connected) {
                    AudioSession audio = app.audioSession;
                    if (audio != null) {
                        audio.release();
                    }
                    app.saveSettings();
                    RadioScreen driver = app.radioScreen;
                    if (driver != null) {
                        driver.stopPlayback();
                    }
                    app.getBtPtt().stopAll();
                    app.getBtPtt().release();
                    app.getBtPtt().activeSession = null;
                    app.keepRunning = false;
                    app.stopService(new Intent(app, RadioForegroundService.class));
                    return;
                }

                AlertBuilder builder = new AlertBuilder(((RadioActivity) primary));
                builder.setTitle(2131820932);
                builder.setMessage(2131820870);
                builder.setPositiveButton(2131820659, new ConfirmClickListener(app, (byte) 0));
                builder.setNegativeButton(2131820832, null);
                builder.show();
                return;
            }
            default:
                Errors.noWhenBranchMatched();
                return;
        }
    }

    /**
     * Map and community form (primary Fragment2, secondary CompatWrapper): checks that the wrapped
     * fragment can act, finds its API client and runs the contact change on the background worker.
     * Type 17 wraps a CommunityFragment and asks canLoad; every other type wraps a MapFragment
     * that must be added and have ready settings.
     */
    public void dispatchAction(ChangeType action, String callsign, boolean isDel, Transform cb) {
        CompatWrapper coordinator = (CompatWrapper) this.secondary;
        boolean isEnabled;

        switch (coordinator.type) {
            case 17:
                isEnabled = ((CommunityFragment) coordinator.target).canLoad();
                break;

            default: {
                Fragment2 fragment = (MapFragment) coordinator.target;
                isEnabled = false;
                if (fragment.isAdded()) {
                    RadioSettings config = AppLocator.getApp(fragment.getActivity()).settings;
                    isEnabled = config != null && config.isReady();
                }
                break;
            }
        }

        if (!isEnabled) {
            return;
        }

        RadioApiClient api = null;
        switch (coordinator.type) {
            case 17: {
                Context context0 = ((CommunityFragment) coordinator.target).getContext();
                if (context0 != null) {
                    api = AppLocator.getApp(context0).apiClient;
                }
                break;
            }

            default: {
                Context context = ((MapFragment) coordinator.target).getContext();
                if (context != null) {
                    api = AppLocator.getApp(context).apiClient;
                }
                break;
            }
        }

        // No context on the wrapped fragment means no client, and nothing is sent.
        if (api == null) return;

        // Locale.ROOT keeps the lowercase slug independent of the device language. Example: a
        // constant named FOO_BAR becomes foo_bar.
        String slug = action.name().toLowerCase(Locale.ROOT);
        // The worker comes from the activity of the fragment in primary, not from the wrapped
        // fragment.
        AppLocator.getApp(((Fragment2) primary).getActivity())
                .bgWorker
                .execute(new ContactChangeTask(cb, api, slug, this, action, isDel, callsign));
    }

    /**
     * Emoji form (secondary AppController whose third field is the trie root): walks [start,end)
     * by code point and passes each complete emoji sequence to filter, returning
     * filter.getValue(). At most maxEmojiCount sequences are reported, and filter returning false
     * stops the scan; when skipGlyphCheck is false, sequences the font can already draw are passed
     * over.
     */
    public Object findEmojiMatches(
            CharSequence text, int start, int end, int maxEmojiCount, boolean skipGlyphCheck, TextFilter filter) {
        EmojiMatcher matcher = new EmojiMatcher((TrieNode) ((AppController) secondary).third);

        int codePoint = Character.codePointAt(text, start);
        int emojiCount = 0;
        boolean keepGoing = true;
        outer:
        while (true) {
            // tempStart marks where the current candidate began; a failed candidate restarts one
            // code point after it.
            int tempStart = start;
            while (start < end && emojiCount < maxEmojiCount && keepGoing) {
                TrieNode nextMatcherNode = (TrieNode) matcher.currentNode.children.get(codePoint);
                // 1 = reset and skip, 2 = advance, 3 = flush a match
                int action;
                if (matcher.state != 2) {
                    // Outside a match, a code point with no child resets; one with a child starts
                    // a candidate at depth 1.
                    if (nextMatcherNode == null) {
                        matcher.reset();
                        action = 1;
                    } else {
                        matcher.state = 2;
                        matcher.currentNode = nextMatcherNode;
                        matcher.currentDepth = 1;
                        action = 2;
                    }
                } else if (nextMatcherNode != null) {
                    matcher.currentNode = nextMatcherNode;
                    matcher.currentDepth++;
                    action = 2;
                } else if (codePoint == 65038) {
                    matcher.reset();
                    action = 1;
                } else if (codePoint != 65039) {
                    TrieNode current = matcher.currentNode;
                    if (current.value != null) {
                        // A one-code-point match counts only when isTailValid agrees; longer ones
                        // count as soon as their node has a value.
                        if (matcher.currentDepth == 1) {
                            if (!matcher.isTailValid()) {
                                matcher.reset();
                                action = 1;
                            } else {
                                matcher.flushNode = matcher.currentNode;
                                matcher.reset();
                                action = 3;
                            }
                        } else {
                            matcher.flushNode = current;
                            matcher.reset();
                            action = 3;
                        }
                    } else {
                        matcher.reset();
                        action = 1;
                    }
                } else {
                    action = 2;
                }

                matcher.lastCodepoint = codePoint;
                if (action == 1) {
                    // Restarts from the code point after tempStart, so every position is tried as
                    // a start.
                    start = Character.charCount(Character.codePointAt(text, tempStart)) + tempStart;
                    if (start < end) {
                        codePoint = Character.codePointAt(text, start);
                    }
                    continue outer;
                } else if (action == 2) {
                    start = Character.charCount(codePoint) + start;
                    if (start < end) {
                        codePoint = Character.codePointAt(text, start);
                    }
                } else {
                    // The flushed range is [tempStart,start); start is not advanced, so the code
                    // point that ended the match begins the next candidate. Example: with a trie
                    // entry c1 c2, the text x c1 c2 z resets at x, reaches depth 2 at c2, flushes
                    // [1,3) when z has no child, then starts again at z.
                    if (!skipGlyphCheck && hasGlyph(text, tempStart, start, matcher.flushNode.value)) {
                        continue outer;
                    }
                    // Only matches that reach the filter count toward maxEmojiCount, and its
                    // return value decides whether scanning goes on.
                    keepGoing = filter.filter(text, tempStart, start, matcher.flushNode.value);
                    emojiCount++;
                    continue outer;
                }
            }

            // A match still open when the range ends or a limit stops the loop is reported under
            // the same rules, but here the filter's result is not used.
            if (matcher.state == 2
                    && matcher.currentNode.value != null
                    && (matcher.currentDepth > 1 || matcher.isTailValid())
                    && emojiCount < maxEmojiCount
                    && keepGoing
                    && (skipGlyphCheck || !hasGlyph(text, tempStart, start, matcher.currentNode.value))) {
                filter.filter(text, tempStart, start, matcher.currentNode.value);
            }
            return filter.getValue();
        }
    }

    /**
     * Releases the TypedArray; the styled-attribute getters must not be used afterwards.
     */
    public void recycle() {
        ((TypedArray) this.primary).recycle();
    }

    /**
     * Fragment form: asks for confirmation before acting on url, which is formatted into the
     * message and handed to the positive listener; the shown dialog joins the Disposables.
     */
    public void showConfirmDialog(String url) {
        Context context = ((Fragment2) this.primary).getContext();
        if (context == null) {
            return;
        }

        Disposables compositeDisposable = (Disposables) this.tertiary;
        AlertBuilder builder = new AlertBuilder(context);
        AlertParams params = (AlertParams) builder.target;
        params.title = context.getString(2131820935);
        params.message = context.getString(2131820873, url);

        builder.setPositiveButton(
                context.getString(2131820662), new ClickListener2(this, url));
        builder.setNegativeButton(context.getString(2131820832), null);
        compositeDisposable.add(builder.show());
    }

    /**
     * Terms form (tertiary Transform): POSTs the accepted terms version with the app version to
     * /terms/accept on the given client. Success applies the key terms_accept_pending through
     * tertiary; failures are logged and reported.
     */
    public void acceptTerms(RadioApiClient sync, String version) {
        try {
            // With no client the request is skipped and tertiary is not called.
            if (sync == null) {
                Logger.log('W', "UR-SYNC", "Terms accept deferred: no sync client");
                return;
            }

            JSONObject body = new JSONObject();
            body.put("terms_version", version);
            body.put("app_version", "26.10.107");

            ApiResponse result = sync.executeRequest(sync.buildUrl("/terms/accept", null), "POST", body);

            if (result.success) {
                ((Transform) this.tertiary).apply("terms_accept_pending");
                return;
            }

            String message = result.message;
            Logger.log('W', "UR-SYNC", "Terms accept POST failed: HTTP %d %s",
                    new Object[]{result.statusCode, message == null ? "" : message});

            // Non-HTTP failures send a diagnostic event and return without touching tertiary or
            // the error reporter.
            if (result.errorKind != ErrorKind.HTTP) {
                Pair2[] fields = new Pair2[2];
                fields[0] = new Pair2("code", "sync_terms_accept_failed");
                fields[1] = new Pair2("message", result.message);
                DiagReporter.reportEvent("sync_failure", fields);
                return;
            }

            // 401, 403, 429 and server errors do not take this path.
            int code = result.statusCode;
            // Example: 404 applies the key as on success while 503 does not; every HTTP failure
            // still goes on to the error report below.
            if (code != 401 && code != 403 && code != 429 && code < 500) {
                ((Transform) this.tertiary).apply("terms_accept_pending");
            }

            String bodyPrev = result.message;
            if (bodyPrev == null) bodyPrev = "";
            // The report text is HTTP, the status code and the message, trimmed, so a missing
            // message leaves no trailing space.
            String msg = TextUtils2.trim(
                            "HTTP " + result.statusCode + " " + bodyPrev)
                    .toString();
            RadioApp current = RadioApp.instance;
            // Without a running app instance the failure is only logged.
            if (current == null) {
                Logger.log('E', "UR-SYNC", "sync_terms_accept_failed");
                return;
            }
            Logger.log('E', "UR-SYNC", "sync_terms_accept_failed");
            ErrorReporter.report(
                    current,
                    "UR-SYNC",
                    "sync_terms_accept_failed",
                    msg,
                    false,
                    null,
                    32
            );
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged, including the checked JSONException that
            // JSONObject.put declares, without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Checking the switch from code also refreshes its state description.
     */
    public void setSwitchChecked(boolean checked) {
        ((MaterialSwitch) this.secondary).setChecked(checked);
        announceSwitchState();
    }

    /**
     * Row form (primary row view, secondary label, tertiary description): sets the label to a
     * formatted string of the unit text and the description, and the row's state description to
     * match isUnit.
     */
    public void updateStatusText(boolean isUnit) {
        View contentOverlay = (View) this.primary;
        Context context = contentOverlay.getContext();

        int unitRes = isUnit ? 2131821090 : 2131821091;
        Object[] args = new Object[2];
        args[0] = context.getString(unitRes);
        args[1] = (String) this.tertiary;
        ((TextView) this.secondary).setText(context.getString(2131821636, args));

        int descRes = isUnit ? 2131821191 : 2131821180;
        ViewHelper.setStateDescription(contentOverlay, context.getString(descRes));
    }

    /**
     * kind 20 registers two result launchers with handlers 0 and 1 and keeps them in secondary and
     * tertiary, leaving primary null; any other kind keeps only the activity in primary, the form
     * the menu methods use.
     */
    public RadioUiHelper(RadioActivity activity, byte kind) {
        switch (kind) {
            case 20: {
                ResultContract contract = new ResultContract((byte) 0);
                secondary = activity.registerLauncher(new ResultHandler(this, (byte) 0), contract);
                ResultContract contract1 = new ResultContract((byte) 1);
                tertiary = activity.registerLauncher(new ResultHandler(this, (byte) 1), contract1);
                return;
            }
            default:
                primary = activity;
                return;
        }
    }

    public RadioUiHelper(Context context, TypedArray attrs) {
        this.tertiary = context;
        this.primary = attrs;
    }

    /**
     * Runnable form: a CopyOnWriteArrayList in tertiary, a map in primary and the runnable in
     * secondary.
     */
    public RadioUiHelper(Runnable runnable) {
        tertiary = new CopyOnWriteArrayList<>();
        primary = new HashMap<>();
        secondary = runnable;
    }

    /**
     * Fragment form used by the dialog methods; each helper owns a fresh Disposables.
     */
    public RadioUiHelper(Fragment2 fragment, CompatWrapper wrapper) {
        primary = fragment;
        secondary = wrapper;
        tertiary = new Disposables();
    }

    /**
     * Switch form: clicks go to the background view, the accessibility delegate reports it with
     * the Switch role, and the description is set once here so it is correct before the first
     * toggle.
     */
    public RadioUiHelper(View background, MaterialSwitch switchWidget, Transform callback) {
        primary = background;
        secondary = switchWidget;
        this.tertiary = callback;
        background.setOnClickListener(new ViewClickHandler(this, (byte) 13));
        StateProvider stateProvider = new StateProvider(this, (byte) 4);
        ViewHelper.setAccessibilityDelegateCompat(background, new RoleAccessibilityDelegate(stateProvider, "android.widget.Switch"));
        announceSwitchState();
    }

    /**
     * Row form: the row takes clicks for callback and is marked as a button; the label's content
     * description is the description updateStatusText also uses.
     */
    public RadioUiHelper(View row, TextView label, String description, Task callback) {
        primary = row;
        secondary = label;
        this.tertiary = description;
        row.setOnClickListener(new ActionClickListener(callback, (byte) 1));
        RadioUtils.markAsButton(row);
        label.setContentDescription(description);
    }

    public RadioUiHelper(Object first, Object second, Object third) {
        primary = first;
        secondary = second;
        tertiary = third;
    }

    /**
     * Matcher form; tertiary stays null until getItems creates the group list.
     */
    public RadioUiHelper(Matcher matcher, CharSequence input) {
        primary = matcher;
        secondary = input;
    }

    /**
     * Empty form filled in by getInstance.
     */
    public RadioUiHelper() {}

    /**
     * The cast to T is unchecked and erased, so the original throwable is thrown as is while the
     * method declares no checked exception; the RuntimeException return type lets callers write
     * throw sneakyThrow(e).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
