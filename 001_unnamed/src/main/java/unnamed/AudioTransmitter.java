/*
 * Encodes PCM frames through the channel codec and writes the encoded bytes to the session sink,
 * counting sent frames, encode errors, guard trips and failures in a row. encode handles one
 * caller frame and reports whether it went out or the transmitter should stop. encodeFrames
 * flushes trailing frames, and reset clears the codec companion and every counter. All paths share
 * one output buffer, which is sent right after each successful or guarded encode.
 */
package unnamed;

public final class AudioTransmitter {

    public final ChannelCodec settings;
    public final SessionHandler sink;
    public final Buffer codec;
    public final byte[] padFrame;
    public final byte[] encodedBuffer;
    public final short[] pcmSamples;

    public int framesSent;
    public int encodeErrors;
    public int guardTrips;
    public int silentFrames;

    public int consecutiveFailures;


    public AudioTransmitter(ChannelCodec settings, SessionHandler sink) {
        this.settings = settings; this.sink = sink;

        this.codec = settings.channel;

        // Sized for the largest frame of any Buffer.
        this.encodedBuffer = new byte[Buffer.maxBytesPerFrame];
        this.pcmSamples = new short[codec.profile.frameSamples];

        // Only the V0 codec gets a pad frame; for other codecs it stays null and encodeFrames
        // writes no padding.
        this.padFrame = codec == Buffer.V0 ?
                EnumSetHolder.encode(codec)
                : null;
    }

    // Once something was encoded, encodes the untouched sample buffer a few more times and then sends the pad frame five times.
    public final void encodeFrames() {
        if (silentFrames == 0) return;

        int ordinal = codec.ordinal();
        int framesPerPcm = 3;
        // Ordinals 0 to 3 flush three frames and 4 and 5 flush one; any other ordinal reports an
        // unmatched branch and sends nothing.
        if (ordinal != 0 && ordinal != 1 && ordinal != 2 && ordinal != 3) {
            if (ordinal != 4 && ordinal != 5) {
                Errors.noWhenBranchMatched();
                return;
            }
            framesPerPcm = 1;
        }

        for (int i = 0; i < framesPerPcm; i++) {
            int rc = settings.codec.processFrame(pcmSamples, encodedBuffer);
            if (rc != 0) {
                encodeErrors++;
                if (rc == -2) {
                    guardTrips++;
                }
            }
            // A guard trip (-2) counts as an error, yet its output is still sent, as in encode.
            if (rc == -2 || rc == 0) {
                sendFrame();
            }
        }

        if (padFrame != null) {
            for (int i = 0; i < 5; i++) {
                framesSent++;
                sink.writeBytes(padFrame.length, padFrame);
            }
        }
    }

    public final SendState encode(short[] pcm, boolean isEncoderClear) {
        int n = settings.codec.processFrame(pcm, encodedBuffer);
        if (n == 0) {
            consecutiveFailures = 0;
            silentFrames++;
            sendFrame();
            return SendState.SENT;
        }

        encodeErrors++;

        boolean guard = n == -2;
        if (guard) {
            guardTrips++;
            // Warns only on the first guard trip since construction or reset.
            if (guardTrips == 1) Logger.log('W', "UR-AUDIO", "TX encode tripped the codec's guard, codec=%s", new Object[]{this.codec});
            silentFrames++;
            sendFrame();
        }

        // Because of short-circuiting, failures count only while isEncoderClear is true; five such
        // failures in a row return AUTO_STOP on the fifth, even if that frame went out as a guard
        // frame.
        if (n != 0 && isEncoderClear && ++consecutiveFailures >= 5) {
            return SendState.AUTO_STOP;
        }

        return guard ? SendState.SENT : SendState.NOT_SENT;
    }

    public final void sendFrame() {
        framesSent++;
        // Always writes the codec's frame length, whatever length was encoded.
        sink.writeBytes(settings.frameSize(), encodedBuffer);
    }


    public final void reset() {
        ((FrameProcessor) settings.codec.companion).reset();

        framesSent = 0;
        encodeErrors = 0;
        guardTrips = 0; silentFrames = 0;
        consecutiveFailures = 0;
    }
}
