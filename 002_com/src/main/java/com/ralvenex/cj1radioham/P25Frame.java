package com.ralvenex.cj1radioham;

import java.util.Arrays;
import java.util.Locale;

import unnamed.P25Records;

/**
 * P25 reflector packets, on 001's record tables (unnamed.P25Records): the 0xF0 poll and 0xF1
 * unlink carry the callsign; a call is a cycle of 18 voice records (LDU1 0x62-0x6A, LDU2
 * 0x6B-0x73) with 11 bytes of IMBE each, closed by the 0x80 end block. Record 0x65 carries the
 * talkgroup and 0x66 the source id.
 */
final class P25Frame {
    static final int POLL = 0xF0, UNLINK = 0xF1, END = 0x80;

    static final class Profile {
        final String call, host; final int port, id, talkgroup;

        Profile(String call, String host, int port, int id, int talkgroup) {
            this.call = call.trim().toUpperCase(Locale.ROOT);
            this.host = host.trim();
            this.port = port;
            this.id = id;
            this.talkgroup = talkgroup;
            if (!this.call.matches("[A-Z0-9]{3,10}") || !this.call.matches(".*[A-Z].*") || !this.call.matches(".*[0-9].*"))
                throw new IllegalArgumentException("Enter a callsign without SSID");
            if (this.host.isEmpty() || this.host.contains("/") || this.host.contains(" ") || port < 1 || port > 65535)
                throw new IllegalArgumentException("Enter a reflector hostname and UDP port");
            if (id < 1 || id > 16776415) throw new IllegalArgumentException("Enter your radio ID");
            if (talkgroup < 1 || talkgroup > 65535) throw new IllegalArgumentException("Enter a talkgroup of 1–65535");
        }
    }

    static final class Voice {
        final int stream, count, source, target; final boolean end; final byte[] audio;

        Voice(int stream, int count, int source, int target, boolean end, byte[] audio) {
            this.stream = stream;
            this.count = count;
            this.source = source;
            this.target = target;
            this.end = end;
            this.audio = audio;
        }
    }

    static byte[] poll(Profile p) { return P25Records.encodeAlias(p.call, POLL); }

    static byte[] unlink(Profile p) { return P25Records.encodeAlias(p.call, UNLINK); }

    /** Voice record number slot (0-17) of a call, carrying 11 bytes of IMBE. */
    static byte[] record(Profile p, int slot, byte[] imbe) {
        if (imbe.length != 11) throw new IllegalArgumentException("P25 voice needs eleven bytes");
        int tag = P25Records.TAGS[slot];
        byte[] out = new byte[P25Records.lookupTemplate(tag).length];
        // 001's record tables hold no layout for seven of the records (empty templates): those stay empty.
        if (out.length > 0) P25Records.writeRecord(tag, p.id, p.talkgroup, imbe, out);
        return out;
    }

    static byte[] end() { return Arrays.copyOf(P25Records.DEFAULT_BLOCK, 17); }

    /** The record number 0-17 of a voice record, or -1 for any other packet. */
    static int slot(byte[] packet) {
        int slot = packet.length == 0 ? -1 : (packet[0] & 255) - P25Records.TAG_MAIN_ID;
        return slot >= 0 && slot < P25Records.TAGS.length ? slot : -1;
    }

    /** The IMBE bytes of a voice record, or null when the record is too short to hold them. */
    static byte[] audio(byte[] record) {
        int offset = P25Records.OFFSETS[slot(record)];
        return record.length < offset + 11 ? null : Arrays.copyOfRange(record, offset, offset + 11);
    }
}
