/*
 * Three setup stages declared in the order TERMS, SETUP, RADIO, which their ordinals follow.
 */
package unnamed;

public enum SetupStep {
    TERMS,
    SETUP,
    RADIO
}
