/*
 * Runs one radio action per instance, picked by the type byte set in the constructor. Type 0
 * streams microphone audio. It opens an AudioRecord and reads 160-byte frames for as long as the
 * host's pttPending flag stays true, pacing them to one every 10 ms and handing each to
 * HalBridge.writeSerial; the finally block stops and releases the recorder. Type 1 and the default
 * branch only forward id and duration to the host's listener, when one is set.
 */
package unnamed;

import android.media.AudioRecord;
import android.os.SystemClock;

import com.tordavio.radio.rf.HalBridge;

/**
 * The type byte selects the action, and obj must match it. Type 0 sends mic audio and type 1
 * reports a caller; both need an RadioHost. Any other type updates a level through an
 * UpdateController2. A mismatch throws ClassCastException.
 */
public final class AudioTxTask implements Runnable {
    public final byte type;
    public final RadioScreen obj;
    public final int id;
    /**
     * Type 0 passes this value to writeSerial as its first argument; the other branches pass it to
     * the listener as the last argument.
     */
    public final int duration;

    public AudioTxTask(RadioScreen radioScreen, int id, int duration, byte b) {
        this.type = b;
        this.obj = radioScreen;
        this.id = id;
        this.duration = duration;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                RadioHost anysecuRadioController = (RadioHost) this.obj;
                int i = this.id;
                int i2 = this.duration;
                // -19 is Android's urgent-audio thread priority, so reads and the 10 ms pacing
                // keep up.
                android.os.Process.setThreadPriority(-19);
                AudioRecord micro = null;
                try {
                    // The arguments are 8000 Hz, mono (16) and 16-bit PCM (2). The 640-byte floor
                    // is 640 / 2 bytes per sample / 8000 Hz = 40 ms, or four frames.
                    int max = AudioRecord.getMinBufferSize(8000, 16, 2);
                    if (max < 640) {
                        max = 640;
                    }
                    try {
                        // Source 9 is the unprocessed microphone input. A missing record
                        // permission surfaces as SecurityException; micro is still null then, so
                        // finally has nothing to release.
                        micro = new AudioRecord(9, 8000, 16, 2, max);
                    } catch (SecurityException e) {
                        anysecuRadioController.onMicOpenFailed("permission", i);
                        return;
                    }
                    // 1 is AudioRecord.STATE_INITIALIZED; a recorder that failed to initialize is
                    // reported, then released in finally.
                    if (micro.getState() != 1) {
                        anysecuRadioController.onMicOpenFailed("not_initialized", i);
                        return;
                    }
                    micro.startRecording();
                    // 160 bytes is 80 16-bit samples, which at 8000 Hz is exactly one 10 ms frame.
                    int sampleBytes = 160;
                    byte audioBuf[] = new byte[sampleBytes];
                    long frameDeadline = SystemClock.elapsedRealtime();
                    while (anysecuRadioController.pttPending) {
                        int bytesRead = micro.read(audioBuf, 0, sampleBytes);
                        if (bytesRead >= 0) {
                            // Partial reads of 0 to 159 bytes are dropped unsent, and the loop
                            // reads again.
                            if (bytesRead == 160) {
                                // Pace frames to one every 10 ms
                                long waitMillis = frameDeadline - SystemClock.elapsedRealtime();
                                // Sleeps one millisecond short of the deadline, then yields until
                                // it passes. Releasing PTT also ends the spin.
                                if (waitMillis > 1) {
                                    Thread.sleep(waitMillis - 1);
                                }
                                while (SystemClock.elapsedRealtime() < frameDeadline && anysecuRadioController.pttPending) {
                                    Thread.yield();
                                }
                                // The deadline is set just before sending. For example, a frame
                                // sent at 1000 ms holds the next frame until 1010 ms.
                                frameDeadline = SystemClock.elapsedRealtime() + 10;
                                HalBridge.INSTANCE.writeSerial(i2, audioBuf, 160);
                            }
                        } else {
                            // A negative read is an AudioRecord error code; it ends the loop.
                            Logger.log('W', "UR-RF", "Anysecu TX AudioRecord read failed: %d", bytesRead);
                            SyncErrorLogger.logError("UR-AUDIO", "audio_tx_mic_read_failed", "vendor=anysecu ".concat("code=" + bytesRead));
                            break;
                        }
                    }
                } catch (java.lang.Exception e) {
                    Logger.log('W', "UR-RF", "Anysecu TX audio error: %s", new Object[]{e.getMessage()});
                } finally {
                    if (micro != null) {
                        try {
                            // stop throws if recording never started, as after a failed state
                            // check; the exception is swallowed so release still runs.
                            micro.stop();
                        } catch (java.lang.Exception ignored) {
                        }
                        micro.release();
                    }
                }
                return;
            }
            case 1: {
                RadioHost anysecuRadioController2 = (RadioHost) this.obj;
                int i3 = this.id;
                int i4 = this.duration;
                RadioStateHandler eventListener = anysecuRadioController2.listener;
                if (eventListener != null) {
                    eventListener.reportCaller(i3, 0, 0, 0, i4);
                }
                return;
            }
            default: {
                RunboRfController updateController2 = (RunboRfController) this.obj;
                int i5 = this.id;
                int i6 = this.duration;
                RadioStateHandler eventListener2 = updateController2.callback;
                if (eventListener2 != null) {
                    eventListener2.updateLevel(i5, i6);
                }
                return;
            }
        }
    }
}
