/*
 * Task whose call() returns a different object for each kind byte. The results include daemon
 * HandlerThreads already started, named or scheduled executors from ExecutorFactory, main-looper
 * Handlers, a clock reading, a reflected Method, Boolean constants, or RadioUtils2.UNIT. Any kind
 * without its own case (29 and up, or negative) runs a codec warm-up instead. The warm-up encodes
 * and decodes a synthetic tone through every Buffer entry that is in both EnumSetHolder.supported
 * and EnumSetHolder.active. Kind 13 hands out and then clears DiagReporter.currentSegment, and
 * kind 27 builds its executor on the looper of the HandlerThread that LocationHelper.lazyFirst
 * yields.
 */
package unnamed;

import kotlin.collections.EmptyList;
import kotlin.enums.EnumEntries;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;

import com.tordavio.radio.RadioApp;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Set;

// The kind selects which lazily created value is produced.
public final class BackgroundInitializer implements Task {
    /**
     * Fixed at construction, so repeated calls on one instance take the same branch.
     */
    public final byte kind;

    public BackgroundInitializer(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object call() {
        byte routing = this.kind;
        switch (routing) {
            case 0: {
                return true;
            }
            case 1: {
                // setDaemon must come before start(), which would otherwise throw
                // IllegalThreadStateException. Starting the thread here lets callers fetch its
                // Looper at once.
                Thread thread = new HandlerThread("anysecu-poll");
                thread.setDaemon(true);
                thread.start();
                return thread;
            }
            case 2: {
                // Milliseconds since boot, including time spent in deep sleep.
                return SystemClock.elapsedRealtime();
            }
            case 3: {
                return ExecutorFactory.newScheduledExecutor("bluetooth-sco-timeout");
            }
            case 4: {
                return ExecutorFactory.create("bt-ptt-inventory");
            }
            case 5: {
                return new Handler(Looper.getMainLooper());
            }
            case 6: {
                Method extMethod;
                try {
                    // isExternal is looked up by reflection. If the running platform lacks it, a
                    // warning is logged and null is returned, so callers must treat null as
                    // meaning the check is unavailable.
                    extMethod = InputDevice.class.getMethod("isExternal");
                } catch (NoSuchMethodException notFound) {
                    Logger.log('W', "UR-PTT", "Input device external check unavailable: %s", new Object[]{notFound.getClass().getSimpleName()});
                    extMethod = null;
                }
                return extMethod;
            }
            case 7: {
                return RadioUtils2.UNIT;
            }
            case 8: {
                return ExecutorFactory.create("calls-reporter");
            }
            case 9: {
                return RadioUtils2.UNIT;
            }
            case 10: {
                return Boolean.FALSE;
            }
            case 11: {
                return ExecutorFactory.newScheduledExecutor("dplus-session");
            }
            case 12: {
                return ExecutorFactory.newScheduledExecutor("dcs-login");
            }
            case 13: {
                File segment = DiagReporter.currentSegment;
                DiagReporter.currentSegment = null;
                // The static field is cleared right after it is read, so a later call gets an
                // empty list until a new segment is set.
                return segment != null ? StringUtils2.singletonList(segment) : EmptyList.INSTANCE;
            }
            case 14: {
                return new PlaybackBuffer();
            }
            case 15: {
                return RadioUtils2.UNIT;
            }
            case 16: {
                return RadioUtils2.UNIT;
            }
            case 17: {
                return RadioUtils2.UNIT;
            }
            case 18: {
                return RadioUtils2.UNIT;
            }
            case 19: {
                return ExecutorFactory.newScheduledExecutor("m17-module-change");
            }
            case 20: {
                // Snapshot of the main thread's stack at this moment, taken from whichever thread
                // runs the task.
                Thread thread = Looper.getMainLooper().getThread();
                StackTraceElement[] stackTrace = thread.getStackTrace();
                return stackTrace;
            }
            case 21: {
                return RadioUtils2.UNIT;
            }
            case 22: {
                return ExecutorFactory.newScheduledExecutor("p25-login");
            }
            case 23: {
                return RadioUtils2.UNIT;
            }
            case 24: {
                return RadioUtils2.UNIT;
            }
            case 25: {
                return RadioUtils2.UNIT;
            }
            case 26: {
                // The second argument is an Android thread priority; 10 is the background level.
                Thread thread = new HandlerThread("gps-callbacks", 10);
                thread.setDaemon(true);
                thread.start();
                return thread;
            }
            case 27: {
                // HandlerThread.getLooper waits until that thread's looper has been prepared.
                Handler handler = new Handler(((HandlerThread)LocationHelper.lazyFirst.getValue()).getLooper());
                return new MainThreadExecutor(handler, (byte) 1);
            }
            case 28: {
                return new Handler(Looper.getMainLooper());
            }
            default: {
                // Warms up every supported and active codec by encoding and decoding a synthetic tone.
                RadioApp app = RadioApp.instance;
                // Drops this thread to background priority before the CPU-heavy loop.
                android.os.Process.setThreadPriority(10);
                EnumSet supportedCodecs = EnumSetHolder.supported;
                Set activeCodecs = EnumSetHolder.active;
                System.nanoTime();
                EnumEntries channels = Buffer.ENTRIES;
                CompositeIterator it = new CompositeIterator(channels, (byte) 0);
                while (it.hasNext()) {
                    Buffer channel = (Buffer) it.next();
                    boolean inSupported = supportedCodecs.contains(channel);
                    CodecProfile profile = channel.profile;
                    if (inSupported && activeCodecs.contains(channel)) {
                        TaggedHolder encoder = ProfileFactory.createProfile(profile);
                        TaggedHolder decoder = FontResourceUtils.createLoadStrategy(profile);
                        short frameSize = profile.frameSamples;
                        short[] pcm = new short[frameSize];
                        // pcm holds one frame of samples; packed holds one encoded frame of
                        // profile.codecId bytes.
                        byte[] packed = new byte[profile.codecId];
                        Counters encSink = new Counters();
                        // For example, a 160-sample frame gives 200 × 160 = 32000 samples, which
                        // is four seconds at 8 kHz.
                        for (int f = 0; f < 200; f++) {
                            int sampleIdx = f * frameSize;
                            for (int s = 0; s < frameSize; s++) {
                                // Time comes from the global sample index, so the tone stays
                                // continuous across frame boundaries.
                                double time = (sampleIdx + s) / 8000.0;
                                // A 200 Hz tone with its first eight harmonics at 8 kHz.
                                double value = 0.0;
                                for (int harmonic = 1; harmonic < 9; harmonic++) {
                                    // 1256.637… is 2π × 200, so harmonic h is a sine at h × 200 Hz
                                    // with amplitude 1200. Eight such terms peak at ±9600, well
                                    // inside the short range.
                                    value += Math.sin(harmonic * 1256.6370614359173 * time) * 1200.0;
                                }
                                // The cast truncates toward zero, and no clipping is needed
                                // because of the bound above.
                                pcm[s] = (short) (int) value;
                            }
                            encoder.processFrame(pcm, packed);
                            // Every tenth frame is treated as lost.
                            if (f % 10 == 9) {
                                // The frames f = 9, 19, …, 199 (20 of the 200) take feedPcm; the
                                // other 180 decode the packed bytes.
                                decoder.feedPcm(pcm, encSink);
                            } else {
                                decoder.encodeFrame(packed, pcm, encSink);
                            }
                        }
                    }
                }
                System.nanoTime();
                ArrayList list = new ArrayList<>();
                Iterator iterator = Buffer.ENTRIES.iterator();
                while (iterator.hasNext()) {
                    Object elem = iterator.next();
                    Buffer rrChannel = (Buffer) elem;
                    // Applies the same supported-and-active filter as the warm-up loop.
                    if (supportedCodecs.contains(rrChannel) && activeCodecs.contains(rrChannel)) {
                        list.add(elem);
                    }
                }
                ListUtils.joinToString(list, " ", null, null, 62);
                return RadioUtils2.UNIT;
            }
        }
    }
}
