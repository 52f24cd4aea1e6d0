package unnamed;

import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The codec sets and the codecs' silence frames. Every Buffer has a software codec
 * (ProfileFactory covers all CodecProfiles), so all are supported; active holds one Buffer per
 * CodecProfile (DCS and DPLUS carry V0 frames), the ones the warm-up exercises.
 */
public final class EnumSetHolder {
    public static final EnumSet<Buffer> entries = EnumSet.allOf(Buffer.class);
    public static final EnumSet<Buffer> supported = EnumSet.allOf(Buffer.class);
    public static final Set<Buffer> active = new LinkedHashSet<>();

    static {
        Set<CodecProfile> seen = EnumSet.noneOf(CodecProfile.class);
        for (Buffer codec : Buffer.values()) {
            if (seen.add(codec.profile)) {
                active.add(codec);
            }
        }
    }

    private EnumSetHolder() {
    }

    /** One encoded frame of silence for codec: the pad frame, the known-silence signature. */
    public static byte[] encode(Buffer codec) {
        CodecProfile profile = codec.profile;
        TaggedHolder encoder = ProfileFactory.createProfile(profile);
        byte[] frame = new byte[profile.codecId];
        encoder.processFrame(new short[profile.frameSamples], frame);
        return frame;
    }
}
