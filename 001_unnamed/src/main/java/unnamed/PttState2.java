package unnamed;

/**
 * The transmit state shown in the PTT status: transmitting (TxRecord), ended (EndedEvent) or
 * refused (Refusal).
 */
public interface PttState2 {
}
