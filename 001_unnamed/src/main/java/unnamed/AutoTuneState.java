package unnamed;

/**
 * Satellite auto-tune state of the tuning controller: OFF, WAITING for the pass, SETTLING onto
 * the FM channel, TUNED. Declaration order fixes the ordinals its switches read.
 */
public enum AutoTuneState {
    OFF,
    WAITING,
    SETTLING,
    TUNED
}
