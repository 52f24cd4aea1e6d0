package unnamed;

import java.util.List;

/**
 * Shared vocoder helpers: the prediction of a frame's log magnitudes from the previous frame
 * (computeMean), the 64-entry gain codebook (powerCodebook), and the spacing check of decoded
 * spectral-line frequencies (isWithinLimit).
 *
 * KNOWN LIMIT: the values of powerCodebook are not in the source tree; it has the 64 entries its
 * callers search, all 0 until the real codebook is supplied.
 */
public final class GeoMath {
    /** Gain codebook: the encoder picks the nearest of these 64 values for a frame's mean. */
    public static final float[] powerCodebook = new float[64];

    private GeoMath() {
    }

    /**
     * Resamples the previous frame's log magnitudes (previous.magnitudes[1..previous.size]) onto
     * count harmonics, writes them to predicted[1..count] and returns their mean. Harmonic l reads
     * the previous frame at k = l * previous.size / count, linearly between the two neighbouring
     * entries; below the first entry the first is used, past the last the last.
     */
    public static double computeMean(int count, Frame previous, double[] predicted) {
        int prevCount = previous.size;
        float[] prev = previous.magnitudes;
        double ratio = (double) prevCount / count;
        double sum = 0.0;
        for (int l = 1; l <= count; l++) {
            double k = ratio * l;
            int low = (int) k;
            double frac = k - low;
            double a = prev[Math.max(1, Math.min(low, prevCount))];
            double b = prev[Math.max(1, Math.min(low + 1, prevCount))];
            double value = (1.0 - frac) * a + frac * b;
            predicted[l] = value;
            sum += value;
        }
        return sum / count;
    }

    /**
     * True when the ascending frequencies (in Hz) keep their minimum spacing: at least lowSpacing
     * between each of the first four neighbours and at least highSpacing between the rest (the
     * low/high split of the published bandwidth-expansion rule for line spectral pairs).
     */
    public static boolean isWithinLimit(double[] frequencies, double lowSpacing, double highSpacing) {
        for (int i = 1; i < frequencies.length; i++) {
            double spacing = i < 4 ? lowSpacing : highSpacing;
            if (frequencies[i] - frequencies[i - 1] < spacing) {
                return false;
            }
        }
        return true;
    }

    /**
     * Homebrew login step on an RPTACK. After RPTL the ack carries the 4-byte salt and the key
     * (RPTK: id, SHA-256 of salt and password) is sent; after the key the configuration (RPTC:
     * id, callsign and the fixed-width fields of a hotspot without RF) is sent; after the
     * configuration the link is LINKED and the callback hears that the login completed. Each
     * packet is kept in lastAuthPacket so the login timer can resend it. An ack while LINKED
     * settles the last options request.
     */
    public static void handleAck(HomebrewLink link, HomebrewPacket packet) {
        Credentials request = link.callRequest;
        switch (link.state) {
            case LOGIN_SENT: {
                byte[] salt = packet.payload;
                if (request == null || salt == null || salt.length < 4) {
                    return;
                }
                byte[] digest;
                try {
                    java.security.MessageDigest sha = java.security.MessageDigest.getInstance("SHA-256");
                    sha.update(salt, 0, 4);
                    sha.update(request.password.getBytes(java.nio.charset.StandardCharsets.UTF_8));
                    digest = sha.digest();
                } catch (java.security.NoSuchAlgorithmException e) {
                    throw new IllegalStateException(e);
                }
                sendLoginStep(link, Crypto.concatWithInt(link.colorCode, HomebrewPacket.RPTK_PREFIX, digest), LinkState.KEY_SENT, "RPTK");
                return;
            }
            case KEY_SENT: {
                if (request == null) {
                    return;
                }
                // RPTC layout after the id: callsign 8, RX and TX frequency 9 each, power 2,
                // color code 2, latitude 8, longitude 9, height 3, location 20, description 19,
                // slots 1, URL 124, software id 40, package id 40; space padded.
                byte[] config = new byte[294];
                java.util.Arrays.fill(config, (byte) ' ');
                Crypto.copyStringBytes(config, 0, 8, request.callsign);
                Crypto.copyStringBytes(config, 8, 9, "000000000");
                Crypto.copyStringBytes(config, 17, 9, "000000000");
                Crypto.copyStringBytes(config, 26, 2, "01");
                Crypto.copyStringBytes(config, 28, 2, "01");
                Crypto.copyStringBytes(config, 30, 8, "+00.0000");
                Crypto.copyStringBytes(config, 38, 9, "+000.0000");
                Crypto.copyStringBytes(config, 47, 3, "000");
                Crypto.copyStringBytes(config, 89, 1, "4");
                sendLoginStep(link, Crypto.concatWithInt(link.colorCode, HomebrewPacket.RPTC_PREFIX, config), LinkState.CONFIG_SENT, "RPTC");
                return;
            }
            case CONFIG_SENT: {
                link.state = LinkState.LINKED;
                link.active = true;
                link.linkStep = 0;
                link.lastAuthPacket = null;
                link.resyncer.cancel();
                link.callStats.complete(LoginResult.OK);
                CallSessionController cb = link.callback;
                if (cb != null) {
                    cb.onLoginClosed();
                }
                // Talkgroups set before the login are sent as options now (a single one set by
                // setVersion is kept in firstGroup only).
                List groups = link.groupList;
                if (groups.isEmpty() && link.firstGroup != null) {
                    groups = StringUtils2.singletonList(link.firstGroup);
                }
                if (!groups.isEmpty()) {
                    link.sendTalkerList(groups);
                }
                return;
            }
            case LINKED:
                link.lastLinkPacket = null;
                link.resyncer.cancel();
                return;
            default:
                return;
        }
    }

    /** Sends one login packet, keeps it for resends and rearms the login timer from step 0. */
    private static void sendLoginStep(HomebrewLink link, byte[] bytes, LinkState next, String type) {
        link.lastAuthPacket = bytes;
        link.state = next;
        link.linkStep = 0;
        link.transport.send(bytes);
        link.callStats.recordSent(type);
        link.resyncer.schedule();
    }
}
