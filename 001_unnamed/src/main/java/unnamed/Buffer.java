package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Voice stream kind of a network or radio session, with the vocoder profile its frames use.
 * DCS and DPLUS carry D-STAR voice, the same frames as V0.
 */
public enum Buffer {
    V0(CodecProfile.V0),
    V1(CodecProfile.V1),
    V2(CodecProfile.V2),
    V3(CodecProfile.V3),
    V4(CodecProfile.V4),
    V5(CodecProfile.V5),
    DCS(CodecProfile.V0),
    DPLUS(CodecProfile.V0);

    public static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    /** Bytes in the largest encoded frame of any kind. */
    public static final int maxBytesPerFrame;

    static {
        int max = 0;
        for (Buffer kind : values()) {
            max = Math.max(max, kind.profile.codecId);
        }
        maxBytesPerFrame = max;
    }

    public final CodecProfile profile;
    /** The codec's name as stored in settings and telemetry ("v0" ... "dplus"). */
    public final String key;
    /** The frame layout the encoder writes (AudioTransmitter): the profile itself. */
    public final CodecProfile frameFormat;

    Buffer(CodecProfile profile) {
        this.profile = profile;
        this.key = name().toLowerCase(java.util.Locale.ROOT);
        this.frameFormat = profile;
    }

    /** Milliseconds of audio in one frame: the profile's samples at 8000 samples a second. */
    public final int frameDuration() {
        return profile.frameSamples / 8;
    }
}
