package unnamed;

/** What TuningController.resolveFmAction asks of its caller; SatelliteAutoTune reads the ordinal. */
public enum FmResumeAction {
    NONE,
    RESEND_FM_CHANNEL
}
