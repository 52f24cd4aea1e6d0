package unnamed;

/**
 * Builds the analog channel that satellite auto-tune sends to the RF module (DispatchFunction3).
 */
public final class ChannelFactory {
    private ChannelFactory() {
    }

    /**
     * The downlink rxHz is received; the uplink txHz is sent on, or with none the channel is
     * receive-only and simplex on its RX. offset gives each frequency's correction (Hz to Hz), added
     * to it as SatelliteAutoTune does for the FM channel. toneHz is the uplink's CTCSS tone (TX tone
     * type 1, its code in tenths of Hz as ToneTables holds them); with none no tone is sent. Power,
     * squelch and bandwidth are the FM settings' (settings, in RadioStateSupplier's order); the
     * downlink has no tone squelch. Throws IllegalArgumentException for a channel AnalogChannelInfo
     * refuses.
     */
    public static AnalogChannelInfo createChannel(long rxHz, Long txHz, Double toneHz, FrequencySummary settings,
                                                  Transform offset) {
        long rx = rxHz + ((Number) offset.apply(rxHz)).longValue();
        long tx = txHz != null ? txHz + ((Number) offset.apply(txHz)).longValue() : rx;
        int txToneType = toneHz != null ? 1 : 0;
        int txToneCode = toneHz != null ? (int) Math.round(toneHz * 10.0) : 0;
        return new AnalogChannelInfo(settings.mode, settings.powerLevel, 0, 0, txToneType, txToneCode,
                settings.direction, rx, tx, txHz == null);
    }
}
