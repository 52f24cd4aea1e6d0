package unnamed;

/**
 * Режим работы PTT
 */
public enum PttMode {
	/**
	 * Ordinals follow declaration order, so reordering changes ordinal() values.
	 */
	SEND,
	END_RX_THEN_SEND,
	HOLD;
}
