/*
 * Four push-to-talk latch choices; declaration order fixes each ordinal, from ASK_MIC at 0 to NONE
 * at 3.
 */
package unnamed;

public enum PttLatchMode {
	ASK_MIC,
	END_LATCH,
	LATCH,
	NONE;
}
