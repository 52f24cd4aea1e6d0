/*
 * Three input states: none, typed text, or asking for the microphone.
 */
package unnamed;

public enum InputMode {
    NONE,
    TEXT,
    ASK_MIC
}
