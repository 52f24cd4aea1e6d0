/*
 * Builds and parses the EchoLink byte formats: the text station directory, the sign-in record,
 * control packets that announce a station or say goodbye, and voice packets of four GSM frames.
 * All methods are static and keep no state. Text goes through ISO-8859-1, so each char is one
 * byte. The parsers reject malformed input with an exception or a false or null result.
 */
package com.ralvenex.cj1radioham;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

final class EchoProtocol {
    static final int LIMIT = 4 * 1024 * 1024;

    static boolean ipv4(String value) {
        String[] parts = value.split("\\.", -1);
        if (parts.length != 4) return false;
        try {
            for (String part : parts) {
                if (!part.matches("[0-9]{1,3}") || Integer.parseInt(part) > 255) return false;
            }
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Expects a @@@ line, a count, that many four-line records (callsign, description, node
     * number, IPv4 address), then a +++ line.
     */
    static ArrayList<Station> directory(byte[] bytes) throws IOException {
        if (bytes.length > LIMIT) throw new IOException("Station directory too large");
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                new ByteArrayInputStream(bytes), StandardCharsets.ISO_8859_1));
        if (!"@@@".equals(reader.readLine()))
            throw new IOException("Invalid station directory response");
        int count;
        try {
            count = Integer.parseInt(reader.readLine());
        } catch (Exception exception) {
            throw new IOException("Invalid station count");
        }
        if (count < 0 || count > 50_000) throw new IOException("Invalid station count");
        ArrayList<Station> stations = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String call = line(reader);
            String description = line(reader);
            String nodeText = line(reader);
            String address = line(reader);
            // Skipped records still had all four lines read above, so later records stay aligned.
            if (call.equals(".") || call.trim().isEmpty()) continue;
            int node;
            try {
                node = Integer.parseInt(nodeText);
            } catch (Exception exception) {
                continue;
            }
            // Drops records with an unexpected callsign, an address that isn't dotted IPv4, or a
            // node number of zero or less.
            if (!call.matches("[A-Z0-9/*._-]{2,32}") || !ipv4(address) || node <= 0) continue;
            stations.add(new Station(call, description, node, address));
        }
        if (!"+++".equals(line(reader))) throw new IOException("Incomplete station directory");
        return stations;
    }

    /**
     * A missing line or one over 2048 chars aborts the whole directory.
     */
    private static String line(BufferedReader reader) throws IOException {
        String value = reader.readLine();
        if (value == null || value.length() > 2048)
            throw new IOException("Incomplete or invalid station directory");
        return value;
    }

    static final class Station {
        final String call;
        final String description;
        final int node;
        final String address;

        Station(String call, String description, int node, String address) {
            this.call = call;
            this.description = description;
            this.node = node;
            this.address = address;
        }
    }

    static byte[] registration(String call, String password, String description, boolean online) {
        // Accepts 3 to 10 of A-Z, 0-9 and /, optionally ending in -L or -R, e.g. N0CALL-L.
        if (!call.matches("[A-Z0-9/]{3,10}(?:-[LR])?"))
            throw new IllegalArgumentException("Enter a valid EchoLink callsign");
        // CR separates fields and a pair of 0xAC chars separates callsign from password, so these
        // chars inside a field would shift the layout.
        for (String value : new String[]{password, description}) {
            if (value.indexOf('\r') >= 0 || value.indexOf('\n') >= 0 ||
                    value.indexOf((char) 0xAC) >= 0)
                throw new IllegalArgumentException("Invalid account field");
        }
        for (char character : password.toCharArray()) {
            // Each password char must fit one ISO-8859-1 byte and not be a control character.
            if (character < 0x20 || character > 0xFF)
                throw new IllegalArgumentException("Password contains unsupported characters");
        }
        String time = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        return ("l" + call + "\u00AC\u00AC" + password + "\r" +
                (online ? "ONLINE3.38(" + time + ")" : "OFF-V3.40") + "\r" +
                description + "\r").getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * Trace with callsign and name N0CALL: 4 zero bytes, then items of 10, 23, 10 and 7 bytes make
     * 54; the terminator loop pads to 56, so wordsAfterHeader is 14 and the packet is 68 bytes.
     * control reads the parts back as (1+1)*4 = 8 and (14+1)*4 = 60 bytes.
     */
    static byte[] sdes(String callsign, String name) throws IOException {
        ByteArrayOutputStream items = new ByteArrayOutputStream();
        items.write(new byte[4]);
        item(items, 1, "CALLSIGN");
        item(items, 2, String.format(Locale.US, "%-15s%s", callsign, name));
        item(items, 3, "CALLSIGN");
        item(items, 4, "08:30");
        // Always terminate the item list, then pad to a 32-bit boundary.
        do {
            items.write(0);
        } while (items.size() % 4 != 0);
        byte[] body = items.toByteArray();
        byte[] packet = new byte[12 + body.length];
        packet[0] = (byte) 0xC0;
        packet[1] = (byte) 0xC9;
        packet[3] = 1;
        packet[8] = (byte) 0xC1;
        packet[9] = (byte) 0xCA;
        int wordsAfterHeader = body.length / 4;
        packet[10] = (byte) (wordsAfterHeader >>> 8);
        packet[11] = (byte) wordsAfterHeader;
        System.arraycopy(body, 0, packet, 12, body.length);
        return packet;
    }

    /**
     * Writes type, length byte and bytes; the 255 limit keeps the length within one byte.
     */
    private static void item(ByteArrayOutputStream output, int type, String value)
            throws IOException {
        byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
        if (bytes.length > 255) throw new IOException("EchoLink station name too long");
        output.write(type);
        output.write(bytes.length);
        output.write(bytes);
    }

    /**
     * Same first part as sdes, then a second part of type 0xCB with length field 1, so control
     * reads two 8-byte parts and reports BYE.
     */
    static byte[] bye() {
        byte[] packet = new byte[16];
        packet[0] = (byte) 0xC0;
        packet[1] = (byte) 0xC9;
        packet[3] = 1;
        packet[8] = (byte) 0xC1;
        packet[9] = (byte) 0xCB;
        packet[11] = 1;
        return packet;
    }

    /**
     * Walks the packet part by part, where each length field counts 32-bit words after the first,
     * so a field of 3 means 16 bytes. Returns BYE on the first type 203 part. Otherwise it returns
     * the trimmed item 2 text of the last type 202 part, or null unless the parts fill the packet
     * exactly.
     */
    static String control(byte[] packet) {
        int offset = 0;
        String call = null;
        while (offset + 4 <= packet.length) {
            // The top two bits must be 2 or 3; any other value ends the walk, and the final offset
            // check then returns null.
            int version = (packet[offset] & 255) >>> 6;
            int type = packet[offset + 1] & 255;
            int bytes = ((((packet[offset + 2] & 255) << 8) | (packet[offset + 3] & 255)) + 1) * 4;
            if ((version != 2 && version != 3) || bytes < 4 || offset + bytes > packet.length)
                break;
            if (type == 203 && bytes >= 8) return "BYE";
            if (type == 202 && bytes >= 8) {
                int item = offset + 8, end = offset + bytes;
                while (item < end) {
                    int name = packet[item++] & 255;
                    if (name == 0) break;
                    if (item >= end) return null;
                    int length = packet[item++] & 255;
                    if (item + length > end) return null;
                    if (name == 2)
                        call = new String(packet, item, length, StandardCharsets.ISO_8859_1).trim();
                    item += length;
                }
            }
            offset += bytes;
        }
        return offset == packet.length ? call : null;
    }

    /**
     * The sequence is kept in 16 big-endian bits, so 65536 wraps to 0; the four frames follow the
     * 12-byte header back to back.
     */
    static byte[] voice(int sequence, byte[][] frames) {
        if (frames.length != 4) throw new IllegalArgumentException("Four GSM frames required");
        byte[] packet = new byte[12 + 132];
        packet[0] = (byte) 0xC0;
        packet[1] = 3;
        packet[2] = (byte) (sequence >>> 8);
        packet[3] = (byte) sequence;
        for (int i = 0; i < 4; i++) {
            if (frames[i].length != 33) throw new IllegalArgumentException("GSM frame must be 33 bytes");
            System.arraycopy(frames[i], 0, packet, 12 + i * 33, 33);
        }
        return packet;
    }

    static boolean voice(byte[] packet) {
        if (packet.length != 12 + 132 || (packet[0] & 255) != 0xC0 ||
                (packet[1] & 127) != 3) return false;
        for (int i = 0; i < 4; i++) {
            // Each frame's first byte must have 0xD in its top four bits, the same test
            // EchoCodec.decode applies.
            if ((packet[12 + i * 33] & 240) != 0xD0) return false;
        }
        return true;
    }
}
