/*
 * Synthesizes short 16-bit mono PCM clips in memory and plays them through a static-mode
 * AudioTrack on the media stream. A clip is either a one-shot three-blip confirmation chirp or an
 * endlessly looping busy tone. Both play methods and stop share the single track field under the
 * object lock. Each play call first stops and releases any track already held, so at most one clip
 * sounds at a time. Failures are logged and end with stop, so no half-built track is kept.
 */
package com.ralvenex.cj1radioham;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.util.Log;

/// Local confirmation clip of short tone blips starting at 1000 Hz and rising by 250 Hz each.
final class PttChirp {
    private static final int RATE = 8_000;
    private static final int MS = 210;
    private AudioTrack track;

    /// Start a local-only confirmation clip and return its duration.
    synchronized int play() {
        stop();
        try {
            // 210 ms at 8000 Hz gives 1680 samples, doubled to 3360 bytes for 16-bit samples. Each
            // 70 ms slot holds a 55 ms blip then 15 ms of silence, so the clip carries three blips
            // at 1000, 1250 and 1500 Hz.
            int size = RATE * MS / 1000;
            int bytes = size * 2, phase = 70, blipLength = 55, rampLength = 4, edge = 5;
            byte[] wave = new byte[bytes];
            for (int i = 0; i < size; i++) {
                double elapsed = i * 1000.0 / RATE;
                int blip = (int) (elapsed / phase);
                double current = elapsed - blip * phase;
                // The envelope rises over the first 4 ms of each blip and falls over its last 5
                // ms. For example, at 72.5 ms the sample is in blip 1, 2.5 ms in, so it plays 1250
                // Hz at 0.625 of the 9000 peak.
                double envelope = current < blipLength ?
                        Math.min(1.0, Math.min(current / rampLength, (blipLength - current) / edge)) : 0;
                int value = (int) (9_000 * envelope *
                        Math.sin(2 * Math.PI * (1_000 + blip * 250) * i / (double) RATE));
                // Low byte first, the little-endian order that 16-bit PCM expects.
                wave[i * 2] = (byte) value;
                wave[i * 2 + 1] = (byte) (value >> 8);
            }
            // In static mode the buffer must hold the whole clip, and it is written once before
            // play.
            track = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
                    .setAudioFormat(new AudioFormat.Builder().setSampleRate(RATE)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
                    .setBufferSizeInBytes(bytes).setTransferMode(AudioTrack.MODE_STATIC).build();
            if (track.getState() == AudioTrack.STATE_UNINITIALIZED ||
                    track.write(wave, 0, bytes) != bytes)
                throw new IllegalStateException(track.getState()==AudioTrack
                    .STATE_UNINITIALIZED?"Chirp output unavailable":"Incomplete chirp buffer");
            track.play();
            // Returning the clip length lets the caller wait for it to finish, while 0 signals
            // that nothing plays.
            return MS;
        } catch (Exception ex) {
            stop();
            Log.w("CJ1Hardware", "PTT chirp unavailable", ex);
            return 0;
        }
    }

    /// Play a continuous local-only 300 Hz busy tone.
    synchronized void playBusy() {
        stop();
        try {
            // 1600 samples make 200 ms, exactly 60 cycles of 300 Hz, so the loop seam falls on a
            // zero crossing and repeats without a click.
            int size=RATE/5, bytes=size*2;
            byte[] wave=new byte[bytes];
            for(int i=0;i<size;i++){
                int value=(int)(9_000*
                    Math.sin(2*Math.PI*300*i/(double)RATE));
                wave[i*2]=(byte)value;
                wave[i*2+1]=(byte)(value>>8);
            }
            track=new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build())
                    .setAudioFormat(new AudioFormat.Builder().setSampleRate(RATE)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
                    .setBufferSizeInBytes(bytes).setTransferMode(AudioTrack.MODE_STATIC)
                    .build();
            // A static track is not fully initialized until its data is written, so the state is
            // checked again after the write.
            if(track.getState()==AudioTrack.STATE_UNINITIALIZED||
               track.write(wave,0,bytes)!=bytes||
               track.getState()!=AudioTrack.STATE_INITIALIZED)
                throw new IllegalStateException(track
                        .getState()==AudioTrack.STATE_UNINITIALIZED?
                        "Busy tone output unavailable":"Busy tone buffer load failed");
            // Looping the whole buffer with a count of -1 repeats it until stop is called.
            if(track.setLoopPoints(0,size,-1)!=AudioTrack.SUCCESS)
                throw new IllegalStateException("Busy tone loop unavailable");
            track.play();
            Log.i("CJ1Hardware", "Busy tone started \u00b7 state="+track.getPlayState());
        } catch(Exception ex){
            stop(); Log.w("CJ1Hardware","Busy tone unavailable",ex);
        }
    }

    /// Stop chirp playback and release the AudioTrack.
    synchronized void stop() {
        if (track != null) {
            // Stopping a track that never started can throw. That error is ignored so release
            // still runs and the field is cleared, which makes repeated calls harmless.
            try { track.stop(); } catch (Exception ignored) { }
            track.release();
            track = null;
        }
    }
}
