/*
 * Builds APRS position beacons for transmission. position formats a validated GPS fix as APRS
 * text, frame wraps that text in an AX.25 UI frame with destination APRS, the sender's callsign,
 * up to two digipeater addresses and a CRC frame check, and encode turns the finished frame into
 * 1200-baud AFSK audio samples. The stages run in that order, and each throws
 * IllegalArgumentException on input it rejects.
 */
package com.ralvenex.cj1radioham;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/** Offline APRS/AX.25 transmit packetizer: audio-tone GPS position beacon. */
final class AnalogAprs {
    static final long[] FREQUENCIES = {144_390_000L, 145_825_000L};

    /**
     * Maps a spinner index to a channel in Hz; only 0 and 1 are accepted.
     */
    static long frequency(int index) {
        if (index < 0 || index >= FREQUENCIES.length) throw new IllegalArgumentException("Select an APRS frequency");
        return FREQUENCIES[index];
    }

    /** APRS position report: !DDMM.MMN/DDDMM.MMW[comment. */
    static String position(double lat, double lon, String comment) {
        if (!Double.isFinite(lat) || !Double.isFinite(lon) || Math.abs(lat) > 90 || Math.abs(lon) > 180)
            throw new IllegalArgumentException("Invalid GPS fix");
        if (comment == null) comment = "";
        if (comment.length() > 60 || !comment.matches("[ -~]*"))
            throw new IllegalArgumentException("Comment: up to 60 plain-text characters");
        return "!" + coordinate(lat, true) + "/" + coordinate(lon, false) + "[" + comment;
    }

    /**
     * m counts hundredths of an arc minute, so rounding carries correctly into minutes and
     * degrees; for example 51.5 gives m = 309000, formatted as 5130.00N, and a longitude of -0.1
     * gives m = 600, formatted as 00006.00W.
     */
    private static String coordinate(double value, boolean latitude) {
        long m = Math.round(Math.abs(value) * 6000);
        return String.format(Locale.US, latitude ? "%02d%02d.%02d%c" : "%03d%02d.%02d%c",
                m / 6000, (m % 6000) / 100, m % 100,
                latitude ? (value < 0 ? 'S' : 'N') : (value < 0 ? 'W' : 'E'));
    }

    /**
     * Reflected CRC-16 with polynomial 0x8408, initial value 0xffff and a final inversion, the
     * CRC-16/X.25 used as the AX.25 frame check; length lets a caller check only a prefix of the
     * array.
     */
    static int crc(byte[] data, int length) {
        int crc = 0xffff;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xff;
            for (int b = 0; b < 8; b++) {
                boolean lsb = (crc & 1) != 0;
                crc >>>= 1;
                if (lsb) crc ^= 0x8408;
            }
        }
        return crc ^ 0xffff;
    }

    /**
     * Writes one 7-byte AX.25 address: six characters shifted left by one and padded with spaces,
     * then an SSID byte with 0x60 set, the SSID in bits 1–4, bit 0 marking the final address and
     * bit 7 set when repeated is true. An empty or non-numeric SSID after a dash, such as
     * "N0CALL-", fails in Integer.parseInt.
     */
    private static void address(ByteArrayOutputStream out, String raw, boolean last, boolean repeated) {
        String[] parts = raw.toUpperCase(Locale.US).trim().split("-", -1);
        if (parts.length > 2 || !parts[0].matches("[A-Z0-9]{1,6}")) throw new IllegalArgumentException("Invalid AX.25 callsign: " + raw);
        int ssid = parts.length == 2 ? Integer.parseInt(parts[1]) : 0;
        if (ssid < 0 || ssid > 15) throw new IllegalArgumentException("SSID must be 0–15");
        for (int i = 0; i < 6; i++) out.write((i < parts[0].length() ? parts[0].charAt(i) : ' ') << 1);
        out.write(0x60 | (ssid << 1) | (last ? 1 : 0) | (repeated ? 0x80 : 0));
    }

    static byte[] frame(String call, int ssid, String path, String info) {
        if (call == null || !call.trim().toUpperCase(Locale.US).matches("[A-Z0-9]{1,6}") || ssid < 0 || ssid > 15)
            throw new IllegalArgumentException("Enter a callsign (up to 6 letters/digits) and SSID 0–15");
        // An empty path gives no via addresses, so the source address carries the end marker; a
        // trailing comma leaves an empty entry that address rejects.
        String[] via = path == null || path.trim().isEmpty() ? new String[0] : path.toUpperCase(Locale.US).trim().split(",", -1);
        if (via.length > 2) throw new IllegalArgumentException("Use at most two path addresses");
        if (info == null || info.length() > 256 || !info.matches("[ -~]+"))
            throw new IllegalArgumentException("Invalid APRS packet text");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        address(out, "APRS", false, true);
        address(out, call.trim() + "-" + ssid, via.length == 0, false);
        for (int i = 0; i < via.length; i++) address(out, via[i].trim(), i == via.length - 1, false);
        // Control 0x03 marks a UI frame and PID 0xf0 means no layer-3 protocol.
        out.write(0x03); out.write(0xf0);
        byte[] text = info.getBytes(StandardCharsets.US_ASCII);
        out.write(text, 0, text.length);
        byte[] unprotected = out.toByteArray();
        // The check covers addresses, control, PID and text, and is appended low byte first.
        int fcs = crc(unprotected, unprotected.length);
        out.write(fcs & 0xff);
        out.write(fcs >>> 8);
        return out.toByteArray();
    }

    /** 16-bit little-endian mono AFSK, Bell 202: mark 1200, space 2200, 8000 Hz. */
    static byte[] encode(byte[] frame) { return new Modem().encode(frame); }

    private static final class Modem {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private boolean mark = true;
        private long bits, samples;
        private double phase;
        void bit(int value) {
            // NRZI coding: a 0 bit switches between the mark and space tones, and a 1 keeps the
            // current tone.
            if (value == 0) mark = !mark;
            // Bit ends come from the running bit count rather than a fixed sample count, so 6.67
            // samples per bit round to ends at 7, 13 and 20 samples without drift.
            long end = Math.round((++bits) * 8000.0 / 1200.0);
            while (samples++ < end) {
                // Phase carries over between bits, so tone changes stay continuous.
                phase += Math.PI * 2 * (mark ? 1200 : 2200) / 8000.0;
                phase %= Math.PI * 2;
                int s = (int) Math.round(Math.sin(phase) * 10000);
                out.write(s & 0xff); out.write((s >>> 8) & 0xff);
            }
            // The post-increment in the loop test leaves samples one past end, so it is reset
            // here.
            samples = end;
        }

        byte[] encode(byte[] frame) {
            if (frame == null || frame.length < 17 || frame.length > 512) throw new IllegalArgumentException("Invalid APRS frame");
            // The 75 flags are 600 bits, or 0.5 s of audio at 8000 Hz, sent before the frame.
            for (int i = 0; i < 75; i++) flag();
            int ones = 0;
            // Bytes go out least significant bit first; after five consecutive 1 bits a 0 is
            // inserted so frame data cannot look like a flag, while flags themselves are sent
            // unstuffed.
            for (byte b : frame) for (int i = 0; i < 8; i++) {
                int v = (b >> i) & 1;
                bit(v);
                if (v == 1) { if (++ones == 5) { bit(0); ones = 0; } }
                else ones = 0;
            }
            for (int i = 0; i < 5; i++) flag();
            return out.toByteArray();
        }

        /**
         * Sends 0x7e least significant bit first.
         */
        void flag() { for (int i = 0; i < 8; i++) bit((0x7e >> i) & 1); }
    }
}
