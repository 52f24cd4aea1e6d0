package com.ralvenex.cj1radioham.hardware;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/** Builds and parses SMS records for the radio module. */
public final class SmsProtocol {
    /** Maximum message length in UTF-16 units. */
    public static final int MAX_TEXT = 140;

    public static final class Incoming {
        public final int type;
        public final int source;
        public final String text;

        Incoming(int type, int source, String text) {
            this.type = type;
            this.source = source;
            this.text = text;
        }
    }

    public static int moduleFormat(int protocolIndex) {
        if (protocolIndex < 0 || protocolIndex > 2) {
            throw new IllegalArgumentException("Choose Motorola, Hytera or DMR Standard");
        }
        return protocolIndex;
    }

    /** Validates the message type, destination ID and text. */
    public static void validate(int type, int destination, String text) {
        if (type != 0 && type != 1) throw new IllegalArgumentException("Choose Private or Group");
        if (destination < 1 || destination >= 0xFF_FFFF) throw new IllegalArgumentException("Enter a DMR ID between 1 and 16777214");
        if (text == null || text.trim().isEmpty()) throw new IllegalArgumentException("Enter a message");
        if (text.length() > MAX_TEXT) throw new IllegalArgumentException("Maximum " + MAX_TEXT + " characters");
        if (text.indexOf(0) >= 0) throw new IllegalArgumentException("Message contains a null character");
        for (int i = 0; i < text.length(); i++) {
            char unit = text.charAt(i);
            if (Character.isHighSurrogate(unit)) {
                if (++i >= text.length() || !Character.isLowSurrogate(text.charAt(i))) {
                    throw new IllegalArgumentException("Invalid Unicode text");
                }
            } else if (Character.isLowSurrogate(unit)) {
                throw new IllegalArgumentException("Invalid Unicode text");
            }
        }
    }

    public static byte[] send(int type, int destination, String text, boolean confirmed) {
        validate(type, destination, text);
        if (type == 0 && !confirmed) {
            throw new IllegalArgumentException("Unconfirmed private SMS is not supported on this firmware");
        }

        byte[] payload = text.getBytes(StandardCharsets.UTF_16LE);
        ByteBuffer buffer = ByteBuffer.allocate((type == 1 ? 9 : 5) + payload.length)
                .order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) (type == 1 ? 3 : (confirmed ? 1 : 2))).putInt(destination);
        if (type == 1) buffer.putInt(0);
        return buffer.put(payload).array();
    }

    /** For private messages in module format 0, inserts a UTF-16LE CR/LF between the header and the text. */
    public static byte[] send(int type, int destination, String text, boolean confirmed, int moduleFormat) {
        int format = moduleFormat(moduleFormat);
        byte[] motorola = send(type, destination, text, confirmed);
        if (type != 0 || format != 0) return motorola;
        byte[] wrapped = new byte[motorola.length + 4];
        System.arraycopy(motorola, 0, wrapped, 0, 5);
        wrapped[5] = 0x0D;
        wrapped[7] = 0x0A;
        System.arraycopy(motorola, 5, wrapped, 9, motorola.length - 5);
        return wrapped;
    }

    public static Incoming receive(byte[] payload) {
        if (payload == null || payload.length < 7 || payload.length > 1_015
                || ((payload.length - 5) & 1) != 0) {
            throw new IllegalArgumentException("Invalid SMS length");
        }
        ByteBuffer header = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
        int type = header.get() & 0xff;
        int source = header.getInt();
        if (type > 1 || source < 1 || source >= 0xFF_FFFF) {
            throw new IllegalArgumentException("Invalid SMS sender/type");
        }
        try {
            String text = StandardCharsets.UTF_16LE.newDecoder()
                    .onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(payload, 5, payload.length - 5))
                    .toString();
            // Strip trailing NULs and one BOM; an embedded NUL is rejected.
            while (text.endsWith("\u0000")) text = text.substring(0, text.length() - 1);
            if (text.startsWith("\uFEFF")) text = text.substring(1);
            if (text.isEmpty() || text.indexOf(0) >= 0) {
                throw new IllegalArgumentException("Empty or malformed SMS text");
            }
            return new Incoming(type, source, text);
        } catch (CharacterCodingException e) {
            throw new IllegalArgumentException("Invalid SMS Unicode");
        }
    }

    /** Copies a 163-byte channel record with a new destination ID and call type. */
    public static byte[] channel(byte[] current, int type, int destination) {
        if (current == null || current.length != 163 || (type != 0 && type != 1)
                || destination < 1 || destination >= 0xFF_FFFF) {
            throw new IllegalArgumentException("Invalid SMS channel");
        }
        byte[] changed = current.clone();
        ByteBuffer.wrap(changed).order(ByteOrder.LITTLE_ENDIAN).putInt(140, destination);
        changed[144] = (byte) type;
        return changed;
    }

    public static String result(int module, int deliveryStatus, boolean confirmedType) {
        if (module == 0x08) return deliveryStatus == 0 && confirmedType
                ? "Radio acknowledged · display unverified"
                : "Radio reported success · delivery unconfirmed";
        if (module == 0x09) return "Send failed · radio reported failure";
        if (module == 0x07) return "Send failed · channel busy";
        return null;
    }

    private SmsProtocol() {
    }
}
