package unnamed;

/**
 * Where the radio's audio path stands: idle, receiving or transmitting. Code switching on
 * ordinal() sees IDLE as 0, RX as 1 and TX as 2.
 */
public enum AudioPath2 {
    IDLE,
    RX,
    TX
}
