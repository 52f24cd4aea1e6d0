/*
 * Builds and checks framed packets for the radio module and encodes channel and caller-ID
 * payloads. A frame holds a 0x68 start byte, command, type, a 0x01 byte, a 16-bit checksum, a
 * big-endian 16-bit payload length, the payload and a 0x10 trailer. Frame computes the checksum
 * while its own field is still zero. Parser recomputes it the same way after zeroing that field,
 * and keeps unconsumed bytes between feed calls.
 */
package com.ralvenex.cj1radioham.hardware;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RadioProtocol {
    public static byte[] frame(int command, int type, byte[] payload) {
        // The 1015-byte cap keeps a whole packet at or under 1024 bytes, the same limit Parser
        // enforces.
        if (payload.length > 1015) throw new IllegalArgumentException("Payload too large");
        int length = 9 + payload.length;
        byte[] out = new byte[length];
        out[0] = 0x68;
        out[1] = (byte) command;
        out[2] = (byte) type;
        out[3] = 0x01;
        out[6] = (byte) (payload.length >> 8);
        out[7] = (byte) payload.length;
        System.arraycopy(payload, 0, out, 8, payload.length);
        out[out.length - 1] = 0x10;
        int checksum = checksum(out);
        out[4] = (byte) (checksum >> 8);
        out[5] = (byte) checksum;
        return out;
    }

    /**
     * Sums bytes as big-endian 16-bit words, with each even index as the high byte, folds carries
     * back into the low 16 bits and returns the ones' complement. For example, bytes FF FF 00 01
     * sum to 0x10000, fold to 0x0001 and give 0xFFFE.
     */
    public static int checksum(byte[] data) {
        int sum = 0;
        for (int i = 0; i < data.length; i++) sum += (data[i] & 0xff) << ((i % 2 == 0) ? 8 : 0);
        while (true) {
            int carry = sum >> 16;
            if (carry <= 0) return sum ^ 0xffff;
            sum = (sum & 0xffff) + carry;
        }
    }

    public static byte[] channel(boolean digital, long rx, long tx, int source, int group, int colorCode, int slot, int narrow, int squelch) {
        // Frequencies are in hertz and are written as little-endian 32-bit values. A digital
        // record is 163 bytes and an analog one is 19.
        if (rx < 136_000_000L || rx > 520_000_000L || tx < 136_000_000L || tx > 520_000_000L) throw new IllegalArgumentException("Frequency must be 136–520 MHz");
        if (source < 1 || source > 16776415 || group < 1 || group > 16776415 || colorCode < 0 || colorCode > 15 || slot < 1 || slot > 2 || narrow < 1 || narrow > 9 || squelch < 0 || squelch > 9) throw new IllegalArgumentException("Channel parameter out of range");
        ByteBuffer b = ByteBuffer.allocate(digital ? 163 : 19).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt((int) rx).putInt((int) tx);
        if (digital) {
            b.putInt(source);
            // The first five list slots hold the group, and the remaining 27 are zero.
            for (int i = 0; i < 32; i++) b.putInt(i < 5 ? group : 0);
            // The slot, 1 or 2, is stored zero-based in two bytes.
            b.putInt(group).put((byte) 0x01).put((byte) 0x00).put((byte) colorCode).put((byte) (slot - 1)).put((byte) (slot - 1)).put((byte) 0x00).put((byte) 0x02);
            for (int i = 0; i < 8; i++) b.put((byte) 0x30);
            b.put((byte) 0x01).put((byte) 0x08).put((byte) 0x03).put((byte) 0x02);
        } else {
            // In the analog layout, squelch is the third byte after the two frequencies.
            b.put((byte) 0x00).put((byte) 0x00).put((byte) squelch).put((byte) 0x00).put((byte) 0x00).put((byte) 0x00).put((byte) 0x00).put((byte) 0x02).put((byte) 0x08).put((byte) 0x02).put((byte) 0x02);
        }
        return b.array();
    }

    /**
     * Command, operation and status come from packet bytes 1, 2 and 3, read unsigned, and data is
     * a copy of the payload.
     */
    public static final class Frame { public final int command, operation, status; public final byte[] data;
        Frame(int command, int operation, int status, byte[] data){ this.command=command; this.operation=operation; this.status=status; this.data=data; }
    }

    /** Accepts only framed records whose trailer and checksum match. */
    public static final class Parser {
        private byte[] pending = new byte[0];
        public int rejected;

        public List<Frame> feed(byte[] data, int length) {
            if (length < 0 || length > data.length) throw new IllegalArgumentException("Read length");
            byte[] input = Arrays.copyOf(pending, pending.length + length);
            System.arraycopy(data, 0, input, pending.length, length);
            List<Frame> frames = new ArrayList<>();
            int offset = 0;
            while (input.length - offset >= 9) {
                // Bytes before a start byte are skipped without counting as rejected.
                if (input[offset] != 0x68) { offset++; continue; }
                int n = ((input[offset + 6] & 0xff) << 8) | (input[offset + 7] & 0xff);
                // An impossible length means this 0x68 was not a real start, so scanning resumes
                // at the next byte.
                if (n > 1015) { offset++; rejected++; continue; }
                int total = 9 + n;
                // A plausible but incomplete frame stops the scan and is kept in pending for the
                // next call.
                if (input.length - offset < total) break;
                byte[] packet = Arrays.copyOfRange(input, offset, offset + total);
                int wanted = ((packet[4] & 0xff) << 8) | (packet[5] & 0xff);
                // Zeroing the checksum field in the copy lets checksum reproduce the value frame
                // computed.
                packet[5] = 0;
                packet[4] = 0;
                // A bad trailer or checksum skips only one byte, so a real frame beginning inside
                // the bad one is still found.
                if (packet[packet.length - 1] != 0x10 || checksum(packet) != wanted) { offset++; rejected++; continue; }
                frames.add(new Frame(packet[1] & 0xff, packet[2] & 0xff, packet[3] & 0xff, Arrays.copyOfRange(packet, 8, 8 + n)));
                offset += total;
            }
            pending = Arrays.copyOfRange(input, offset, input.length);
            return frames;
        }
    }

    /** Caller ID decoded from a radio record. */
    public static final class CallerData {
        public final int source;
        public final int destination;
        public final int type;
        CallerData(int source, int destination, int type) { this.source = source; this.destination = destination; this.type = type; }
        public String label() {
            // Type 1 is a talk group, 0 is private and 2 is an all call. A destination of 0 gives
            // the wording without a number.
            String callee = type == 1 ? destination > 0 ? "RX TG " + destination : "RX TG unknown"
                    : type == 0 ? destination > 0 ? "RX private to " + destination : "RX private call"
                    : destination > 0 ? "RX all call " + destination : "RX all call";
            return callee + "\nDMR ID " + source;
        }
    }

    public static CallerData callerData(byte[] payload) {
        // Five bytes carry only type and source, and the destination becomes 0. Nine or more add a
        // destination. Six to eight bytes are rejected.
        if (payload == null || payload.length < 5 || payload.length > 5 && payload.length < 9) return null;
        int type = payload[0] & 0xff;
        if (type > 2) return null;
        ByteBuffer b = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
        // Source is read little-endian at offset 1 and destination at offset 5.
        int source = b.getInt(1), destination = payload.length >= 9 ? b.getInt(5) : 0;
        if (source < 1 || source > 16776415) return null;
        // An out-of-range destination is reported as unknown.
        if (destination < 0 || destination > 0xffffff) destination = 0;
        return new CallerData(source, destination, type);
    }
}
