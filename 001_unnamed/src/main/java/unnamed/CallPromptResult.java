/*
 * The two outcomes of a call prompt: accepted or unclear.
 */
package unnamed;

public enum CallPromptResult {
    ACCEPTED,
    UNCLEAR;
}
