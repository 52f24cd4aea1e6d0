/*
 * Decodes a raw AX.25 UI frame into a display record of source call, kind, optional coordinates
 * and comment. decode checks the frame length, the trailing CRC, the address chain, the control
 * and PID bytes, and the source call. It then runs parse, which dispatches on the APRS type
 * character to uncompressed, compressed, Mic-E, item, object or third-party handling. Any runtime
 * failure or out-of-range coordinate drops the position but still returns the packet with its raw
 * text.
 */
package com.ralvenex.cj1radioham;

import java.nio.charset.StandardCharsets;

/** Dependency-free AX.25 and APRS-101 packet decoder for local heard-traffic display. */
final class AprsPacket {
    /**
     * call holds the source call unless a third-party header replaces it; kind stays "Packet"
     * until parse classifies it.
     */
    String call, comment = "", raw = "", kind = "Packet";
    double latitude = Double.NaN, longitude = Double.NaN;

    boolean positioned() { return Double.isFinite(latitude) && Double.isFinite(longitude); }

    static String address(byte[] frame, int offset) {
        StringBuilder call = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            // Address characters are stored shifted left one bit, so each is shifted back down and
            // space padding is dropped.
            int ch = ((frame[offset + i] & 0xff) >>> 1);
            if (ch != ' ') call.append((char)ch);
        }
        int ssid = (frame[offset + 6] >>> 1) & 0x0f;
        return call + (ssid == 0 ? "" : "-" + ssid);
    }

    static AprsPacket decode(byte[] frame) {
        if (frame == null || frame.length < 18 || frame.length > 512) return null;
        int end = frame.length - 2;
        // The CRC from AnalogAprs.crc over everything before the last two bytes must equal those
        // bytes read low byte first.
        if (AnalogAprs.crc(frame, end) != ((frame[end] & 0xff) | ((frame[end + 1] & 0xff) << 8))) return null;
        int p = 0, addresses = 0; boolean last = false;
        // Each address is 7 bytes and bit 0 of its last byte marks the final address. The walk
        // stops after ten addresses or when the CRC is reached.
        while (!last && p + 7 <= end && addresses++ < 10) { last = (frame[p + 6] & 1) != 0; p += 7; }
        // A frame must carry at least destination and source, then 0x03 (UI) and 0xf0 (no layer
        // 3), then at least one information byte.
        if (!last || addresses < 2 || p + 2 >= end || (frame[p] & 0xff) != 0x03 || (frame[p + 1] & 0xff) != 0xf0) return null;
        String source = address(frame, 7);
        if (!source.matches("[A-Z0-9]{1,6}(-[0-9]{1,2})?")) return null;
        AprsPacket packet = new AprsPacket();
        packet.call = source;
        // ISO-8859-1 maps each byte to one char, so string offsets match frame offsets.
        packet.raw = new String(frame, p + 2, end - p - 2, StandardCharsets.ISO_8859_1);
        packet.comment = packet.raw;
        try {
            // Mic-E reads the destination call without its SSID.
            packet.parse(packet.raw, address(frame, 0).split("-")[0], 0);
        } catch (RuntimeException ignored) {
            // Keep CRC-valid traffic visible even if an APRS data extension is malformed.
            packet.latitude = Double.NaN;
            packet.longitude = Double.NaN;
            packet.comment = packet.raw;
        }
        if (packet.positioned() && (Math.abs(packet.latitude) > 90 || Math.abs(packet.longitude) > 180)) {
            packet.latitude = Double.NaN;
            packet.longitude = Double.NaN;
            packet.comment = packet.raw;
        }
        packet.comment = packet.comment.replaceAll("[\\p{Cntrl}&&[^\\n\\t]]", " ").trim();
        return packet;
    }

    private void parse(String info, String destination, int thirdPartyDepth) {
        if (info.isEmpty()) return;
        char kind = info.charAt(0);
        // A third-party packet is "}CALL>DEST,PATH:payload". The inner call replaces the source
        // and the payload is reparsed, nesting at most two levels deep.
        if (kind == '}' && thirdPartyDepth < 2) {
            int origin = info.indexOf('>'), tnc = info.indexOf(':');
            if (origin > 1 && tnc > origin) {
                call = info.substring(1, origin);
                destination = info.substring(origin + 1, tnc).split(",")[0];
                parse(info.substring(tnc + 1), destination, thirdPartyDepth + 1);
            }
            return;
        }
        int p = -1;
        // Timestamped types '/' and '@' carry seven time characters before the position.
        if (kind == '=' || kind == '!') p = 1;
        else if (kind == '/' || kind == '@') p = 8;
        else if (kind == ')') {
            // An item name ends at the first '!', or at the first '_' if there is none.
            int e = info.indexOf('!'); if (e < 0) e = info.indexOf('_');
            if (e < 2) return; this.kind = "Item " + info.substring(1, e); p = e + 1;
        } else if (kind == ';') {
            if (info.length() < 18) return;
            // An object has a 9-character name, a state byte and a 7-character timestamp, so the
            // position starts at 18.
            this.kind = "Object " + info.substring(1, 10).trim(); p = 18;
        } else if (kind == '`' || kind == '\'') { mic(info, destination); return; }
        else {
            this.kind = kind == ':' ? "Message" : kind == '>' ? "Status" : kind == '_' ? "Weather" : "Packet";
            comment = kind == '>' && info.length() > 1 ? info.substring(1) : info; return;
        }
        if (p >= info.length()) return;
        if (Character.isDigit(info.charAt(p)) && info.length() >= p + 19) {
            String lat = info.substring(p, p + 8), lon = info.substring(p + 9, p + 18);
            if (!lat.matches("[0-9]{4}\\.[0-9]{2}[NS]") || !lon.matches("[0-9]{5}\\.[0-9]{2}[EW]")) return;
            double la = Double.parseDouble(lat.substring(2, 7)), lo = Double.parseDouble(lon.substring(3, 8));
            if (la >= 60 || lo >= 60) return;
            // Example: "4903.50N" gives 49 + 3.50/60 = 49.0583, and "07201.75W" gives -(72 +
            // 1.75/60) = -72.0292.
            latitude = (Integer.parseInt(lat.substring(0, 2)) + la / 60) * (lat.endsWith("S") ? -1 : 1);
            longitude = (Integer.parseInt(lon.substring(0, 3)) + lo / 60) * (lon.endsWith("W") ? -1 : 1);
            comment = info.substring(p + 19);
            // A leading course/speed extension "ccc/sss" takes seven characters.
            if (comment.matches("[0-9. ]{3}/[0-9. ]{3}.*")) comment = comment.substring(7).trim();
        } else if (info.length() >= p + 13 && (info.charAt(p) == '/' || info.charAt(p) == '\\'
                || Character.isLetterOrDigit(info.charAt(p)))) {
            // A compressed position is the symbol table char, 4 base-91 latitude chars, 4
            // longitude chars, the symbol code and 3 extension chars, 13 in all.
            latitude = 90 - base91(info, p + 1) / 380926.0;
            longitude = -180 + base91(info, p + 5) / 190463.0;
            comment = info.substring(p + 13);
        }
        if (positioned() && this.kind.equals("Packet")) this.kind = "Position";
    }

    private static long base91(String s, int p) {
        long v = 0;
        for (int i = 0; i < 4; i++) {
            int d = s.charAt(p + i) - 33;
            // The thrown exception is caught in decode, which keeps the packet without a position.
            if (d < 0 || d > 90) throw new IllegalArgumentException();
            v = v * 91 + d;
        }
        return v;
    }

    private void mic(String info, String destination) {
        if (destination.length() != 6 || info.length() < 9) return;
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            char c = destination.charAt(i);
            // Each destination character encodes one digit, giving DDMMhh latitude digits;
            // characters outside 0–9, A–J and P–Y abort.
            if (c >= '0' && c <= '9') digits.append(c);
            else if (c >= 'A' && c <= 'J') digits.append((char)(c - 'A' + '0'));
            else if (c >= 'P' && c <= 'Y') digits.append((char)(c - 'P' + '0'));
            else return;
        }
        String d = digits.toString();
        double mm = Integer.parseInt(d.substring(2, 4)) + Integer.parseInt(d.substring(4)) / 100.0;
        if (mm >= 60) return;
        // Longitude bytes carry value+28. Destination character 4 at 'P' or above adds 100
        // degrees, then 180–189 maps to 100–109 and 190–199 maps to 0–9.
        int lonDeg = info.charAt(1) - 28; if (destination.charAt(4) >= 'P') lonDeg += 100;
        if (lonDeg >= 180 && lonDeg <= 189) lonDeg -= 80; else if (lonDeg >= 190 && lonDeg <= 199) lonDeg -= 190;
        int lonMin = info.charAt(2) - 28; if (lonMin >= 60) lonMin -= 60;
        int lonHun = info.charAt(3) - 28;
        if (lonDeg < 0 || lonMin < 0 || lonMin >= 60 || lonHun < 0 || lonHun > 99) return;
        // Example: destination "S32U6T" gives digits 332564, so 33 + 25.64/60 = 33.4273; 'U' makes
        // it north and 'T' makes the longitude west.
        latitude = (Integer.parseInt(d.substring(0, 2)) + mm / 60) * (destination.charAt(3) >= 'P' ? 1 : -1);
        longitude = (lonDeg + (lonMin + lonHun / 100.0) / 60) * (destination.charAt(5) >= 'P' ? -1 : 1);
        // Info bytes 1–8 hold the longitude, speed/course and symbol, so the comment starts at 9.
        comment = info.substring(9); kind = "Mic-E";
    }
}
