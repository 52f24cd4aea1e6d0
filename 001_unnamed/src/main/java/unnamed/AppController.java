/*
 * Holds four untyped slots whose meaning is fixed by the constructor that filled them, and each
 * group of methods casts the slots back to the types its constructor stored. The groups are a
 * fragment store keyed by who, a timeout-record scheduler driving a main-looper Handler, a 90-bin
 * loudness histogram, a lag tracker over 160-sample PCM blocks, and a queue of ValueSpec items
 * dispatched one at a time. Others are update and auth prompts for a RadioActivity, a cache of
 * closeable services, and a code point table read from typeface metadata. A method used on an
 * instance built by another constructor meets slots of the wrong type or null, so callers must
 * pair methods with their matching constructor.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

// Shared holder whose four slots take different roles depending on the constructor used.
public final class AppController {
    /**
     * Filled lazily by getInstance with a mode 10 instance, so it carries the lock object and
     * main-looper Handler that the timeout methods use.
     */
    public static AppController instance;
    /**
     * Mode-dependent, for example the metadata reader, lock object, added-fragment list, per-bin
     * counts, SampleBuffer, activity, ImportBatch, service store or ActionMode callback; final, so
     * it never changes after construction.
     */
    public final Object first;
    /**
     * Mode-dependent partner of first, such as the timeout Handler, the active-fragment map, the
     * per-bin energy sums or the surrogate char array; also final.
     */
    public final Object second;
    /**
     * Reassigned by several methods: the current TimeoutRecord (cleared by stop and flushPending),
     * or the pending batch list swapped by commitPendingBatch, depending on mode.
     */
    public Object third;
    /**
     * Also reassigned: the queued next TimeoutRecord, the in-flight ProviderResult (null means
     * nothing is dispatched), the lazily built UpdateController, or the running batch size reset
     * by commitPendingBatch.
     */
    public Object fourth;

    /**
     * Reads the metadata's code point list and fills two structures: second gets each entry's code
     * point, and third gets a TrieNode into which every entry is inserted. An entry with an empty
     * codepoint sequence stops construction through Errors.fail.
     */
    public AppController(Typeface typeface, DefaultSettings metadata) {
        this.fourth = typeface;
        this.first = metadata;
        this.third = new TrieNode(1024);
        // getShortAt yields the field's offset inside the table, with 0 meaning the field is
        // absent, which is treated as an empty list.
        int listOffset = metadata.getShortAt(6);
        int indexCount;
        if (listOffset != 0) {
            int fieldPos = listOffset + metadata.currentIndex;
            // The int stored at the field is a relative offset: adding it to the field position
            // gives the vector, whose first int is its element count. For instance a field at 40
            // holding 24 puts the vector at 64.
            int vectorPos = ((ByteBuffer) metadata.backing).getInt(fieldPos) + fieldPos;
            indexCount = ((ByteBuffer) metadata.backing).getInt(vectorPos);
        } else {
            indexCount = 0;
        }
        // Two chars per entry leave room for a surrogate pair, so entry i occupies indices i*2 and
        // i*2+1.
        second = new char[indexCount * 2];

        int sizeOffset = metadata.getShortAt(6);
        int size;
        if (sizeOffset != 0) {
            int fieldPos = sizeOffset + metadata.currentIndex;
            int vectorPos = ((ByteBuffer) metadata.backing).getInt(fieldPos) + fieldPos;
            size = ((ByteBuffer) metadata.backing).getInt(vectorPos);
        } else {
            size = 0;
        }
        for (int i = 0; i < size; i++) {
            CodepointTable table = new CodepointTable(this, i);
            BaseMapIterator reader = table.getAccessor();
            int idOffset = reader.getShortAt(4);
            // Character.toChars writes one char for a code point up to U+FFFF and two surrogates
            // above it, so U+0041 leaves slot i*2+1 at its default 0 while U+1F600 fills both
            // slots.
            Character.toChars(idOffset != 0 ? ((ByteBuffer) reader.backing).getInt(idOffset + reader.currentIndex) : 0,
                    (char[]) second, i * 2);
            BaseMapIterator reader2 = table.getAccessor();
            int lengthOffset = reader2.getShortAt(16);
            int codepointsLength;
            if (lengthOffset != 0) {
                int fieldPos = lengthOffset + reader2.currentIndex;
                int vectorPos = ((ByteBuffer) reader2.backing).getInt(fieldPos) + fieldPos;
                codepointsLength = ((ByteBuffer) reader2.backing).getInt(vectorPos);
            } else {
                codepointsLength = 0;
            }
            // A zero or missing length is rejected here, before the trie insert would receive an
            // end position of -1.
            if (!(codepointsLength > 0)) {
                Errors.fail("invalid metadata codepoint length");
                throw null;
            }
            TrieNode vocabularyTrie = (TrieNode) this.third;
            BaseMapIterator reader3 = table.getAccessor();
            int endOffset = reader3.getShortAt(16);
            int codepointsEnd;
            if (endOffset != 0) {
                int fieldPos = endOffset + reader3.currentIndex;
                int vectorPos = ((ByteBuffer) reader3.backing).getInt(fieldPos) + fieldPos;
                codepointsEnd = ((ByteBuffer) reader3.backing).getInt(vectorPos);
            } else {
                codepointsEnd = 0;
            }
            // The trie is shared by all entries; each call passes the entry with 0 and its last
            // position, codepointsEnd - 1.
            vocabularyTrie.insert(table, 0, codepointsEnd - 1);
        }
    }

    // Lazily created shared instance.
    public static AppController getInstance() {
        // The first call builds mode 10 (lock plus main-looper Handler) and stores it; later calls
        // return that same object.
        AppController current = instance;
        if (current == null) {
            current = new AppController((byte) 10);
            instance = current;
        }
        return current;
    }

    // Restarts the countdown of a paused timeout owned by the given callback.
    public void resumeTimeout(TimeoutCallback request) {
        // Holding the lock from first keeps the current-record check and the paused flag change
        // atomic with pauseTimeout and stop.
        synchronized (this.first) {
            if (isCurrentRequest(request)) {
                TimeoutRecord self = (TimeoutRecord) this.third;
                if (self.paused) {
                    self.paused = false;
                    // scheduleTimeout uses the full durationMs, so a resumed timeout starts over
                    // rather than continuing from where it paused.
                    scheduleTimeout(self);
                }
            }
        }
    }

    // Drops the lowest level bins one by one until the mean level relative to the lowest remaining
    // bin falls to 15.9 dB, then interpolates level, count and voice level at that crossing.
    // Returns null when no samples were recorded or no crossing is found.
    public SensorReading computeLevels() {
        // Totals are taken over all 90 bins first; the loop then peels bins off from index 0
        // upward, subtracting each bin's share from the four totals.
        double[] energies = (double[]) this.second;
        int index = 0;
        double energySum = 0.0;
        for (double value : energies) {
            energySum += value;
        }
        long[] counts = (long[]) this.first;
        long previousCount = 0L;
        long countSum = 0L;
        for (long bucket : counts) {
            countSum += bucket;
        }
        double[] voiceEnergies = (double[]) this.fourth;
        double voiceEnergySum = 0.0;
        for (double value : voiceEnergies) {
            voiceEnergySum += value;
        }
        long[] voiceCounts = (long[]) this.third;
        long voiceCountSum = 0L;
        for (long bucket : voiceCounts) {
            voiceCountSum += bucket;
        }
        // With no counted samples, as on a fresh mode 8 instance, no level can be formed and the
        // method falls through to null.
        if (countSum != 0L) {
            long previousVoiceCount = 0L;
            double previousRelative = 0.0;
            double previousVoiceEnergy = 0.0;
            double previousLevel = 0.0;
            while (index < 90 && countSum != 0L) {
                double currentVoiceEnergy = voiceEnergySum;
                // Mean level of the remaining bins in dB, with the same scale constant addSample
                // uses when it bins a measurement.
                double level = Math.log10(energySum / (countSum * 1.073741824E09)) * 10.0;
                // Bin index maps to dB as index - 90, so relative is the mean level above the
                // lower edge of the lowest remaining bin. For example a mean of -40 dB with index
                // 30 (edge -60 dB) gives 20.
                double relative = level - (index - 90);
                if (relative <= 15.9) {
                    // Linear position of the 15.9 crossing between the previous step and this one.
                    // With previousRelative 17.9 and relative 14.9 the fraction is 2/3, and counts
                    // of 100 then 70 interpolate to (70-100)*2/3+100 = 80.
                    double fraction = (previousRelative - 15.9) / (previousRelative - relative);
                    double voiceEnergy = Interpolation.lerp(currentVoiceEnergy, previousVoiceEnergy, fraction, previousVoiceEnergy);
                    // The voice level in the result is null unless both interpolated voice energy
                    // and count are positive, which keeps log10 away from zero and negative
                    // arguments.
                    double voiceCount = (voiceCountSum - previousVoiceCount) * fraction + previousVoiceCount;
                    return new SensorReading(Interpolation.lerp(level, previousLevel, fraction, previousLevel),
                            AppLocator.roundToLong((countSum - previousCount) * fraction + previousCount),
                            voiceEnergy > 0.0 && voiceCount > 0.0
                                    ? Double.valueOf(Math.log10(voiceEnergy / (voiceCount * 1.073741824E09)) * 10.0)
                                    : null);
                }
                // Current totals become the previous step's values before bin index is removed, so
                // the next pass can interpolate back to them.
                previousLevel = level;
                energySum -= energies[index];
                long nextCount = countSum - counts[index];
                voiceEnergySum = currentVoiceEnergy - voiceEnergies[index];
                long nextVoiceCount = voiceCountSum - voiceCounts[index];
                index++;
                previousCount = countSum;
                countSum = nextCount;
                previousVoiceCount = voiceCountSum;
                voiceCountSum = nextVoiceCount;
                previousRelative = relative;
                previousVoiceEnergy = currentVoiceEnergy;
            }
        }
        // Reached when the histogram is empty, or when the relative level stays above 15.9 through
        // all 90 bins or until the counts run out.
        return null;
    }

    // Schedules (or reschedules) the timeout countdown for the request. Does nothing for an
    // indefinite duration (-2); -1 maps to 1500 ms and other non-positive values to 2750 ms.
    public void scheduleTimeout(TimeoutRecord request) {
        Handler handler = (Handler) this.second;
        int timeoutMs = request.durationMs;
        if (timeoutMs == -2) {
            return;
        }
        // Example: -1 waits 1500 ms, while 0 or -3 fall to 2750 ms; positive values are used as
        // milliseconds unchanged.
        if (timeoutMs <= 0) {
            timeoutMs = timeoutMs == -1 ? 1500 : 2750;
        }
        // The request is both the removal token and the message obj, so rescheduling first drops
        // the earlier countdown for this record and leaves a single pending one.
        handler.removeCallbacksAndMessages(request);
        handler.sendMessageDelayed(Message.obtain(handler, 0, request), timeoutMs);
    }

    /**
     * Stores the bundle under id and returns the one it replaced; a null bundle instead removes
     * the entry and returns what was removed, or null if there was none.
     */
    public Bundle putSavedState(Bundle savedInstanceState, String id) {
        HashMap hashMap = (HashMap) this.third;
        if (savedInstanceState != null) {
            return (Bundle) hashMap.put(id, savedInstanceState);
        }
        return (Bundle) hashMap.remove(id);
    }

    /**
     * Queued items whose key equals the new key or its suffix are collected; the queue is filtered
     * with a predicate built over them, the new item goes where the first of them stood, and each
     * collected item's third callback runs at the end.
     */
    public void enqueueSnackbar(ValueSpec snack) {
        ArrayList arrayList = (ArrayList) this.third;
        String str = snack.suffix;
        String str2 = snack.key;
        ProviderResult providerResult = (ProviderResult) this.fourth;
        // fourth holds the in-flight ProviderResult, and its item is the ValueSpec currently being
        // shown.
        ValueSpec snack2 = providerResult != null ? (ValueSpec) providerResult.item : null;
        // An item equal in key and label to the one already showing is dropped at once: its third
        // callback runs and the queue is left untouched.
        if (snack2 != null && snack2.key.equals(str2) && RadioHelpers.safeEquals(snack2.label, snack.label)) {
            snack.third.call();
            return;
        }
        ArrayList arrayList2 = new ArrayList();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            Object obj = arrayList.get(i);
            ValueSpec snack3 = (ValueSpec) obj;
            if (snack3.key.equals(str2) || snack3.key.equals(str)) {
                arrayList2.add(obj);
            }
        }
        ValueSpec snack4 = (ValueSpec) ListUtils.firstOrNull(arrayList2);
        // The position is read before filtering; with no match the new item goes to the end of the
        // queue.
        int indexOf = snack4 != null ? arrayList.indexOf(snack4) : arrayList.size();
        MutableListUtils.filterInPlace(arrayList, new ActionRouter(arrayList2, (byte) 11), true);
        // When the showing item's key equals the new item's suffix and isReady holds, the new item
        // becomes the in-flight one immediately instead of waiting in the queue.
        if (snack2 != null && RadioHelpers.safeEquals(str, snack2.key) && (Boolean) ((ImportBatch) this.first).isReady()) {
            ProviderResult l = new ProviderResult(snack);
            this.fourth = l;
            snack.second.call();
            ((SettingSetter) this.second).submit(snack, new SyncTask(l, this, snack, (byte) 1));
        } else {
            // Otherwise the item waits, and dispatchNext starts it only if nothing is in flight.
            arrayList.add(indexOf, snack);
            dispatchNext();
        }
        int size2 = arrayList2.size();
        for (int i2 = 0; i2 < size2; i2++) {
            ((ValueSpec) arrayList2.get(i2)).third.call();
        }
    }

    /**
     * A null count hides the label (INVISIBLE keeps its layout space) and makes the background
     * transparent; otherwise the label shows the formatted count on a colored background.
     */
    public void setBadgeCount(Integer num) {
        TextView t = (TextView) this.second;
        View b = (View) this.first;
        if (num == null) {
            b.setBackgroundColor(0);
            t.setVisibility(4);
            return;
        }
        b.setBackgroundColor(b.getContext().getColor(2131101057));
        t.setText(b.getContext().getString(2131821640, num));
        t.setVisibility(0);
    }

    /**
     * Resets the badge through setBadgeCount(null) first, then either exposes the view with a
     * content description and a custom click accessibility action, or removes that action, reports
     * a content change and hides the view as GONE.
     */
    public void updateVisibility(boolean isLoggedIn) {
        View badge = (View) this.first;
        Context context = badge.getContext();
        setBadgeCount(null);
        if (isLoggedIn) {
            badge.setContentDescription(context.getString(2131821641));
            badge.setImportantForAccessibility(1);
            ViewHelper.addAction(badge, AccessibilityActions.click, context.getString(2131821589),
                    new ActionDispatcher(this, (byte) 7));
            badge.setVisibility(0);
            return;
        }
        ViewHelper.removeAction(badge, AccessibilityActions.click.getId());
        ViewHelper.notifyContentChanged(badge, 0);
        badge.setVisibility(8);
    }

    // Starts the next queued item when nothing is in flight and the condition allows it.
    public void dispatchNext() {
        // A non-null fourth is the item in flight; the next one starts only after that slot is
        // cleared elsewhere.
        if (this.fourth != null) {
            return;
        }
        if ((Boolean) ((ImportBatch) this.first).isReady()) {
            ArrayList queue = (ArrayList) this.third;
            ValueSpec snack = queue.isEmpty() ? null : (ValueSpec) queue.remove(0);
            if (snack != null) {
                ProviderResult l = new ProviderResult(snack);
                // fourth is set before submit, so a dispatchNext reached during submit sees an
                // item in flight and returns. The SyncTask receives the same ProviderResult, this
                // controller and the item.
                this.fourth = l;
                snack.second.call();
                ((SettingSetter) this.second).submit(snack, new SyncTask(l, this, snack, (byte) 1));
            }
        }
    }

    // Promotes the queued timeout record to the current one and asks its target to show.
    public void flushPending() {
        // fourth holds the queued record and third the current one. Promotion empties the queue
        // slot, then posts message 0 carrying the callback's target to TransientBar.handler.
        TimeoutRecord request = (TimeoutRecord) this.fourth;
        if (request != null) {
            this.third = request;
            this.fourth = null;
            TimeoutCallback callback = (TimeoutCallback) request.callbackRef.get();
            if (callback != null) {
                Handler handler = TransientBar.handler;
                handler.sendMessage(handler.obtainMessage(0, callback.target));
                return;
            }
            // If the callback reference yields null, the promoted record is dropped again and
            // nothing is shown.
            this.third = null;
        }
    }

    // Returns the stored update when both values are set and its version is newer than this build.
    public PendingAppUpdate getAppVersionInfo() {
        // Both preferences must be non-empty and the remote version must compare newer than the
        // build string given here; the returned update is never marked forced.
        RadioApp app = AppLocator.getApp((RadioActivity) this.first);
        String remoteVersion = (String) RadioApp.readPreference(app, PrefKeys.latestVersion);
        String url = (String) RadioApp.readPreference(app, PrefKeys.latestVersionUrl);
        if (remoteVersion.length() == 0 || url.length() == 0 || !TileLoader.isVersionNewer(remoteVersion, "26.10.107")) {
            return null;
        }
        return new PendingAppUpdate(remoteVersion, url, false);
    }

    // High-pass and low-pass filters a 160-sample block, then picks the best lag from windowed
    // autocorrelation costs, tracking the previous choice and preferring sub-multiples.
    public void applyPcmFilter(short[] shortSamples) {
        // Processes 160 samples per call on 1024-entry ring buffers indexed with & 0x3ff and keeps
        // filter and tracker state across calls, so blocks must arrive in order; reset clears that
        // state between streams. Costs are kept for three blocks and the lag is chosen for the
        // oldest of them.
        OrbitCoefficients tracker = (OrbitCoefficients) this.third;
        SampleBuffer hp = (SampleBuffer) this.first;
        float[] sampleBuffer = hp.samplesLeft;
        float[] buffer = hp.samplesRight;
        float hpPrevInput = hp.maxValue;
        float hpPrevOutput = hp.minValue;
        int i = 0;
        while (i < 160) {
            float sample = shortSamples[i];
            // One-pole high-pass, y = 0.99*yPrev + x - xPrev. With xPrev 100, yPrev 0 and x 110, y
            // is 10.
            hpPrevOutput = hpPrevOutput * 0.99F + (sample - hpPrevInput);
            // Outputs below 1e-20 in magnitude are flushed to zero so a silent input does not
            // leave the recursion decaying through denormal values.
            if (Math.abs(hpPrevOutput) < 1e-20F) {
                hpPrevOutput = 0.0F;
            }
            // Writing at count + i places each block right after the previous one in the ring,
            // wrapping past 1023.
            buffer[hp.count + i & 0x3ff] = hpPrevOutput;
            i++;
            hpPrevInput = sample;
        }
        // The last input and output are saved in maxValue and minValue so the next block continues
        // the recursion without a jump.
        hp.maxValue = hpPrevInput;
        hp.minValue = hpPrevOutput;
        int hpPtr = hp.count;
        hp.count = hpPtr + 160;
        float[] taps = FilterConstants.lowPassTaps;
        // The 21-tap low-pass reads 10 samples on each side of its center, so it trails the newest
        // input by 10. Centers run hpPtr-10 to hpPtr+149: 160 outputs continuing right after the
        // previous call's last center, hpPtr-11.
        int lpEnd = hpPtr + 150;
        for (int center = hpPtr - 10; center != lpEnd; center++) {
            double lpSum = 0.0;
            for (int j = -10; j <= 10; j++) {
                lpSum = (double) buffer[center - j & 0x3ff] * taps[j + 10] + lpSum;
            }
            sampleBuffer[center & 0x3ff] = (float) lpSum;
        }

        TaggedHolder2 twoBuffers = (TaggedHolder2) this.second;
        // count is now hpPtr+160, so lmsPtr is hpPtr-1 and the 301-sample window reads hpPtr-151
        // through hpPtr+149, ending at the newest low-passed sample.
        int lmsPtr = hp.count - 161;
        double[] coeffs = tracker.currentCosts;
        double[] padded = (double[]) twoBuffers.secondary;
        double[] xs = (double[]) twoBuffers.primary;
        double[] weights = AnalysisWindow.weights;
        double energy = 0.0;
        for (int j = 0; j < 301; j++) {
            double sample = sampleBuffer[lmsPtr + j - 150 & 0x3ff];
            xs[j] = weights[j] * sample;
            energy += sample * sample * weights[j];
        }
        // A near-silent window gets a flat cost of 1.0 for all 203 candidates instead of dividing
        // by a tiny energy.
        if (energy < 1e-06) {
            Arrays.fill(coeffs, 0, 203, 1.0);
        } else {
            // Autocorrelation of the windowed samples for lags 0 to 150; lag 0 is the windowed
            // signal's own energy.
            for (int lag = 0; lag <= 150; lag++) {
                double acc = 0.0;
                for (int j = 0; j < 301 - lag; j++) {
                    acc = xs[j] * xs[j + lag] + acc;
                }
                padded[lag] = acc;
            }
            double correction = AnalysisWindow.correction;
            for (int index = 0; index < 203; index++) {
                // Candidate periods run from 42 to 244. The sum samples the autocorrelation at
                // half of each multiple of the period up to 300, averaging neighbours when the
                // half falls between lags.
                int period = index + 42;
                double half = period * 0.5;
                int count = 300 / period;
                double sum = 0.0;
                // Example: period 100 gives count 3, so d takes 300, 200, 100, 0, 100, 200, 300
                // and the sum is padded[0] + 2*(padded[50] + padded[100] + padded[150]). For
                // period 43, d = 43 is odd and uses the mean of padded[21] and padded[22].
                for (int k = -count; k <= count; k++) {
                    int d;
                    if (k < 0) {
                        d = -k * period;
                    } else {
                        d = k * period;
                    }
                    int idx = d >> 1;
                    double r;
                    if ((d & 1) == 0) {
                        r = padded[idx];
                    } else {
                        double halfValue = padded[idx] * 0.5;
                        idx++;
                        r = padded[idx] * 0.5 + halfValue;
                    }
                    sum += r;
                }
                // The cost is normalised by energy and by the window correction term; lower values
                // are preferred by every selection below.
                coeffs[index] = (energy - sum * half) / ((1.0 - half * correction) * energy);
            }
        }
        double[] ratios = tracker.totalCosts;
        int[] starts = LagRanges.starts;
        int previousLag = tracker.previousLag;
        // Tracking path: searches the costs from two blocks back only within the lag range allowed
        // around the previous choice, starting from its first entry.
        int lag = starts[previousLag];
        int lagEnd = LagRanges.ends[previousLag];
        int bestDelay = lag;
        double[] costs;
        while (true) {
            costs = tracker.olderCosts;
            if (lag > lagEnd) {
                break;
            }
            if (costs[lag] < costs[bestDelay]) {
                bestDelay = lag;
            }
            lag++;
        }
        // Total cost of continuing the tracked path: the best nearby cost plus the costs stored
        // for the two previous decisions.
        double bestRatio = costs[bestDelay] + tracker.previousCost + tracker.olderCost;
        double[] postL1Cv = tracker.currentMinima;
        // For every candidate, the smallest current-block cost within its allowed range, the last
        // step of a three-block minimum path.
        for (int index = 0; index < 203; index++) {
            double[] current = tracker.currentCosts;
            int from = LagRanges.starts[index];
            int to = LagRanges.ends[index];
            double minCoeff = current[from];
            for (int k = from + 1; k <= to; k++) {
                double value = current[k];
                if (value < minCoeff) {
                    minCoeff = value;
                }
            }
            postL1Cv[index] = minCoeff;
        }
        int bestFineDelay = 0;
        // ratios[index] is the cheapest three-block path starting at index two blocks back,
        // passing through an allowed lag in the previous block and ending in the current block;
        // bestFineDelay is its argmin.
        for (int index = 0; index < 203; index++) {
            int from = LagRanges.starts[index];
            int to = LagRanges.ends[index];
            double minRatioLag = tracker.previousCosts[from] + postL1Cv[from];
            for (int k = from + 1; k <= to; k++) {
                double value = tracker.previousCosts[k] + postL1Cv[k];
                if (value < minRatioLag) {
                    minRatioLag = value;
                }
            }
            if ((ratios[index] = tracker.olderCosts[index] + minRatioLag) < ratios[bestFineDelay]) {
                bestFineDelay = index;
            }
        }
        int normalizedFine = bestFineDelay + 42;
        double bestFineRatio = ratios[bestFineDelay];
        int decim;
        // Picks the largest divisor from 5 down to 2 whose sub-multiple is still at least 42.
        // Example: period 200 fails 200 < 210 for 5 and stops at 4, since 200 >= 168.
        for (decim = 5; decim > 1 && normalizedFine < decim * 42; decim--) {
        }
        for (; decim >= 2; decim--) {
            // Rounded period/decim mapped back to a candidate index. For period 200, decim 4 gives
            // (400+4)/8 = 50, index 8; decim 3 gives 67, index 25; decim 2 gives 100, index 58.
            // The first one meeting a threshold wins, favouring the shortest period.
            int decimDelay = (2 * normalizedFine + decim) / (decim * 2) - 42;
            double decimRatio = ratios[decimDelay];
            if (decimRatio <= 0.85 && decimRatio <= 1.7 * bestFineRatio
                    || decimRatio <= 0.4 && decimRatio <= 3.5 * bestFineRatio
                    || decimRatio <= 0.05) {
                bestFineDelay = decimDelay;
                break;
            }
        }
        // The tracked path is kept when its total is at most 0.48 or no worse than the chosen
        // path's cost; otherwise the decision jumps to the global candidate.
        if (!(bestRatio <= 0.48) && !(bestRatio <= ratios[bestFineDelay])) {
            bestDelay = bestFineDelay;
        }
        tracker.lag = bestDelay;
        double[] ratiosBefore = tracker.olderCosts;
        double chosenCost = tracker.cost = ratiosBefore[bestDelay];
        tracker.olderCost = tracker.previousCost;
        tracker.previousLag = bestDelay;
        tracker.previousCost = chosenCost;
        // Cost arrays rotate: older takes previous, previous takes current, and the array that
        // held the oldest costs becomes the next current buffer, overwritten on the next call.
        tracker.olderCosts = tracker.previousCosts;
        tracker.previousCosts = tracker.currentCosts;
        tracker.currentCosts = ratiosBefore;
    }

    /**
     * Built once and cached in fourth. The SettingSetter carries the DeferredQueue from second
     * along with the name and JVM signature of its showWhenReleased method.
     */
    public UpdateController getOrCreateDialogHelper() {
        UpdateController ac = (UpdateController) this.fourth;
        if (ac == null) {
            ac = new UpdateController((RadioActivity) this.first,
                    new SettingSetter(2, (DeferredQueue) this.second, DeferredQueue.class, "showWhenReleased",
                            "showWhenReleased(Ljava/lang/String;Lkotlin/jvm/functions/Function0;)V", 0, (byte) 2));
            this.fourth = ac;
        }
        return ac;
    }

    /**
     * Adds one measurement to its dB bin; empty or non-positive input, and any level below -70 dB,
     * is ignored.
     */
    public void addSample(double signalSum, int signalCount, double voiceSum, int voiceCount) {
        if (signalCount <= 0 || signalSum <= 0.0) {
            return;
        }
        double db = Math.log10(signalSum / (signalCount * 1.073741824E09)) * 10.0;
        if (db < -70.0) {
            return;
        }
        // floor(dB)+90 clamped to 0..89. Example: -20.3 dB gives -21+90 = 69, and +5 dB gives 95,
        // clamped to 89. Since levels below -70 are rejected, the lowest index reached is 20.
        int index = kotlin.ranges.RangesKt.coerceIn((int) Math.floor(db) + 90, 0, 89);
        ((long[]) this.first)[index] += (long) signalCount;
        ((double[]) this.second)[index] += signalSum;
        ((long[]) this.third)[index] += (long) voiceCount;
        ((double[]) this.fourth)[index] += voiceSum;
    }

    /**
     * The add is synchronized on the list, the same lock snapshotList copies under. A fragment
     * already present goes to Errors.failWith and is not marked as added.
     */
    public void addFragment(Fragment2 fragment) {
        if (!((ArrayList) this.first).contains(fragment)) {
            synchronized ((ArrayList) this.first) {
                ((ArrayList) this.first).add(fragment);
            }
            fragment.added = true;
            return;
        }
        Errors.failWith(fragment, "Fragment already added: ");
    }

    /**
     * Cancels the record's pending countdown and immediately posts message 1 with arg1 to
     * TransientBar.handler; returns false without doing anything when the callback reference
     * yields null.
     */
    public boolean sendDelayedMessage(TimeoutRecord request, int arg1) {
        TimeoutCallback callback = (TimeoutCallback) request.callbackRef.get();
        if (callback != null) {
            ((Handler) this.second).removeCallbacksAndMessages(request);
            Handler handler = TransientBar.handler;
            handler.sendMessage(handler.obtainMessage(1, arg1, 0, callback.target));
            return true;
        }
        return false;
    }

    /**
     * Ignored for a finishing or destroyed activity. A non-null authBlock on the app becomes an
     * auth_block prompt with Requirement.AUTH_BLOCK.
     */
    public void checkAuthBlock() {
        if (((RadioActivity) this.first).isFinishing() || ((RadioActivity) this.first).isDestroyed()) {
            return;
        }
        RadioApp app = AppLocator.getApp((RadioActivity) this.first);
        if (app.authBlock == null) {
            return;
        }
        UpdateController helper = getOrCreateDialogHelper();
        ((TuningController) this.third).addPrompt("auth_block", Requirement.AUTH_BLOCK, new AuthBlockAction(app, helper));
    }

    /**
     * Turns an update notice left on the app into a prompt when the version comparison and timing
     * call for one.
     */
    public void checkForUpdate() {
        if (((RadioActivity) this.first).isFinishing() || ((RadioActivity) this.first).isDestroyed()) {
            return;
        }
        RadioApp app = AppLocator.getApp((RadioActivity) this.first);
        PendingAppUpdate update = app.pendingAppUpdate;
        if (update == null) {
            return;
        }
        // The notice is cleared before it is evaluated, so each one is considered once even when
        // it leads to no prompt.
        app.pendingAppUpdate = null;

        String remoteVersion = update.version;
        boolean forced = update.force;
        UpdateRequirement updateType;
        // Remote newer gives FORCED or OPTIONAL by the force flag; not newer but forced gives
        // NEWER_THAN_RELEASE when the build compares newer than the remote; every other case is
        // NONE.
        if (!TileLoader.isVersionNewer(remoteVersion, "26.10.107")) {
            if (forced) {
                boolean isOlder = TileLoader.isVersionNewer("26.10.107", remoteVersion);
                if (isOlder) {
                    updateType = UpdateRequirement.NEWER_THAN_RELEASE;
                } else {
                    updateType = UpdateRequirement.NONE;
                }
            } else {
                updateType = UpdateRequirement.NONE;
            }
        } else {
            updateType = forced ? UpdateRequirement.FORCED : UpdateRequirement.OPTIONAL;
        }
        if (updateType == UpdateRequirement.NONE) {
            return;
        }

        // Optional prompts also wait for isUpdateDue; forced and NEWER_THAN_RELEASE prompts skip
        // that gate.
        if (updateType == UpdateRequirement.OPTIONAL && !isUpdateDue()) {
            return;
        }

        UpdateController helper = getOrCreateDialogHelper();
        // NEWER_THAN_RELEASE shares Requirement.FORCED_UPDATE with a forced update.
        Requirement requirement = updateType == UpdateRequirement.OPTIONAL ? Requirement.OPTIONAL : Requirement.FORCED_UPDATE;

        ((TuningController) this.third).addPrompt("update", requirement, new UpdatePromptAction(updateType, helper, update, this, app));
    }

    // Moves the pending batch into the committed list and resets the size to its initial value.
    public void commitPendingBatch() {
        if (((ArrayList) this.third).isEmpty()) {
            return;
        }
        ((ArrayList) this.second).add((ArrayList) this.third);
        this.third = new ArrayList();
        // Resets the size to the initial one. An empty batch is not committed and leaves the size
        // as it is.
        this.fourth = (IntPoint) this.first;
    }

    // Depth-first search from `node` over the dependency edges; throws if a cycle is found.
    public void visitNode(Object node, ArrayList post, HashSet path) {
        // post is the finished output and path the nodes on the current recursion stack. A node is
        // appended only after all its dependencies, so for A depending on B depending on C, post
        // becomes C, B, A; meeting a node still on path, as in A to B to A, means a cycle.
        if (post.contains(node)) {
            return;
        }
        if (path.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        path.add(node);
        ArrayList dependencies = (ArrayList) ((SimpleArrayMap) this.second).get(node);
        if (dependencies != null) {
            int size = dependencies.size();
            for (int i = 0; i < size; i++) {
                visitNode(dependencies.get(i), post, path);
            }
        }
        path.remove(node);
        post.add(node);
    }

    /**
     * Looks up by the fragment's who string; a slot nulled by removeActiveFragment yields null
     * like a missing key.
     */
    public Fragment2 findFragmentById(String tag) {
        ActiveFragment activeFragment = (ActiveFragment) ((HashMap) this.second).get(tag);
        if (activeFragment != null) {
            return activeFragment.fragment;
        }
        return null;
    }

    /**
     * Checks each active fragment's who and, when it differs, searches that fragment's child
     * manager store; the first hit wins, in the HashMap's unspecified order.
     */
    public Fragment2 findFragmentRecursive(String tag) {
        for (ActiveFragment activeFragment : (Collection<ActiveFragment>) ((HashMap) this.second).values()) {
            if (activeFragment != null) {
                Fragment2 f = activeFragment.fragment;
                if (!tag.equals(f.who)) {
                    f = f.childManager.fragmentStore.findFragmentRecursive(tag);
                }
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Clears the controller's state only if its payload equals tag, then lets the controller move
     * on with showNextPrompt(false); any other tag leaves the shown prompt in place.
     */
    public void removeActiveRequest(String tag) {
        TuningController controller = (TuningController) this.third;
        TaggedHolder old = (TaggedHolder) controller.state;
        if (old != null) {
            boolean bannerRequest = ((String) old.payload).equals(tag);

            if (bannerRequest) {
                controller.state = null;
                controller.showNextPrompt(false);
            }
        }
    }

    // True when n more items fit in the pending batch and its size with pageMax added stays in limits.
    public boolean canAddItem(int n, IntPoint pageMax) {
        // Example: with 998 pending items, adding 3 gives 1001 and fails whatever the size.
        return ((ArrayList) this.third).size() + n <= 1000 && ((IntPoint) this.fourth).plus(pageMax).isWithinLimits();
    }

    /**
     * Wrappers are matched to the mode by identity; an unseen mode gets a new wrapper appended, so
     * the list keeps every mode it has wrapped.
     */
    public ActionModeWrapper getActionModeWrapper(ActionModeBase mode) {
        ArrayList wrappers = (ArrayList) this.third;
        int size = wrappers.size();
        for (int i = 0; i < size; i++) {
            ActionModeWrapper it = (ActionModeWrapper) wrappers.get(i);
            if (it != null && it.wrappedMode == mode) {
                return it;
            }
        }
        ActionModeWrapper created = new ActionModeWrapper((Context) this.second, mode);
        wrappers.add(created);
        return created;
    }

    // Returns non-null ActiveFragments for all active fragments
    public ArrayList getActiveFragments() {
        ArrayList activeFragments = new ArrayList();
        for (ActiveFragment activeFragment : (Collection<ActiveFragment>) ((HashMap) this.second).values()) {
            if (activeFragment != null) {
                activeFragments.add(activeFragment);
            }
        }
        return activeFragments;
    }

    // Returns fragments for all of the fragmentStates, or null if that fragment is not active currently
    public ArrayList getFragmentsList() {
        ArrayList list = new ArrayList();

        // Entries nulled by removeActiveFragment appear as null elements, so the list size equals
        // the number of keys in the map.
        for (ActiveFragment activeFragment : (Collection<ActiveFragment>) ((HashMap) this.second).values()) {
            if (activeFragment != null) {
                list.add(activeFragment.fragment);
                continue;
            }
            list.add(null);
        }
        return list;
    }

    // Returns a snapshot list of all the added fragments
    public List snapshotList() {
        // An empty list returns the shared immutable empty list without taking the lock; otherwise
        // the copy is made under the lock addFragment uses, giving callers a list they can iterate
        // while fragments are added.
        if (((ArrayList) this.first).isEmpty()) {
            return Collections.EMPTY_LIST;
        }
        synchronized ((ArrayList) this.first) {
            List arrayList = new ArrayList((ArrayList) this.first);
            return arrayList;
        }
    }

    /**
     * Returns the entry cached under sKey when it is an instance of the requested class; otherwise
     * creates one, stores it under sKey and closes any entry it replaced. Lookup and replacement
     * both run under the lock held in fourth.
     */
    public CloseableHolder resolveService(ClassReference sRef, String sKey) {
        CloseableHolder s;
        synchronized ((TileLoader) this.fourth) {
            ListenerMap map = (ListenerMap) this.first;
            s = (CloseableHolder) map.entries.get(sKey);
            Class cls = sRef.jClass;
            Map arities = ClassReference.typeIndex;
            Number knownArity = (Integer) arities.get(cls);
            boolean isAvailable;

            // Classes listed in typeIndex are checked by function arity instead of isInstance.
            if (knownArity != null) {
                isAvailable = AppLocator.isFunctionOfArity(knownArity.intValue(), s);
            } else {
                // Class.isInstance is false for every object when the class is primitive, so a
                // primitive class is first mapped to its boxed type.
                isAvailable = (cls.isPrimitive() ? BitWriter.boxedType(ReflectionBridge.kotlinClass(cls)) : cls).isInstance(s);
            }

            if (!isAvailable) {
                ServiceContext context = new ServiceContext((ServiceExtras) this.third);
                TileLoader nameKey = TableKeys.nameKey;
                context.values.put(nameKey, sKey);
                ServiceFactory factory = (ServiceFactory) this.second;
                try {
                    s = factory.createFor(sRef, context);
                } catch (AbstractMethodError e) {
                    try {
                        s = factory.createWithExtras(sRef.jClass, context);
                    } catch (AbstractMethodError e2) {
                        s = factory.create(sRef.jClass);
                    }
                }
                ListenerMap map2 = (ListenerMap) this.first;
                // put returns the displaced entry, which is closed so a replaced service is
                // released.
                CloseableHolder old = (CloseableHolder) map2.entries.put(sKey, s);
                if (old != null) {
                    old.close();
                }
            }
        }
        return s;
    }

    /**
     * Both sides must be non-null, and the current record's callback reference must yield exactly
     * this handler, compared by identity.
     */
    public boolean isCurrentRequest(TimeoutCallback handler) {
        TimeoutRecord request = (TimeoutRecord) this.third;
        return request != null && handler != null && request.callbackRef.get() == handler;
    }

    /**
     * Due once the stored time has passed, unless the shared PendingUpdate.cancelled flag is set.
     */
    public boolean isUpdateDue() {
        long now = System.currentTimeMillis();
        long due = ((Number) RadioApp.readPreference(AppLocator.getApp((RadioActivity) this.first), PrefKeys.nextUpdatePromptAt)).longValue();
        return !PendingUpdate.cancelled.get() && now >= due;
    }

    /**
     * A key with a non-null entry is left as is, so a second fragment with the same who is not
     * stored; a key nulled by removeActiveFragment is filled again.
     */
    public void makeActive(ActiveFragment activeFragment) {
        Fragment2 fragment = activeFragment.fragment;
        String who = fragment.who;
        HashMap hashMap = (HashMap) this.second;
        if (hashMap.get(who) != null) {
            return;
        }

        hashMap.put(fragment.who, activeFragment);
    }

    /**
     * The retained entry is dropped only while state is not saved. The active slot is nulled, not
     * removed, and only when it still holds this exact ActiveFragment, so a newer entry for the
     * same who survives.
     */
    public void removeActiveFragment(ActiveFragment activeFragment) {
        HashMap hashMap = (HashMap) this.second;
        Fragment2 f = activeFragment.fragment;
        if (f.retainChanged) {
            Analytics fragmentManager = (Analytics) this.fourth;
            if (!fragmentManager.stateSaved) {
                fragmentManager.retained.remove(f.who);
            }
        }
        if (hashMap.get(f.who) != activeFragment) {
            return;
        }
        hashMap.put(f.who, null);
    }

    public boolean onActionItemClicked2(ActionModeBase mode, MenuItem item) {
        return ((ActionMode.Callback) this.first).onActionItemClicked(getActionModeWrapper(mode),
                new MenuItemWrapper((Context) this.second, (InternalMenuItem) item));
    }

    /**
     * Menu wrappers are cached per ActionMenu in fourth, so repeated calls hand the callback the
     * same Menu object.
     */
    public boolean onCreateActionMode(ActionModeBase mode, ActionMenu menu) {
        ActionMode.Callback callback = (ActionMode.Callback) this.first;
        ActionModeWrapper wrapper = getActionModeWrapper(mode);
        SimpleArrayMap menuMap = (SimpleArrayMap) this.fourth;
        Menu menuWrapper = (Menu) menuMap.get(menu);
        if (menuWrapper == null) {
            menuWrapper = new MenuWrapper((Context) this.second, menu);
            menuMap.put(menu, menuWrapper);
        }

        return callback.onCreateActionMode(wrapper, menuWrapper);
    }

    /**
     * Removing the record's messages stops the countdown; the paused flag makes a second pause a
     * no-op and tells resumeTimeout to reschedule.
     */
    public void pauseTimeout(TimeoutCallback handler) {
        synchronized (this.first) {
            if (isCurrentRequest(handler)) {
                TimeoutRecord self = (TimeoutRecord) this.third;
                if (!self.paused) {
                    self.paused = true;
                    ((Handler) this.second).removeCallbacksAndMessages(self);
                }
            }
        }
    }

    /**
     * Stops the current request's timeout: its pending messages are dropped and, when cancelled,
     * the request is forgotten. A guess from the one caller (RadioUiHelper kind 4, a session the
     * activity cancels).
     */
    public void stop(boolean cancelled) {
        // Without cancelled the record stays current, so isCurrentRequest still matches its
        // callback.
        synchronized (this.first) {
            TimeoutRecord current = (TimeoutRecord) this.third;
            if (current != null) {
                ((Handler) this.second).removeCallbacksAndMessages(current);
            }
            if (cancelled) {
                this.third = null;
            }
        }
    }

    /**
     * Pulls the radio id from the API when allowed and maintains three preferences: next allowed
     * sync time, last success time and failure count. Returns true only after a successful pull.
     */
    public boolean syncRadioId(RadioApiClient apiFactory, ChannelController analytics, boolean force) {
        long now = System.currentTimeMillis();
        Preferences prefs = (Preferences) this.third;
        PrefOption nextCheckRef = PrefKeys.radioIdNextSyncAt;
        String nextCheckValue = prefs.getString(nextCheckRef.key);
        String storedId = null;
        Long nextAllowedSync = nextCheckValue != null ? IntParser.toLongOrNull(nextCheckValue) : null;
        PrefOption lastSuccessRef = PrefKeys.radioIdLastSyncAt;
        String lastSuccessValue = prefs.getString(lastSuccessRef.key);
        Long parsedLastSuccess;
        long lastSuccessMs;
        if (lastSuccessValue != null && (parsedLastSuccess = IntParser.toLongOrNull(lastSuccessValue)) != null) {
            lastSuccessMs = parsedLastSuccess;
        } else {
            lastSuccessMs = 0L;
        }
        // Eligible when forced, when a retry time exists and has passed, or when none exists and a
        // week (604800000 ms) has elapsed since the last success. A missing or unparsable last
        // success counts as 0, so with no retry time set a first sync is eligible.
        if (!(force || (nextAllowedSync == null || now >= nextAllowedSync)
                && (nextAllowedSync != null || now - lastSuccessMs >= 604800000L))) {
            return false;
        }
        PrefOption key = PrefKeys.radioIdValue;
        String idValue = prefs.getString(key.key);
        // An empty stored id is passed as null, which also selects the shorter backoff below.
        if (idValue != null && idValue.length() > 0) {
            storedId = idValue;
        }
        boolean pulled = false;
        // Rejected credentials (401/403) skip the retry backoff.
        boolean authRejected = false;
        try {
            try {
                String byIds = (String) apiFactory.fetchRadioIds(storedId, new ActionRouter(analytics, (byte) 21));
                if (byIds != null) {
                    prefs.put(key.key, byIds);
                }
                pulled = true;
            } catch (Exception e) {
                // A 401 or 403 marks the credentials as rejected; the failure is logged and false
                // returned, but only after the finally block runs.
                authRejected = e instanceof HttpException
                        && CollectionUtils.setOf(new Integer[]{401, 403}).contains(((HttpException) e).statusCode);
                SyncErrorLogger.logSyncFailure("sync_radioid_pull_failed", e);
                return false;
            }
        } finally {
            // Runs for any failed pull except rejected credentials, including a thrown Error,
            // which still propagates afterwards. Rejected credentials leave the schedule and
            // failure count unchanged, so the next call is gated as before.
            if (!pulled && !authRejected) {
                PrefOption failKey = PrefKeys.radioIdFailureCount;
                String failValue = prefs.getString(failKey.key);
                Integer parsedFails;
                int previousFails;
                if (failValue != null && (parsedFails = IntParser.toIntOrNull(failValue, 10)) != null) {
                    previousFails = parsedFails;
                } else {
                    previousFails = 0;
                }
                int fails = previousFails + 1;
                long backoffMs = storedId == null ? 900000L : 3600000L;
                long currentTimeMillis = System.currentTimeMillis();
                // Doubling backoff: 15 minutes without a stored id, one hour with one, shifted
                // left by the previous failure count. Example: one hour after 3 failures is 8
                // hours; after 8 it is 256 hours, over a week, so the retry is capped at 7 days;
                // shifts that overflow to zero or below are capped the same way.
                long delay = backoffMs << kotlin.ranges.RangesKt.coerceIn(previousFails, 0, 62);
                long retryAt = (delay > 0L && delay <= 604800000L ? delay : 604800000L) + currentTimeMillis;
                prefs.put(failKey.key, String.valueOf(fails));
                prefs.put(PrefKeys.radioIdNextSyncAt.key, String.valueOf(retryAt));
            }
        }
        // Success path: the last success time is written and the retry time and failure count are
        // cleared, returning to the weekly schedule.
        prefs.put(lastSuccessRef.key, String.valueOf(System.currentTimeMillis()));
        prefs.remove(nextCheckRef.key);
        prefs.remove(PrefKeys.radioIdFailureCount.key);
        return true;
    }

    /**
     * Returns the mode 11 filter, tracker and LoudnessAnalyzer state to its starting values so the
     * next applyPcmFilter begins a fresh stream.
     */
    public void reset() {
        SampleBuffer hp = (SampleBuffer) this.first;
        Arrays.fill(hp.samplesRight, 0, hp.samplesRight.length, 0.0f);
        Arrays.fill(hp.samplesLeft, 0, hp.samplesLeft.length, 0.0f);
        hp.count = 0;
        hp.maxValue = 0.0f;
        hp.minValue = 0.0f;
        TaggedHolder2 twoBuffers = (TaggedHolder2) this.second;
        Arrays.fill((double[]) twoBuffers.primary, 0, ((double[]) twoBuffers.primary).length, 0.0);
        Arrays.fill((double[]) twoBuffers.secondary, 0, ((double[]) twoBuffers.secondary).length, 0.0);
        OrbitCoefficients lms = (OrbitCoefficients) this.third;
        Arrays.fill(lms.olderCosts, 0, lms.olderCosts.length, 1.0);
        // Older and previous costs start at 1.0, the same value a silent block produces, while the
        // current buffer starts at 0.
        Arrays.fill(lms.previousCosts, 0, lms.previousCosts.length, 1.0);
        Arrays.fill(lms.currentCosts, 0, lms.currentCosts.length, 0.0);
        Arrays.fill(lms.currentMinima, 0, lms.currentMinima.length, 0.0);
        Arrays.fill(lms.totalCosts, 0, lms.totalCosts.length, 0.0);
        lms.previousLag = 158;
        lms.previousCost = 0.0;
        lms.olderCost = 0.0;
        lms.lag = 0;
        lms.cost = 0.0;
        LoudnessAnalyzer lo = (LoudnessAnalyzer) this.fourth;
        Arrays.fill(lo.window, 0, lo.window.length, 0.0f);
        Arrays.fill(lo.real, 0, lo.real.length, 0.0f);
        Arrays.fill(lo.imag, 0, lo.imag.length, 0.0f);
        Arrays.fill(lo.power, 0, lo.power.length, 0.0);
        Arrays.fill(lo.binIndex, 0, lo.binIndex.length, 0);
        Arrays.fill(lo.startIndex, 0, lo.startIndex.length, 0);
        Arrays.fill(lo.endIndex, 0, lo.endIndex.length, 0);
        Arrays.fill(lo.meanReal, 0, lo.meanReal.length, 0.0f);
        Arrays.fill(lo.meanImag, 0, lo.meanImag.length, 0.0f);
        Arrays.fill(lo.energy, 0, lo.energy.length, 0.0);
        lo.floor = 100000.0;
        lo.loudnessScale = 0.0;
        lo.ratio = 0.0;
        Arrays.fill(lo.flagsA, 0, lo.flagsA.length, false);
        lo.unusedCount = 0;
        Arrays.fill(lo.flags, 0, lo.flags.length, false);
        Arrays.fill(lo.output, 0, lo.output.length, 0.0f);
    }

    public AppController(CommunityStore liveStore, CommunityStore recordedStore, Preferences preferences) {
        this.first = liveStore;
        this.second = recordedStore;
        this.third = preferences;
        this.fourth = new AtomicBoolean(false);
    }

    /**
     * The TileLoader built in fourth is the lock resolveService synchronizes on.
     */
    public AppController(ListenerMap store, ServiceFactory factory, ServiceExtras extras) {
        this.first = store;
        this.second = factory;
        this.third = extras;
        this.fourth = new TileLoader((byte) 7);
    }

    /**
     * Wires the activity to a DeferredQueue and a TuningController whose callbacks are
     * ActivityCondition and PermissionCallback objects bound to this controller by kind byte; the
     * lifecycle listener is registered last, after both slots are filled.
     */
    public AppController(RadioActivity activity) {
        this.first = activity;
        this.second = new DeferredQueue(new ActivityCondition(this, (byte) 1));
        this.third = new TuningController(new ActivityCondition(this, (byte) 2), new ActivityCondition(this, (byte) 3),
                new ActivityCondition(this, (byte) 4), new PermissionCallback(this, (byte) 4), new ActivityCondition(this, (byte) 5));
        activity.lifecycle.register(new FragmentEventListener(this, (byte) 1));
    }

    /**
     * Selects a slot layout by mode; the timeout, fragment, histogram and filter methods each
     * depend on their mode's layout.
     */
    public AppController(byte mode) {
        switch (mode) {
            // Mode 4: added-fragment list, active map keyed by who, and saved-state map; fourth
            // stays null.
            case 4:
                this.first = new ArrayList();
                this.second = new HashMap();
                this.third = new HashMap();
                return;
            // Mode 8: counts, energies, voice counts and voice energies for 90 bins, matching the
            // index range addSample clamps to.
            case 8:
                this.first = new long[90];
                this.second = new double[90];
                this.third = new long[90];
                this.fourth = new double[90];
                return;
            // Mode 10: lock object and main-looper Handler with a MessageCallback; third and
            // fourth start null, meaning no current or queued record.
            case 10:
                this.first = new Object();
                this.second = new Handler(Looper.getMainLooper(), new MessageCallback(this));
                return;
            // Mode 11: buffers and tracker state for applyPcmFilter, all cleared again by reset.
            case 11:
                this.first = new SampleBuffer();
                this.second = new TaggedHolder2((byte) 27);
                this.third = new OrbitCoefficients();
                this.fourth = new LoudnessAnalyzer();
                return;
            case 13:
                this.first = new IntIndex(0);
                this.second = new SparseArray();
                this.third = new ItemRegistry();
                this.fourth = new IntIndex(0);
                return;
            // Any other mode: a pool of 10, the dependency map visitNode reads from second, a list
            // and a set.
            default:
                this.first = new androidx.core.util.Pools.SimplePool(10);
                this.second = new SimpleArrayMap(0);
                this.third = new ArrayList();
                this.fourth = new HashSet();
                return;
        }
    }

    /**
     * fourth starts null, so dispatchNext may start the first queued item at once.
     */
    public AppController(ImportBatch operation, SettingSetter restartRunner) {
        this.first = operation;
        this.second = restartRunner;
        this.third = new ArrayList();
    }

    /**
     * The wrapper list and menu cache start empty and grow as new modes and menus are seen.
     */
    public AppController(Context context, ActionMode.Callback fragment) {
        this.second = context;
        this.first = fragment;
        this.third = new ArrayList();
        this.fourth = new SimpleArrayMap(0);
    }

    /**
     * The touch listener is attached only after every slot is set, so it sees a fully built
     * controller.
     */
    public AppController(View recordButton, TextView recordButtonText, CallListPanel panelController, RadioActionHandler actionHandler) {
        this.first = recordButton;
        this.second = recordButtonText;
        this.third = panelController;
        this.fourth = actionHandler;
        recordButton.setOnTouchListener(new TouchListener(this, (byte) 3));
    }

    /**
     * Renders the first drawable into a square bitmap 32 dp wide, leaving second null when the
     * drawable is absent; the other two drawables are stored as returned.
     */
    public AppController(Context context) {
        this.first = context;
        Drawable drawable = context.getDrawable(2131230893);
        BitmapDrawable bitmap;
        if (drawable == null) {
            bitmap = null;
        } else {
            // Example: density 2.0 gives a 64 by 64 pixel bitmap; the cast truncates, so density
            // 1.33 gives 42.
            int width = (int) (32.0F * context.getResources().getDisplayMetrics().density);
            Bitmap bitmap2 = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, width, width);
            drawable.draw(new Canvas(bitmap2));
            Resources resources = context.getResources();
            bitmap = new BitmapDrawable(resources, bitmap2);
        }
        this.second = bitmap;
        this.third = context.getDrawable(2131230890);
        this.fourth = context.getDrawable(2131230920);
    }

    /**
     * Committed batches and the pending batch both start as empty lists.
     */
    public AppController(IntPoint baseSize) {
        this.first = baseSize;
        this.second = new ArrayList();
        this.third = new ArrayList();
        // The size starts equal to the initial one that commitPendingBatch restores.
        this.fourth = baseSize;
    }
}
