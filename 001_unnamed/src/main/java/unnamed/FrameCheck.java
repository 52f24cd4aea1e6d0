package unnamed;

import java.util.Arrays;

/** Whether a received voice burst carries speech (HomebrewLink's held-burst start). */
public abstract class FrameCheck {
    /** True when none of the first count 9-byte frames of frames is the codec's silence frame. */
    public static boolean test(int count, byte[] frames) {
        byte[] silence = FrameEncoder.FILLER;
        for (int n = 0; n < count; n++) {
            if (Arrays.equals(Arrays.copyOfRange(frames, n * 9, n * 9 + 9), silence)) {
                return false;
            }
        }
        return true;
    }
}
