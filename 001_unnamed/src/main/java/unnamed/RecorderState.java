package unnamed;

/** What the AMBE module's audio path is doing: nothing, recording (TX) or playing back (RX). */
public enum RecorderState {
    IDLE,
    RECORD,
    PLAYBACK
}
