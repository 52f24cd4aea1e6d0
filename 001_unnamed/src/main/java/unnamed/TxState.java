package unnamed;

/**
 * The transmit state shown in the PTT status: transmitting (TxRecord), ended (EndedEvent) or
 * refused (Refusal), keying (IdleState) or none of these (UnsetState).
 */
public interface TxState {
}
