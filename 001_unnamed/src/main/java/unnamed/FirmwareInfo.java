package unnamed;

/**
 * What the Runbo module reports about itself: firmware version (command 0x42), DSP version
 * (command 0x41), radio id (command 0x1C; 0 when unknown) and module type (500 SD01, 510 SD02, 530
 * and 531 SD328), each null when the module gave no answer.
 */
public final class FirmwareInfo {
    public final String firmwareVersion;
    public final String dspVersion;
    public final int radioId;
    public final Integer moduleType;

    public FirmwareInfo(String firmwareVersion, String dspVersion, int radioId, Integer moduleType) {
        this.firmwareVersion = firmwareVersion;
        this.dspVersion = dspVersion;
        this.radioId = radioId;
        this.moduleType = moduleType;
    }
}
