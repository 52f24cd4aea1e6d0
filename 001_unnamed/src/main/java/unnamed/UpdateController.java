/*
 * Gathers unrelated app helpers behind six untyped slots. The constructor that built an instance
 * fixes what each slot holds, and each instance method casts the slots it reads, so a method works
 * only on an instance from the matching constructor. The CodecProfile instance encodes voice
 * frames: process turns samples into nine codes and packed bytes, and reset clears the history
 * that process carries from one frame to the next. Activity-based instances show update prompts,
 * run one download at a time and open links. Other instances route push-to-talk tasks, consume a
 * pending call match, back levinsonDurbin with scratch arrays, or persist unsent setting changes
 * as JSON that parseLongMap reads back. Static helpers build tint lists and progress drawables,
 * tint drawables and run a short Clenshaw recurrence.
 */
package unnamed;

import kotlin.collections.MapsKt;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.NotificationManagerCompat;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.tordavio.radio.RadioActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared holder whose six slots are used differently depending on the
 * constructor: update dialogs and downloads, drawable tint lists, frame
 * encoding, PTT state handling and unsent setting changes.
 */
public final class UpdateController
        implements FrameProcessor {

    /**
     * host and table are final and fixed at construction. Depending on the constructor, host is
     * the Activity for the dialog, download and browser methods, the nine-slot decision array for
     * the encoder, or the AppActionHandler for submit.
     */
    public final Object host;
    public final Object table;
    /**
     * These four slots can change after construction: consumeMatch sets state, owner and store to
     * null on a match, and showCancelableDialog stores the dialog it shows in pending.
     */
    public Object state;
    public Object owner;
    public Object store;
    public Object pending;

    /**
     * Fills all six slots according to variant. Variant 2 builds the time supplier, a concurrent
     * map, an AtomicLong, a plain Object and a HashMap, and leaves pending null. Variant 5 builds
     * double arrays of length 11 and 6. Any other value builds the drawable id groups that
     * getTintList searches.
     */
    public UpdateController(byte variant) {
        switch (variant) {
            case 2: {
                CurrentTimeSupplier3 currentTimeSupplier3 = CurrentTimeSupplier3.INSTANCE;
                this.host = currentTimeSupplier3;
                this.table = new ConcurrentHashMap<>();
                this.state = new AtomicLong();
                this.owner = new Object();
                this.store = new HashMap<>();
                return;
            }
            case 5: {
                // store is the 11-element scratch array that levinsonDurbin copies earlier
                // coefficients into, enough for orders up to 10.
                this.host = new double[11];
                this.table = new double[11];
                this.state = new double[6];
                this.owner = new double[6];
                this.store = new double[11];
                this.pending = new double[11];
                return;
            }
            // Default variant: table, store and pending are the id groups that getTintList tests
            // with containsId, in that order.
            default: {
                this.host = new int[]{2131230836, 2131230834, 2131230760};
                this.table = new int[]{2131230784, 2131230819, 2131230791, 2131230786, 2131230787, 2131230790, 2131230789};
                this.state = new int[]{2131230833, 2131230835, 2131230777, 2131230829, 2131230830, 2131230831, 2131230832};
                this.owner = new int[]{2131230809, 2131230775, 2131230808};
                this.store = new int[]{2131230827, 2131230837};
                this.pending = new int[]{2131230763, 2131230769, 2131230764, 2131230770};
                return;
            }
        }
    }

    /**
     * Linear scan that stops at the first equal entry. An empty array gives false, and a null
     * array throws NullPointerException.
     */
    public static boolean containsId(int[] ids, int id) {
        int len = ids.length;
        for (int i = 0; i < len; i++) {
            if (ids[i] == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a four-state tint list: the disabled colour comes from a theme attribute, pressed and
     * focused both get the theme colour composited with tintColor, and the default entry is
     * tintColor itself.
     */
    public static ColorStateList buildTintList(Context ctx, int tintColor) {
        int repliedColor = ThemeColors.getColorAttr(ctx, 2130968838);
        // ColorStateList takes the first entry whose state set matches, so disabled wins over
        // pressed and focused, and the emptyState entry comes last.
        int[][] states = new int[4][];
        states[0] = ThemeColors.disabledState;
        states[1] = ThemeColors.pressedState;
        states[2] = ThemeColors.focusedState;
        states[3] = ThemeColors.emptyState;

        int[] colors = new int[4];
        colors[0] = ThemeColors.getDisabledColor(ctx, 2130968833);
        colors[1] = ColorUtils.compositeColors(repliedColor, tintColor);
        colors[2] = ColorUtils.compositeColors(repliedColor, tintColor);
        colors[3] = tintColor;

        return new ColorStateList(states, colors);
    }

    /**
     * Runs a Clenshaw-style recurrence over six coefficients, with x taken from FastMath.fastSin
     * of theta divided by 2π. The loop feeds coeffs[0] through coeffs[4] in that order, and the
     * result then adds half of coeffs[5], so coeffs needs at least six entries. With every
     * coefficient 0 except coeffs[5] = 2, b1 and b2 stay 0 and the result is 1 for any theta.
     */
    public static double clenshawEval(double[] coeffs, double theta) {
        double x = FastMath.fastSin((float)(theta / 6.283185307179586));
        double b1 = 0.0;
        double b2 = 0.0;
        int i = 5;
        while (i >= 1) {
            // Each step computes bk = 2·x·b1 + c − b2, then shifts b1 into b2 and bk into b1.
            double bk = (2.0 * x * b1 + coeffs[5 - i]) - b2;
            b2 = b1;
            b1 = bk;
            i--;
        }
        return ((b1 * x) + (coeffs[5] / 2.0)) - b2;
    }

    /**
     * Builds a three-layer LayerDrawable from two drawable resources, both sized to the dimension
     * resource sizeResId.
     */
    public static LayerDrawable createProgressDrawable(
            androidx.appcompat.widget.ResourceManagerInternal res,
            Context ctx,
            int sizeResId) {

        // dim is used for both width and height, so every layer ends up square.
        int dim = ctx.getResources().getDimensionPixelSize(sizeResId);
        Drawable trackSrc = res.getDrawable(ctx, 2131230823);
        Drawable progressSrc = res.getDrawable(ctx, 2131230824);

        BitmapDrawable baseLayer;
        BitmapDrawable finalTrackLayer;

        // A source is reused only when it is already a BitmapDrawable of exactly dim by dim
        // pixels. Anything else is drawn into a new ARGB_8888 bitmap of that size, so all three
        // layers share one pixel size.
        if (!(trackSrc instanceof BitmapDrawable)
                || trackSrc.getIntrinsicWidth() != dim
                || trackSrc.getIntrinsicHeight() != dim) {
            Bitmap trackBmp =
                    Bitmap.createBitmap(
                            dim,
                            dim,
                            Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(trackBmp);

            trackSrc.setBounds(0, 0, dim, dim);
            trackSrc.draw(canvas);

            baseLayer = new BitmapDrawable(trackBmp);
            // Both track layers wrap trackBmp but are separate BitmapDrawable objects, so the tile
            // mode set below changes only the top layer.
            finalTrackLayer = new BitmapDrawable(trackBmp);
        } else {
            baseLayer =
                    (BitmapDrawable) trackSrc;
            // A fresh drawable over the same bitmap keeps the tiling change below off the reused
            // source drawable.
            finalTrackLayer =
                    new BitmapDrawable(
                            baseLayer.getBitmap());
        }

        // Only the top layer, which later gets the progress id, repeats its bitmap along x.
        finalTrackLayer.setTileModeX(
                Shader.TileMode.REPEAT);

        BitmapDrawable progressBmpDrawable;

        if (!(progressSrc instanceof BitmapDrawable)
                || progressSrc.getIntrinsicWidth() != dim
                || progressSrc.getIntrinsicHeight() != dim) {
            Bitmap pb =
                    Bitmap.createBitmap(
                            dim,
                            dim,
                            Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(pb);

            progressSrc.setBounds(0, 0, dim, dim);
            progressSrc.draw(canvas);

            progressBmpDrawable = new BitmapDrawable(pb);
        } else {
            progressBmpDrawable =
                    (BitmapDrawable) progressSrc;
        }

        // Layer order is also draw order. The ids let a ProgressBar find its background, secondary
        // progress and progress layers. Here the progress layer is the repeating copy of the track
        // image, and the secondary layer is the second source.
        LayerDrawable layers =
                new LayerDrawable(new Drawable[]{
                        baseLayer,
                        progressBmpDrawable,
                        finalTrackLayer
                });

        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.secondaryProgress);
        layers.setId(2, android.R.id.progress);

        return layers;
    }

    /**
     * Reads the map that flushPendingSettings writes. Null, empty or unparseable input returns the
     * shared MapsKt.emptyMap() rather than a new map, so adding to the result would touch that
     * shared instance.
     */
    public static Map parseLongMap(
            String persistedJson) {

        Map t = MapsKt.emptyMap();

        if (persistedJson == null
                || persistedJson.length() == 0) {
            return t;
        }

        JSONObject obj;
        try {
            obj = new JSONObject(persistedJson);
        } catch (JSONException ex) {
            Logger.log('W',
                    "UR-SYNC",
                    "Unsent setting changes unreadable: %s",
                    new Object[]{ex.getMessage()});
            return t;
        }

        // Parsed input, even an empty object, gets a fresh HashMap, unlike the early returns
        // above.
        Map result = new HashMap();

        Iterator keys = obj.keys();
        // getClass forces a NullPointerException here if keys() returned null.
        keys.getClass();

        while (keys.hasNext()) {
            String key = (String) keys.next();
            Object raw = obj.opt(key);

            Number num;
            // Only numeric values are kept. Strings, booleans, nested objects and JSON null are
            // skipped, and longValue cuts off fractions, so {"a":3.9,"b":"x"} gives {a=3}.
            if (raw instanceof Number) {
                num = (Number) raw;
            } else {
                num = null;
            }

            if (num == null) continue;

            result.put(
                    key,
                    num.longValue());
        }

        return result;
    }

    /**
     * Applies tintColor as a colour filter from DrawableManager.getColorFilter. A null mode falls
     * back to DrawableManager.DEFAULT_TINT_MODE.
     */
    public static void applyTint(
            Drawable drawable,
            int tintColor,
            PorterDuff.Mode mode) {

        // mutate() gives the drawable its own state, so the filter does not reach other drawables
        // loaded from the same resource.
        Drawable mutated =
                drawable.mutate();

        if (mode == null) {
            mode = DrawableManager.DEFAULT_TINT_MODE;
        }

        mutated.setColorFilter(
                DrawableManager.getColorFilter(
                        tintColor,
                        mode));
    }

    /**
     * Works only on the instance from the CodecProfile constructor. It clears the analysis
     * pipeline, the encoder's decoder and frame, the per-harmonic history, the packing buffer and
     * its index, and the decision array, so the next process call carries nothing over from
     * earlier frames.
     */
    @Override
    public void reset() {
        ((AppController)this.owner).reset();
        EncoderState encoderState =
                (EncoderState)store;

        encoderState.decoder.reset();

        encoderState.frame.reset();
        Bytes.clearInts(encoderState.bandIndices);
        Bytes.clearFlags(encoderState.predictedVoicing);
        Bytes.clearFlags(encoderState.voicing);

        Bytes.fillFloats(
                encoderState.logMagnitudes,
                0.0F);

        Bytes.fillDoubles(
                encoderState.predictedMagnitudes,
                0d);

        Bytes.fillFloats(
                encoderState.residuals,
                0.0F);

        Bytes.fillFloats(
                encoderState.transformed,
                0.0F);

        Bytes.fillFloats(
                encoderState.coefficients,
                0.0F);

        Bytes.fillFloats(
                encoderState.transformedCoefficients,
                0.0F);
        // The packing buffer's write index goes back to 0 along with its slots.
        IntBuffer ib =
                (IntBuffer)pending;

        int[] slots = ib.slots;

        Arrays.fill(
                slots,
                0,
                slots.length,
                0);

        ib.index = 0;

        int[] decisions =
                (int[])host;

        Arrays.fill(
                decisions,
                0,
                decisions.length,
                0);
    }

    /**
     * Encodes one frame in several stages. It filters the samples into the pipeline, estimates
     * pitch and per-harmonic magnitudes and voicing, and quantizes them into the nine entries of
     * decisions. It then feeds those codes back through the encoder's decoder and packs them into
     * packed according to the CodecProfile. It needs the CodecProfile-constructor instance and
     * reads state left by the previous call, so frames must arrive in order.
     */
    @Override
    public void process(
            short[] rawSamples,
            byte[] packed) {

        int[] decisions =
                (int[])host;

        IntBuffer ib =
                (IntBuffer)pending;

        int[] compressedSlots =
                ib.slots;

        short[] samples =
                rawSamples;

        // Throws NullPointerException at once for null samples.
        samples.getClass();

        AppController pipeline =
                (AppController)owner;

        pipeline.applyPcmFilter(
                samples);

        LoudnessAnalyzer loudness =
                (LoudnessAnalyzer)pipeline.fourth;

        SampleBuffer sampleBuffer =
                (SampleBuffer)pipeline.first;

        // The analysis frame starts 481 samples before the buffer's current count.
        int frameStart =
                sampleBuffer.count - 481;

        OrbitCoefficients orbit =
                (OrbitCoefficients)pipeline.third;

        int tau =
                orbit.lag;

        double k3 =
                orbit.cost;

        loudness.loadFrame(
                sampleBuffer,
                frameStart);

        // The pitch search starts from the pipeline's lag estimate, and the lag's cost goes into
        // ratio before analyze runs.
        loudness.pitch =
                loudness.findBestOffset(
                        tau);

        loudness.ratio = k3;

        loudness.analyze();

        boolean[] vadInput =
                loudness.flags;

        int currentLag =
                loudness.pitch;

        RateTable rateTable =
                (RateTable)state;

        rateTable.getClass();

        // The lag becomes 8/lag, and the rateTable.frequencies entry nearest to it by squared
        // distance becomes the rate index; a tie keeps the lower index. A lag of 40 gives 0.2.
        double evalLag =
                8.0 / currentLag;

        double minDist =
                Double.POSITIVE_INFINITY;

        int idx = 0;

        for (int i = 0;
             i < rateTable.size;
             i++) {

            double diff =
                    rateTable.frequencies[i]
                            - evalLag;

            double sq =
                    diff * diff;

            if (sq < minDist) {
                minDist = sq;
                idx = i;
            }
        }

        float currentK =
                rateTable.scaledFrequencies[idx];

        int kPeaks =
                rateTable.harmonicCounts[idx];

        // Band count is three harmonics per band, rounded up and capped at 12: 20 harmonics give
        // (20+2)/3 = 7 bands, 36 give 12, and 50 also give 12.
        int rInit =
                kPeaks <= 36
                        ? (kPeaks + 2) / 3
                        : 12;

        double scaledFrequency =
                currentK;

        // currentDelta is the spacing between harmonics in spectrum bins, scaled from the table's
        // scaled frequency by a fixed constant.
        double currentDelta =
                40.74366543152521
                        * scaledFrequency;

        for (int v0 = 1; v0 <= kPeaks; v0++) {

            double position = v0;

            // Harmonic v0 covers bins from ceil((v0−0.5)·delta) up to, but not including,
            // ceil((v0+0.5)·delta), each clamped to 0..129. With delta 3.0 and v0 = 2 the range is
            // 5 to 8, so bins 5, 6 and 7.
            double hv =
                    Math.ceil(
                            (position - 0.5)
                                    * currentDelta);

            int startPos =
                    hv <= 0.0
                            ? 0
                            : (hv >= 129.0
                            ? 129
                            : (int) hv);

            hv =
                    Math.ceil(
                            (position + 0.5)
                                    * currentDelta);

            int endPos =
                    hv <= 0.0
                            ? 0
                            : (hv >= 129.0
                            ? 129
                            : (int) hv);

            loudness.startIndex[v0] =
                    startPos;

            loudness.endIndex[v0] =
                    endPos;

            // ratio is the harmonic's centre on a grid 64 times finer than the bins, and is used
            // to pick window taps.
            double ratio =
                    position
                            * 64.0
                            * currentDelta;

            double sumR = 0.0;
            double sumI = 0.0;
            double normEnergy = 0.0;

            for (int k = startPos;
                 k < endPos;
                 k++) {

                // Each bin's offset from the harmonic centre, in 1/64-bin steps, is folded to its
                // absolute value and capped at 1024 to index WINDOW. With delta 3.0 and v0 = 2,
                // ratio is 384, so bin 5 gives |floor(320 − 384 + 0.5)| = 64.
                int binIdx =
                        Math.min(
                                (int) Math.abs(
                                        Math.floor(
                                                k * 64.0
                                                        - ratio
                                                        + 0.5)),
                                1024);

                loudness.binIndex[k] =
                        binIdx;

                double winVal =
                        SpectralTable.WINDOW[binIdx];

                // The window-weighted sums of the real and imaginary parts and the window energy
                // go to setBandStats for this harmonic.
                sumR += loudness.real[k]
                        * winVal;

                sumI += loudness.imag[k]
                        * winVal;

                normEnergy +=
                        winVal * winVal;
            }

            loudness.setBandStats(
                    v0,
                    sumR,
                    sumI,
                    normEnergy);
        }

        loudness.updateFlags(
                scaledFrequency,
                kPeaks,
                rInit);

        loudness.computeRms(
                kPeaks,
                rInit);

        // flagsA keeps an input voicing flag only for bands up to rInit, and sets bands above it,
        // up to 12, to false.
        for (int r = 1;
             r <= 12;
             r++) {

            loudness.flagsA[r] =
                    r <= rInit && vadInput[r];
        }

        EncoderState encoderState =
                (EncoderState)store;

        float[] coefficients =
                encoderState.coefficients;

        float[] residuals =
                encoderState.residuals;

        float[] transformed =
                encoderState.transformed;

        float[] transformedCoefficients =
                encoderState.transformedCoefficients;

        float[] magnitudes =
                loudness.output;

        Frame channelFrame =
                encoderState.frame;

        boolean[] vadDecision =
                encoderState.voicing;

        float[] pitchVector =
                encoderState.logMagnitudes;

        BitAllocator decoder =
                encoderState.decoder;

        // decisions holds the frame's nine codes: [0] rate index, [1] voicing entry, [2] gain
        // level, [3] and [4] the low and high codebook indices, and [5] to [8] one index per
        // block.
        Arrays.fill(
                decisions,
                0,
                decisions.length,
                0);

        decisions[0] =
                idx;

        RateTable codecTable =
                encoderState.rateTable;

        int[] harmonicCounts = codecTable.harmonicCounts;

        byte minHarmonics =
                codecTable.minHarmonics;

        int[] blockSizes =
                codecTable.blockSizes;

        int harmonics =
                harmonicCounts[idx];

        // Quantize only when at least one harmonic rises above the floor
        boolean audible = false;

        for (int l = 1;
             l <= harmonics;
             l++) {

            if (magnitudes[l]
                    > 0.015625F) {
                audible = true;
                break;
            }
        }

        // When no harmonic is above the floor, the frame takes fixed default codes from the table
        // and encoder state and skips the search. The block defaults are read at the same
        // (harmonics − minHarmonics)·4 offset that blockSizes uses.
        if (!audible) {
            decisions[1] =
                    codecTable.defaultVoicingIndex;

            decisions[3] =
                    encoderState.defaultLowIndex;

            decisions[4] =
                    encoderState.defaultHighIndex;

            int blockBase =
                    (harmonics - minHarmonics) * 4;

            for (int i = 0; i < 4; i++) {
                decisions[i + 5] =
                        encoderState.defaultBlockIndices[blockBase + i];
            }
        } else {

            boolean[] predictedVoicing =
                    encoderState.predictedVoicing;

            int[] bandIndices =
                    encoderState.bandIndices;

            float[] frequencies =
                    codecTable.frequencies;

            int[] voicingCodebook =
                    codecTable.voicingCodebook;

            float frequency =
                    frequencies[idx];

            int voicingBands =
                    harmonics <= 36
                            ? (harmonics + 2) / 3
                            : 12;

            for (int i = 1;
                 i <= harmonics;
                 i++) {

                // Each harmonic maps to one of eight codebook columns by i·16·frequency, capped at
                // 7. With frequency 0.05, harmonic 5 lands in column 4 and harmonic 12 in column
                // 7.
                int bin =
                        (int)(i
                                * 16.0F
                                * frequency);

                if (bin > 7) {
                    bin = 7;
                }

                bandIndices[i] = bin;

                // Predicted voicing comes from the harmonic's three-harmonic band: harmonics 1 to
                // 3 read band 1 and 4 to 6 read band 2, and harmonics past the last band reuse
                // that band.
                predictedVoicing[i] =
                        vadInput[Math.min(
                                (i + 2) / 3,
                                voicingBands)];
            }

            int bestVoicing =
                    0;

            double bestVoicingError =
                    Double.POSITIVE_INFINITY;

            // Each voicing codebook entry holds eight flags, one per column. An entry's error is
            // the summed squared magnitude of the harmonics whose flag disagrees with the
            // prediction, so loud harmonics weigh most. The first entry with the lowest error
            // wins.
            for (int entry = 0;
                 entry < codecTable.voicingEntries;
                 entry++) {

                int entryOffset =
                        entry * 8;

                double error =
                        0.0;

                for (int j = 1;
                     j <= harmonics;
                     j++) {

                    boolean predicted =
                            predictedVoicing[j];

                    boolean expected =
                            voicingCodebook[entryOffset + bandIndices[j]]
                                    != 0;

                    if (predicted != expected) {
                        double magnitude = magnitudes[j];
                        error = magnitude * magnitude + error;
                    }
                }

                if (error < bestVoicingError) {
                    bestVoicing = entry;
                    bestVoicingError = error;
                }
            }

            int bestOffset =
                    bestVoicing * 8;

            vadDecision[0] =
                    false;

            int l;

            // The chosen entry's flags become the voicing for harmonics 1 through harmonics. Slots
            // above that, up to 56, are cleared, so vadDecision needs at least 57 slots.
            for (l = 1;
                 l <= harmonics;
                 l++) {

                vadDecision[l] =
                        voicingCodebook[bandIndices[l]
                                + bestOffset]
                                != 0;
            }

            for (; l < 57; l++) {
                vadDecision[l] =
                        false;
            }

            decisions[1] = bestVoicing;

            float harmonicCount =
                    harmonics;

            double gainOffset =
                    encoderState.gainOffset;

            // Each log2 magnitude gets an offset that depends on voicing. Voiced harmonics add
            // half of log2 of the harmonic count plus gainOffset; unvoiced ones also fold in the
            // scaled frequency and 2.289.
            double voicedOffset =
                    FastMath.fastLog2(
                            harmonicCount)
                            * 0.5
                            + gainOffset;

            double unvoicedOffset =
                    FastMath.fastLog2(
                            codecTable.scaledFrequencies[idx]
                                    * harmonicCount)
                            * 0.5
                            + 2.289
                            + gainOffset;

            pitchVector[0] = 0.0f;

            for (int scale = 1;
                 scale <= harmonics;
                 scale++) {

                float magnitude = magnitudes[scale];

                // Magnitudes at or below the floor, and NaN, are raised to the floor before taking
                // the log.
                if (!(magnitude > 0.015625F)) {
                    magnitude = 0.015625F;
                }

                pitchVector[scale] =
                        (float)(FastMath.fastLog2(magnitude)
                                + (vadDecision[scale]
                                ? voicedOffset
                                : unvoicedOffset));
            }

            double omega2 = 0.0;

            for (l = 1;
                 l <= harmonics;
                 l++) {

                omega2 +=
                        (double) pitchVector[l];
            }

            double count =
                    harmonics;

            float gainPrediction =
                    codecTable.gainPrediction;

            // The gain target is the mean of the log vector minus the predicted share of the
            // previous gain, in units of gainStep, and the code is the nearest gainLevels entry.
            // Mean 5.0, previousGain 4.0, gainPrediction 0.5 and gainStep 0.25 give (5 − 2)/0.25 =
            // 12.
            double gainTarget =
                    (omega2
                            / count
                            - (double) decoder.previousGain
                            * gainPrediction)
                            / codecTable.gainStep;

            float[] gainLevels =
                    codecTable.gainLevels;

            minDist =
                    Double.POSITIVE_INFINITY;

            int bestGain = 0;

            for (int level = 0;
                 level < gainLevels.length;
                 level++) {

                double diff =
                        gainTarget
                                - gainLevels[level];

                double sq =
                        diff * diff;

                if (sq < minDist) {
                    minDist = sq;
                    bestGain = level;
                }
            }

            decisions[2] = bestGain;

            double[] predictedMagnitudes =
                    encoderState.predictedMagnitudes;

            // The envelope read back from predictedMagnitudes is subtracted, scaled by
            // predictionWeight. Its scaled mean is then added back, so the residual keeps the
            // envelope's average level. Residuals are 0-based, while pitchVector is 1-based.
            double envelopeSum =
                    decoder.interpolateEnvelope(
                            harmonics,
                            predictedMagnitudes);

            double weight =
                    codecTable.predictionWeight;

            double meanCorrection =
                    envelopeSum / count * weight;

            for (int h = 1;
                 h <= harmonics;
                 h++) {

                int slot = h - 1;

                double prediction =
                        predictedMagnitudes[slot] * weight;

                residuals[slot] =
                        (float)(pitchVector[h]
                                - prediction
                                + meanCorrection);
            }

            // Residuals are split into four back-to-back blocks whose sizes come from blockSizes
            // at (harmonics − minHarmonics)·4. Each block is transformed into transformed at the
            // same position.
            int blockBase =
                    (harmonics - minHarmonics) * 4;

            int position =
                    0;

            for (int block = 0;
                 block < 4;
                 block++) {

                int blockSize = blockSizes[blockBase + block];

                DctMath.forwardTransform(
                        position,
                        blockSize,
                        position,
                        residuals,
                        transformed);

                float first =
                        transformed[position];

                float second =
                        transformed[position + 1];

                double firstValue =
                        first;

                int target = block * 2;

                // The first two outputs of each block are mixed into a sum-and-difference pair
                // scaled by ROTATION_SCALE. Four blocks give eight values, and a second 8-point
                // transform turns them into the input for the low and high codebook searches.
                double tempX =
                        EncoderState.ROTATION_SCALE * second;

                coefficients[target] =
                        (float)(tempX + firstValue);

                coefficients[target + 1] =
                        (float)(firstValue - tempX);

                position += blockSize;
            }

            DctMath.forwardTransform(
                    0,
                    8,
                    0,
                    coefficients,
                    transformedCoefficients);

            decisions[3] =
                    ArrayMapper.nearestIndex(
                            3,
                            1,
                            3,
                            codecTable.lowCodebook,
                            transformedCoefficients);

            decisions[4] =
                    ArrayMapper.nearestIndex(
                            4,
                            4,
                            4,
                            codecTable.highCodebook,
                            transformedCoefficients);

            blockBase =
                    (harmonics - minHarmonics) * 4;

            position =
                    0;

            for (int block = 0;
                 block < 4;
                 block++) {

                int blockSize = blockSizes[blockBase + block];

                int blockIndex;

                // Blocks longer than two search their own codebook against the outputs from
                // position+2, comparing at most four values. Entries sit four floats apart and are
                // visited every stride entries, and the code is bestEntry/stride. With stride 2,
                // entries 0, 2, 4 and so on are tried, and a best entry of 6 gives code 3.
                if (blockSize > 2) {

                    int length =
                            Math.min(
                                    blockSize - 2,
                                    4);

                    int stride =
                            codecTable.blockStrides[block];

                    float[] codebook =
                            codecTable.blockCodebooks[block];

                    int start =
                            position + 2;

                    codebook.getClass();

                    transformed.getClass();

                    int entry =
                            0;

                    int bestEntry =
                            0;

                    double bestDistance =
                            Double.POSITIVE_INFINITY;

                    while (entry * 4 < codebook.length) {

                        int entryOffset =
                                entry * 4;

                        double distance =
                                0.0;

                        for (int t = 0;
                             t < length;
                             t++) {

                            double diff =
                                    (double) transformed[start + t]
                                            - codebook[entryOffset + t];

                            distance = diff * diff + distance;
                        }

                        if (distance < bestDistance) {
                            bestEntry = entry;
                            bestDistance = distance;
                        }

                        entry += stride;
                    }

                    blockIndex = bestEntry / stride;
                } else {
                    // Blocks of two or fewer have nothing past the mixed pair, so they get code 0.
                    blockIndex = 0;
                }

                decisions[block + 5] = blockIndex;
                position += blockSize;
            }
        }

        // The chosen codes are decoded back into channelFrame. Only when decoding succeeds is that
        // frame loaded into the decoder, whose state the next call's gain and envelope prediction
        // read.
        if (decoder.decodeFrame(
                decisions,
                false,
                channelFrame)) {

            decoder
                    .loadState(channelFrame);
        }

        CodecProfile type =
                (CodecProfile)table;

        int ord = type.ordinal();

        // Ordinal 0 packs the codes with AppLocator.packIndices, and ordinal 1 compresses them
        // into the buffer's slots; both then encode the buffer's codewords into packed.
        if (ord == 0) {
            AppLocator.packIndices(
                    decisions,
                    ib);

            RadioUtils.encodeCodewords(
                    ib,
                    packed);

        } else if (ord == 1) {
            ThemeResolver.compressIndices(
                    decisions,
                    compressedSlots);

            RadioUtils.encodeCodewords(
                    ib,
                    packed);

        } else {
            ThemeResolver.compressIndices(
                    decisions,
                    compressedSlots);

            // Other profiles zero the first seven bytes of packed, then write four compressed
            // slots as 12, 12, 11 and 14 bits at bit offsets 0, 12, 24 and 35, 49 bits in all.
            for (int i = 0;
                 i < 7;
                 i++) {

                packed[i] =
                        0;
            }

            NotificationUtils.packBits(
                    0,
                    packed,
                    12,
                    compressedSlots[0]);

            NotificationUtils.packBits(
                    12,
                    packed,
                    12,
                    compressedSlots[1]);

            NotificationUtils.packBits(
                    24,
                    packed,
                    11,
                    compressedSlots[2]);

            NotificationUtils.packBits(
                    35,
                    packed,
                    14,
                    compressedSlots[3]);
        }
    }

    /**
     * Decides how a push-to-talk task runs, using the connection state read through state.
     * Ordinals 4 and 5 map to HOLD, 6 and 7 to END_RX_THEN_SEND, and all others to SEND. It needs
     * the AppActionHandler constructor, and pending is the reference that each branch sets or
     * clears.
     */
    public void submit(
            Task task,
            boolean release) {

        AppActionHandler handler =
                (AppActionHandler)host;

        AtomicReference ref =
                (AtomicReference)pending;

        ConnectionState3 sts =
                (ConnectionState3)
                        ((ChannelShutdownTask)state)
                                .call();

        // getClass throws NullPointerException if the state task returned null.
        sts.getClass();

        PttMode action;
        int ord = sts.ordinal();

        if (ord == 4
                || ord == 5) {
            action = PttMode.HOLD;

        } else if (ord == 6
                || ord == 7) {
            action = PttMode.END_RX_THEN_SEND;

        } else {
            action = PttMode.SEND;
        }

        int aordinal =
                action.ordinal();

        // Ordinal 0 only clears the reference and drops the task, unless release is set or the
        // state is IDLE. In that case it clears the reference and hands a MicGainCommand to the
        // handler.
        if (aordinal == 0) {

            if (!release
                    && sts
                    != ConnectionState3.IDLE) {

                ref.set(
                        (Object)null);
                return;
            }

            ref.set(
                    (Object)null);

            handler.apply(
                    new MicGainCommand(
                            this,
                            task,
                            (byte) 10));

        } else if (aordinal == 1) {
            // Ordinal 1 runs the owner task between two clears of the reference, then hands a
            // MicGainCommand to the handler.
            ref.set(
                    (Object)null);

            ((ChannelShutdownTask)owner)
                    .call();

            ref.set(
                    (Object)null);

            handler.apply(
                    new MicGainCommand(
                            this,
                            task,
                            (byte) 10));

        } else if (aordinal == 2) {
            // Ordinal 2 leaves the task in the reference and applies a MultiActionTask.
            ref.set(task);

            handler.apply(
                    new MultiActionTask(
                            this,
                            (byte) 3));

        } else {
            Errors.noWhenBranchMatched();
        }
    }

    /**
     * Starts a background download of url. An empty url, or a finishing or destroyed activity,
     * returns before the guard below is touched. Needs an instance whose state is an
     * ActivityTaskHolder.
     */
    public void startDownload(
            String url,
            String filename) {

        if (url.length() == 0
                || !isActivityAlive()) {
            return;
        }

        ActivityTaskHolder state0 =
                (ActivityTaskHolder)state;

        UpdateFlow startedFlow =
                new UpdateFlow(
                        this,
                        url,
                        filename,
                        (byte) 4);

        Activity activity =
                state0.activity;

        // Only one download may run at a time across all holders
        if (!ActivityTaskHolder.initialized.compareAndSet(
                false, true)) {
            // While the flag is set, another request only shows a short toast on the host
            // activity.
            Toast.makeText(
                            (Activity)host,
                            2131822198,
                            Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        Context appCtx =
                activity.getApplicationContext();

        // The cancel command and the download task share this cancel flag and future reference.
        AtomicBoolean cancelledFlag =
                new AtomicBoolean(false);

        AtomicReference future =
                new AtomicReference(null);

        MicGainCommand cancel =
                new MicGainCommand(
                        cancelledFlag,
                        future,
                        state0);

        appCtx.getClass();

        // Progress goes to a system notification only when app notifications are on and the
        // app_updates channel is not at importance 0 (NONE). A missing channel counts as enabled,
        // and every other case uses a TaggedHolder tied to the activity.
        boolean notificationsEnabled =
                NotificationManagerCompat.from(appCtx).areNotificationsEnabled();

        NotificationManager notificationManager =
                appCtx.getSystemService(NotificationManager.class);

        NotificationChannel channel;

        if (notificationManager != null) {
            channel =
                    notificationManager.getNotificationChannel("app_updates");
        } else {
            channel = null;
        }

        Integer importance;

        if (channel != null) {
            importance = channel.getImportance();
        } else {
            importance = null;
        }

        NotificationAccess notifCheck;

        if (!notificationsEnabled) {
            notifCheck = NotificationAccess.APP_BLOCKED;
        } else if (importance == null
                || importance.intValue() != 0) {
            notifCheck = NotificationAccess.ENABLED;
        } else {
            notifCheck = NotificationAccess.CHANNEL_BLOCKED;
        }

        SelectionCallback notifHandle;

        if (notifCheck
                == NotificationAccess.ENABLED) {

            notifHandle =
                    new NotificationDisplay(
                            appCtx,
                            filename,
                            cancel);

        } else {
            notifHandle =
                    new TaggedHolder(
                            activity,
                            cancel);
        }

        // The progress handle is signalled once with null before the task is queued.
        notifHandle.onIndexSelected(
                null);

        // The task gets the application context, the shared cancel state, the holder, the progress
        // handle and startedFlow.
        state0.executor.execute(
                new UpdateDownloadTask(
                        appCtx,
                        url,
                        cancelledFlag,
                        state0,
                        future,
                        notifHandle,
                        startedFlow));
    }

    /**
     * Maps a drawable resource id to its tint list. A few ids are checked one by one, then the id
     * groups in table, store and pending, in that order, so the first match wins. Any other id
     * returns null. The casts need an instance from the default branch of the byte constructor.
     */
    public ColorStateList getTintList(
            Context ctx,
            int drawableResId) {

        if (drawableResId
                == 2131230780) {
            return AppCompatResources.getColorStateList(
                    ctx,
                    2131099669);

        } else if (drawableResId
                == 2131230826) {
            return AppCompatResources.getColorStateList(
                    ctx,
                    2131099672);

        } else if (drawableResId
                == 2131230825) {
            int[][] scStates =
                    new int[3][];

            int[] scColors =
                    new int[3];

            // When the theme attribute resolves to a stateful list, that list's own disabled and
            // default colours are used. Otherwise the disabled colour comes from getDisabledColor
            // and the default is read as a plain colour. The checked state uses a second attribute
            // either way.
            ColorStateList scBase =
                    ThemeColors.getColorStateListAttr(
                            ctx,
                            2130968889);

            if (scBase != null
                    && scBase.isStateful()) {
                scStates[0] =
                        ThemeColors.disabledState;

                scColors[0] =
                        scBase.getColorForState(
                                scStates[0],
                                0);

                scStates[1] =
                        ThemeColors.checkedState;

                scColors[1] =
                        ThemeColors.getColorAttr(
                                ctx,
                                2130968837);

                scStates[2] =
                        ThemeColors.emptyState;

                scColors[2] =
                        scBase.getDefaultColor();

            } else {
                scStates[0] =
                        ThemeColors.disabledState;

                scColors[0] =
                        ThemeColors.getDisabledColor(
                                ctx,
                                2130968889);

                scStates[1] =
                        ThemeColors.checkedState;

                scColors[1] =
                        ThemeColors.getColorAttr(
                                ctx,
                                2130968837);

                scStates[2] =
                        ThemeColors.emptyState;

                scColors[2] =
                        ThemeColors.getColorAttr(
                                ctx,
                                2130968889);
            }

            return new ColorStateList(
                    scStates,
                    scColors);

        } else if (drawableResId
                == 2131230768) {
            return buildTintList(
                    ctx,
                    ThemeColors.getColorAttr(
                            ctx,
                            2130968833));

        } else if (drawableResId
                == 2131230762) {
            // A tint colour of 0 goes through buildTintList, so the default state is colour 0 and
            // pressed and focused are composites over it.
            return buildTintList(ctx, 0);

        } else if (drawableResId
                == 2131230767) {
            return buildTintList(
                    ctx,
                    ThemeColors.getColorAttr(
                            ctx,
                            2130968831));

        } else if (drawableResId
                == 2131230821
                || drawableResId
                == 2131230822) {
            return AppCompatResources.getColorStateList(
                    ctx,
                    2131099671);

        } else if (containsId(
                (int[])table,
                drawableResId)) {
            return ThemeColors
                    .getColorStateListAttr(
                            ctx,
                            2130968839);

        } else if (containsId(
                (int[])store,
                drawableResId)) {
            return AppCompatResources.getColorStateList(
                    ctx,
                    2131099668);

        } else if (containsId(
                (int[])pending,
                drawableResId)) {
            return AppCompatResources.getColorStateList(
                    ctx,
                    2131099667);

        } else if (drawableResId
                == 2131230818) {
            return AppCompatResources.getColorStateList(
                    ctx,
                    2131099670);
        }

        return null;
    }

    /**
     * Needs host to be an Activity. Returns false once the activity is finishing or destroyed,
     * which guards the dialogs and toasts below.
     */
    public boolean isActivityAlive() {
        Activity activity =
                (Activity)host;

        return !activity
                .isFinishing()
                && !activity
                .isDestroyed();
    }

    /**
     * Solves order-10 linear prediction from autocorrelation r by the Levinson-Durbin recursion.
     * It writes the predictor into k with k[0] = 1 and returns the final prediction error. r needs
     * 11 entries and k at least 11, and store is the scratch copy of the previous order. A
     * non-positive r[0] is returned at once, leaving k as 1, 0, 0 and so on.
     */
    public double levinsonDurbin(
            double[] r,
            double[] k,
            double minError) {

        double[] aPrev =
                (double[])store;

        r.getClass();

        k.getClass();

        int i;

        Arrays.fill(
                k,
                0,
                k.length,
                0d);

        k[0] = 1.0;

        double numerator = r[0];
        double relEnergyFloor;

        if (!(numerator > 0.0)) {
            return numerator;
        }

        relEnergyFloor =
                1e-09 * numerator;

        for (int p = 1;
             p <= 10;
             p++) {

            double lambda = r[p];

            for (i = 1; i < p; i++) {
                lambda += k[i] * r[p - i];
            }

            // This is the reflection coefficient for order p. A magnitude of 1 or more, or NaN,
            // stops the recursion and keeps the coefficients of order p−1.
            double kPDiv = -lambda / numerator;

            if (!(Math.abs(kPDiv)
                    < 1.0)) {
                break;
            }

            double nextErr =
                    (1.0 - kPDiv * kPDiv)
                            * numerator;

            // If the error would drop below minError, the coefficient is shrunk so the error lands
            // exactly on minError, and the recursion ends after this order. Example: r[0] = 2 and
            // r[1] = 1 give −0.5 and error 1.5; with minError 1.6 the coefficient becomes −sqrt(1
            // − 1.6/2) ≈ −0.447, the error 1.6, and k[1] ≈ −0.447.
            boolean fullStop =
                    nextErr < minError;

            if (fullStop) {
                if (!(numerator > minError)) {
                    return numerator;
                }

                double innerSqrt =
                        Math.sqrt(
                                1.0
                                        - minError
                                        / numerator);

                kPDiv = kPDiv < 0.0
                        ? -innerSqrt
                        : innerSqrt;

                numerator = minError;

            } else {
                // An error at or below 1e-9 of r[0] returns before this order's coefficients are
                // written.
                if (nextErr <= relEnergyFloor) {
                    return numerator;
                }

                numerator = nextErr;
            }

            // The previous order is copied first, because the update below reads aPrev[p − i]
            // while it overwrites k[i].
            System.arraycopy(
                    k,
                    0,
                    aPrev,
                    0,
                    p);

            for (i = 1; i < p; i++) {
                k[i] = aPrev[i]
                        + kPDiv * aPrev[p - i];
            }

            k[p] = kPDiv;

            if (fullStop) {
                break;
            }
        }

        return numerator;
    }

    /**
     * Shows a two-button prompt on the host activity. The positive button's
     * UnknownSourcesClickListener receives the string, and the negative button only dismisses. An
     * empty string or a dead activity does nothing.
     */
    public void showConfirmDialog(String variant) {
        if (!isActivityAlive()
                || variant.length() == 0) {
            return;
        }
        AlertBuilder builder =
                new AlertBuilder(
                        (Activity)host);

        builder.setTitle(
                2131820952);

        builder.setMessage(2131820882);

        builder.setPositiveButton(
                2131820627,
                new UnknownSourcesClickListener(
                        this,
                        variant,
                        (byte) 0));

        builder.setNegativeButton(
                2131820832,
                null);

        builder.show();
    }

    /**
     * Opens url with an ACTION_VIEW intent, and an empty url does nothing. Any exception from
     * parsing or starting the activity is logged and reported through SyncErrorLogger, using its
     * message or, when there is none, its simple class name. A long toast follows if the activity
     * is still alive.
     */
    public void openInBrowser(String url) {
        Activity activity =
                (Activity)host;

        if (url.length() == 0) {
            return;
        }

        try {
            Intent browserIntent =
                    new Intent(
                            Intent.ACTION_VIEW,
                            Objects.requireNonNull(
                                    Uri.parse(
                                            url)));

            activity.startActivity(
                    browserIntent);

        } catch (Exception ex) {
            String details =
                    ex.getMessage();

            if (details == null) {
                details =
                        ex.getClass().getSimpleName();
            }

            Logger.log('W',
                    "UR-UI",
                    "Update browser fallback failed: %s",
                    new Object[]{details});

            SyncErrorLogger.logError(
                    "UR-UI",
                    "ui_update_browser_failed",
                    details);

            if (isActivityAlive()) {
                Toast.makeText(
                                activity,
                                2131822197,
                                Toast.LENGTH_LONG)
                        .show();
            }
        }


    }

    /**
     * Shows a three-button update prompt. The positive button gets a DownloadConfirmListener with
     * the url and filename, the neutral button gets the same listener class as showConfirmDialog
     * with tag 1, and the negative button only dismisses.
     */
    public void showUpdateDialog(
            String downloadUrl,
            String filename) {

        if (!isActivityAlive()) {
            return;
        }

        AlertBuilder builder =
                new AlertBuilder(
                        (Activity)host);

        builder.setTitle(
                2131820951);

        builder.setMessage(
                2131820881);

        builder.setPositiveButton(
                2131820668,
                new DownloadConfirmListener(
                        this,
                        downloadUrl,
                        filename,
                        (byte) 1));

        builder.setNeutralButton(
                2131820627,
                new UnknownSourcesClickListener(
                        this,
                        downloadUrl,
                        (byte) 1));

        builder.setNegativeButton(
                2131820832,
                null);

        builder.show();
    }

    /**
     * Shows at most one such dialog at a time and keeps it in pending. If the activity is gone or
     * an earlier dialog is still showing, cancel runs right away instead.
     */
    public void showCancelableDialog(
            String filename,
            String downloadUrl,
            Task cancel,
            Task callback) {

        Context hostCtx =
                (Activity)host;

        if (isActivityAlive()) {

            Dialog existingDialog =
                    (AppAlertDialog)pending;

            if (existingDialog == null
                    || !existingDialog.isShowing()) {

                ValueHolder currentDialog =
                        new ValueHolder();

                // The choice holder starts at CANCEL and is shared by both button listeners and
                // the dismiss listener, which also gets callback and cancel.
                currentDialog.value =
                        UpdateChoice.CANCEL;

                AlertBuilder builder =
                        new AlertBuilder(hostCtx);

                AlertParams params =
                        (AlertParams) builder.target;

                params.title =
                        hostCtx.getString(
                                2131820950);

                params.message =
                        hostCtx.getString(
                                2131820880,
                                filename);

                builder.setPositiveButton(hostCtx.getString(2131820693),
                        new ChoiceListener(currentDialog, this, downloadUrl, filename, (byte) 4));
                builder.setNegativeButton(hostCtx.getString(2131820638),
                        new ClickListener2(currentDialog, this, (byte) 14));

                params.onDismissListener =
                        new UpdateDismissListener(this, currentDialog, callback, cancel);

                // The shown dialog is kept so the next call can check whether it is still on
                // screen.
                pending =
                        builder.show()
                ;
                return;
            }
        }

        cancel.call();
    }

    /**
     * One-shot match against the call stored in owner. On success it returns the stored call and
     * sets state, owner and store to null, so a repeat of the same call returns null. It is
     * synchronized so two callers cannot both consume the match, and a null candidate throws when
     * its ids are read.
     */
    public synchronized CallInfo consumeMatch(
            CallInfo candidate) {
        CallInfo cur = (CallInfo) owner;
        if (cur == null) return null;

        if (cur.targetId != candidate.targetId) return null;
        if (cur.sourceId != candidate.sourceId) return null;

        // A positive source id is enough; otherwise the callsigns must match.
        boolean sourceMatch =
                cur.sourceId > 0
                        || RadioHelpers.safeEquals(cur.sourceCallsign, candidate.sourceCallsign);
        if (!sourceMatch) return null;

        state = null;
        owner = null;
        store = null;
        return cur;
    }

    /**
     * Writes the store map of setting names to numbers into preferences under
     * PENDING_SETTING_CHANGES, as a JSON object of longs in the format parseLongMap reads. An
     * empty map removes the key instead. Nothing happens while pending holds no Preferences, as
     * right after variant 2 of the byte constructor. Values are cut to long, so 2.7 is saved as 2.
     */
    public void flushPendingSettings() {
        try {
            HashMap pending = (HashMap) store;

            Preferences appPrefs = (Preferences) this.pending;

            if (appPrefs == null) return;

            if (pending.isEmpty()) {
                if (RadioHelpers.containsKey(appPrefs, PrefKeys.PENDING_SETTING_CHANGES)) {
                    RadioHelpers.removeValue(appPrefs, PrefKeys.PENDING_SETTING_CHANGES);
                }
                return;
            }

            JSONObject obj = new JSONObject();
            for (Map.Entry e : (Set<Map.Entry>) pending.entrySet()) {
                obj.put((String) e.getKey(), ((Number) e.getValue()).longValue());
            }
            String json = obj.toString();
            json.getClass();
            RadioHelpers.putValue(appPrefs, PrefKeys.PENDING_SETTING_CHANGES, json);

        } catch (Throwable thrown) {
            // Any failure, such as a JSONException or a ClassCastException from a non-numeric
            // value, leaves unchecked through rethrowUnchecked.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Keeps the CallSessionController in host and an empty HashMap in table; the other four slots
     * stay null.
     */
    public UpdateController(CallSessionController source) {
        this.host = source;
        this.table = new HashMap<>();
    }

    /**
     * Wiring for submit: host applies commands, state reports the connection state, owner runs on
     * the ordinal 1 path, and pending starts as an empty reference for the queued task.
     */
    public UpdateController(AppActionHandler handler, Task gate, ChannelShutdownTask stateTask,
                            ChannelShutdownTask shutdownTask, ChannelShutdownTask thirdTask) {
        this.host = handler;
        this.table = gate;
        this.state = stateTask;
        this.owner = shutdownTask;
        this.store = thirdTask;
        this.pending = new AtomicReference<>(null);
    }

    /**
     * Encoder setup for process and reset. V0 selects RATE_V0 and any other profile RATE_V1, and
     * the same table goes into state and into the EncoderState. host is the nine-slot decision
     * array.
     */
    public UpdateController(CodecProfile profile, float gain) {
        this.table = profile;
        RateTable rates;
        if (profile == CodecProfile.V0) {
            rates = RateTable.RATE_V0;
        } else {
            rates = RateTable.RATE_V1;
        }
        this.state = rates;
        this.owner = new AppController((byte) 11);
        this.store = new EncoderState(rates, gain);
        this.pending = new IntBuffer((byte) 0);
        this.host = new int[9];
    }

    /**
     * Update prompts and downloads: state holds an ActivityTaskHolder built from the activity and
     * the app's lookupExecutor, which startDownload reads.
     */
    public UpdateController(Activity activity, UpdateChecker checker) {
        this.host = activity;
        this.table = checker;
        this.state = new ActivityTaskHolder(activity, AppLocator.getApp(activity).lookupExecutor);
    }

    /**
     * The activity's update dialogs (AppController.getOrCreateDialogHelper): showWhenReleased
     * shows a prompt now or keeps it until the prompt queue is free (DownloadCallback reads it
     * from table); state runs downloads as the (Activity, UpdateChecker) holder does.
     */
    public UpdateController(RadioActivity activity, SettingSetter showWhenReleased) {
        this.host = activity;
        this.table = showWhenReleased;
        this.state = new ActivityTaskHolder(activity, AppLocator.getApp(activity).lookupExecutor);
    }

    /**
     * Each helper in table, state, owner and store is built with this instance and a tag; pending
     * stays null.
     */
    public UpdateController(RadioActivity activity) {
        this.host = activity;
        this.table = new RadioActivityAction(this, (byte) 7);
        this.state = new PrivateCallNotifier(this, (byte) 0);
        this.owner = new RadioActivityAction(this, (byte) 9);
        this.store = new RadioActivityAction(this, (byte) 10);
    }

    /**
     * Holds the editor and its input fields in the slots, in the order given.
     */
    public UpdateController(DropdownSpinner editor, EditText firstField, AutoCompleteTextView firstSuggestions,
                            AutoCompleteTextView secondSuggestions, EditText secondField, Spinner selector) {
        this.host = editor;
        this.table = firstField;
        this.state = firstSuggestions;
        this.owner = secondSuggestions;
        this.store = secondField;
        this.pending = selector;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and erasure removes the cast, so the
        // original Throwable is thrown unchanged whether or not it is checked. The return type
        // only lets callers write throw.
        throw (T) thrown;
    }

}
