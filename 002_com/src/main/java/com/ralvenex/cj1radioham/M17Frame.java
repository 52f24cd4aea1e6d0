/*
 * Builds and parses M17 packets for a UDP reflector link. Callsigns are packed into 48-bit base-40
 * addresses, control packets and 54-byte voice frames are built, and frames are checked with a
 * CRC. Profile validates connection settings, and Voice holds the fields of one voice frame. Every
 * method is static and keeps no state.
 */
package com.ralvenex.cj1radioham;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

final class M17Frame {

    static final String BROADCAST = "ALL";
    /**
     * A character's position in this 40-character string is its base-40 digit, with space as 0.
     */
    static final String ALPHABET = " ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-/.";

    static final class Profile {
        final String call;
        final String host;
        final int port;
        final String reflector;
        final char module;

        /**
         * Trims and uppercases every text field. The callsign must be 3–8 letters, digits, slashes
         * or dashes and contain at least one letter and one digit. The reflector must be M17 or
         * URF, an optional dash, then 1–4 letters or digits. The module is uppercased before its
         * A–Z check.
         */
        Profile(String call, String host, int port, String reflector,
                char module) {
            this.call = call.trim().toUpperCase(Locale.ROOT);
            this.host = host.trim();
            this.port = port;
            this.reflector = reflector.trim().toUpperCase(Locale.ROOT);
            this.module = Character.toUpperCase(module);
            if (!this.call.matches("[A-Z0-9/-]{3,8}")
                    || !this.call.matches(".*[A-Z].*")
                    || !this.call.matches(".*[0-9].*"))
                throw new IllegalArgumentException(
                        "Enter your callsign, up to eight characters");
            if (this.host.isEmpty() || this.host.contains("/")
                    || this.host.contains(" ") || port < 1 || port > 65535)
                throw new IllegalArgumentException(
                        "Enter a reflector hostname and UDP port");
            if (!this.reflector.matches("(?:M17|URF)-?[A-Z0-9]{1,4}")
                    || this.reflector.length() > 8)
                throw new IllegalArgumentException(
                        "Enter a reflector designator such as M17-M17");
            if (this.module < 'A' || this.module > 'Z')
                throw new IllegalArgumentException("Choose module A–Z");
        }
    }

    static final class Voice {
        final int stream;
        final int count;
        final String call;
        final boolean end;
        final boolean slow;
        final byte[] audio;

        Voice(int stream, int count, String call, boolean end, boolean slow,
                byte[] audio) {
            this.stream = stream;
            this.count = count;
            this.call = call;
            this.end = end;
            this.slow = slow;
            this.audio = audio;
        }
    }

    /**
     * Characters are folded last to first, so the first character becomes the least significant
     * digit. For example, "AB" gives 2 then 2×40+1=81, or bytes 00 00 00 00 00 51. At most 9
     * characters fit, since 40^9 is below 2^48. "ALL" in any case maps to six 0xff bytes.
     */
    static byte[] encode(String callsign) {
        String value = callsign.toUpperCase(Locale.ROOT);
        if (value.equals(BROADCAST)) {
            byte[] all = new byte[6];
            Arrays.fill(all, (byte) 0xff);
            return all;
        }
        if (value.length() > 9)
            throw new IllegalArgumentException("M17 address too long");
        long encoded = 0;
        for (int i = value.length() - 1; i >= 0; i--) {
            int index = ALPHABET.indexOf(value.charAt(i));
            if (index < 0)
                throw new IllegalArgumentException("Invalid M17 callsign character");
            encoded = encoded * 40 + index;
        }
        byte[] out = new byte[6];
        // Written big-endian: the low byte goes into the last position.
        for (int i = 5; i >= 0; i--) {
            out[i] = (byte) encoded;
            encoded >>>= 8;
        }
        return out;
    }

    /**
     * Reverses encode. All-ones bytes give ALL, and values at or above 0xee6b28000000 (which is
     * 40^9) give "". Digits come out least significant first, which restores the original order. A
     * zero address yields "".
     */
    static String decode(byte[] frame, int offset) {
        long encoded = 0;
        for (int i = 0; i < 6; i++)
            encoded = (encoded << 8) | (frame[offset + i] & 0xffL);
        if (encoded == 0xffffffffffffL)
            return BROADCAST;
        if (encoded >= 0xee6b28000000L)
            return "";
        StringBuilder out = new StringBuilder();
        while (encoded > 0) {
            out.append(ALPHABET.charAt((int) (encoded % 40)));
            encoded /= 40;
        }
        return out.toString();
    }

    /**
     * Pads to eight characters and appends the terminator. For example, "N0CALL" with 'D' gives
     * "N0CALL  D". Longer callsigns are not cut, so encode rejects results over nine characters.
     */
    static String address(String callsign, char terminator) {
        return String.format(Locale.ROOT, "%-8s%c", callsign, terminator);
    }

    /**
     * Strips the ninth (terminator) character and the padding, turning "N0CALL  D" back into
     * "N0CALL".
     */
    static String caller(String source) {
        return (source.length() == 9 ? source.substring(0, 8)
                : source).trim();
    }

    static boolean magic(byte[] packet, String value) {
        if (packet.length < value.length())
            return false;
        for (int i = 0; i < value.length(); i++)
            if (packet[i] != (byte) value.charAt(i))
                return false;
        return true;
    }

    /**
     * CRC-16 with polynomial 0x5935 and initial value 0xffff, processed most significant bit
     * first, with no final XOR.
     */
    static int crc(byte[] data, int offset, int length) {
        int crc = 0xffff;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (data[i] & 0xff) << 8;
            for (int bit = 0; bit < 8; bit++)
                crc = ((crc<<1)^((crc&0x8000) != 0 ? 0x5935 : 0)) & 0xffff;
        }
        return crc;
    }

    /**
     * Stores the CRC of bytes 0–51 big-endian in bytes 52–53.
     */
    static void checksum(byte[] frame) {
        int crc = crc(frame, 0, 52);
        frame[52] = (byte) (crc >>> 8);
        frame[53] = (byte) crc;
    }

    static boolean valid(byte[] frame) {
        if (frame.length != 54 || !magic(frame, "M17 "))
            return false;
        int expected = ((frame[52] & 0xff) << 8) | (frame[53] & 0xff);
        // Accepts either a CRC over bytes 0–51 or one over the 28 bytes starting at offset 6.
        return expected == crc(frame, 0, 52)
                || expected == crc(frame, 6, 28);
    }

    /**
     * A 10-byte packet: the first four ASCII characters of magic, then the callsign address with
     * terminator 'D'.
     */
    static byte[] control(String magic, String callsign) {
        byte[] packet = new byte[10];
        System.arraycopy(magic.getBytes(StandardCharsets.US_ASCII), 0,
                packet, 0, 4);
        System.arraycopy(encode(address(callsign, 'D')), 0,
                packet, 4, 6);
        return packet;
    }

    static byte[] connect(Profile profile) {
        // Same layout as control, with the module letter added as an eleventh byte.
        byte[] packet = Arrays.copyOf(control("CONN", profile.call), 11);
        packet[10] = (byte) profile.module;
        return packet;
    }

    /**
     * Layout: "M17 " in bytes 0–3, stream id in 4–5, reflector-plus-module destination in 6–11,
     * callsign source in 12–17, bytes 36–51 the two codec frames, and 52–53 the CRC. Untouched
     * bytes stay zero. The stream id must be 1–65535.
     */
    static byte[] frame(Profile profile, int stream, int count,
            boolean end, byte[] codec2Low, byte[] codec2High) {
        if (codec2Low.length != 8 || codec2High.length != 8 || stream < 1
                || stream > 0xffff)
            throw new IllegalArgumentException("Invalid M17 voice frame");
        byte[] frame = new byte[54];
        System.arraycopy("M17 ".getBytes(StandardCharsets.US_ASCII), 0,
                frame, 0, 4);
        frame[4] = (byte) (stream >>> 8);
        frame[5] = (byte) stream;
        System.arraycopy(encode(address(profile.reflector, profile.module)), 0,
                frame, 6, 6);
        System.arraycopy(encode(address(profile.call, 'D')), 0,
                frame, 12, 6);
        frame[19] = 5;
        // The counter keeps 15 bits and the top bit marks the end. For example, count 3 with end
        // set gives 0x8003.
        int state = (count & 0x7fff) | (end ? 0x8000 : 0);
        frame[34] = (byte) (state >>> 8);
        frame[35] = (byte) state;
        System.arraycopy(codec2Low, 0, frame, 36, 8);
        System.arraycopy(codec2High, 0, frame, 44, 8);
        checksum(frame);
        return frame;
    }

}
