/*
 * Stand-in for the platform's audio output of 16-bit sample arrays under Robolectric: its
 * ShadowAudioTrack takes byte buffers but leaves AudioTrack.write(short[], ...) to a missing
 * native, which writes nothing. Like a speaker, this one takes every sample it is given.
 * Registered for all tests and the start in robolectric.properties.
 */
package stubs;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

@Implements(AudioTrack.class)
public class ShadowAudioTrackSamples extends ShadowAudioTrack {
    @Implementation
    protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
        return size;
    }
}
