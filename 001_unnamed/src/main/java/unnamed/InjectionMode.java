/*
 * Ways of injecting audio, plus an unsupported case.
 */
package unnamed;

public enum InjectionMode {
    UNSUPPORTED,
    PCM_INJECTION,
    ACOUSTIC_OVER_PTT
}
