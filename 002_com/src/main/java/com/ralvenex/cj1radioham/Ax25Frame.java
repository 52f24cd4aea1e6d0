package com.ralvenex.cj1radioham;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

/** AX.25 frame model shared by APRS and other AX.25 traffic. */
final class Ax25Frame {
    String destination, source;
    boolean command;
    int control, pid = -1;
    byte[] data = new byte[0];

    static String call(String raw) {
        String call = raw.trim().toUpperCase(Locale.US);
        // SSIDs 0–15 fit the four SSID bits, and "-0" is stripped so equal addresses compare
        // equal.
        if (!call.matches("[A-Z0-9]{1,6}(-([0-9]|1[0-5]))?")) {
            throw new IllegalArgumentException("Use CALL or CALL-SSID (0–15)");
        }
        if (call.endsWith("-0")) return call.substring(0, call.length() - 2);
        return call;
    }

    static String[] path(String raw) {
        if (raw.trim().isEmpty()) return new String[0];
        // The -1 limit keeps empty pieces such as "A,", which call then rejects.
        String[] digis = raw.split(",", -1);
        if (digis.length > 2) throw new IllegalArgumentException("Use at most two digipeaters");
        for (int i = 0; i < digis.length; i++) digis[i] = call(digis[i]);
        return digis;
    }

    private static void address(ByteArrayOutputStream out, String raw, boolean last,
                                boolean highCollector) {
        String[] parts = call(raw).split("-");
        for (int i = 0; i < 6; i++) out.write((i < parts[0].length() ? parts[0].charAt(i) : ' ') << 1);
        // 0x60 sets the two reserved bits, the SSID sits in bits 1–4, bit 0 marks the last
        // address, and bit 7 is the command/response bit.
        out.write(0x60 | (parts.length == 2 ? Integer.parseInt(parts[1]) << 1 : 0)
                | (last ? 1 : 0) | (highCollector ? 0x80 : 0));
    }

    static byte[] make(String source, String destination, String[] digis,
                       int control, boolean command, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        address(out, destination, false, command);
        // The source's bit 7 is the inverse of the destination's, so a command sets it on the
        // destination only.
        address(out, source, digis.length == 0, !command);
        for (int i = 0; i < digis.length; i++) address(out, digis[i], i == digis.length - 1, false);
        out.write(control);
        if ((control & 1) == 0 || (control & 0xef) == 3) {
            out.write(0xf0);
            if (data != null) out.write(data, 0, data.length);
        }
        int crc = AnalogAprs.crc(out.toByteArray(), out.size());
        // The CRC is appended low byte first.
        out.write(crc & 0xff);
        out.write(crc >>> 8);
        return out.toByteArray();
    }

    static Ax25Frame parse(byte[] frame) {
        // 17 bytes is the minimum of two addresses, control and CRC.
        if (frame == null || frame.length < 17 || frame.length > 512) return null;
        int crcAt = frame.length - 2;
        if (AnalogAprs.crc(frame, crcAt) != ((frame[crcAt] & 0xff) | ((frame[crcAt + 1] & 0xff) << 8))) return null;
        int p = 0, n = 0; boolean last = false;
        while (!last && p + 7 <= crcAt && n++ < 10) { last = (frame[p + 6] & 1) != 0; p += 7; }
        if (!last || n < 2 || p >= crcAt) return null;
        try {
            Ax25Frame ax = new Ax25Frame();
            ax.destination = call(AprsPacket.address(frame, 0));
            ax.source = call(AprsPacket.address(frame, 7));
            // The frame is a command only when the destination bit 7 is set and the source bit 7
            // is clear.
            ax.command = (frame[6] & 0x80) != 0 && (frame[13] & 0x80) == 0;
            ax.control = frame[p++] & 0xff;
            if ((ax.control & 1) == 0 || (ax.control & 0xef) == 3) {
                if (p >= crcAt) return null;
                ax.pid = frame[p++] & 0xff;
            }
            ax.data = Arrays.copyOfRange(frame, p, crcAt);
            return ax;
        } catch (RuntimeException ignored) { return null; }
    }

    String text() { return new String(data, StandardCharsets.US_ASCII); }
}
