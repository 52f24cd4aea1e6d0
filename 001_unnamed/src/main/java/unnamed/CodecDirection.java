package unnamed;

/** Which way a codec is used: encoding the microphone for TX, or decoding received frames. */
public enum CodecDirection {
    ENCODE,
    DECODE
}
