package unnamed;

/**
 * One reading of a voice link's timing and loss figures, with the playout buffer and frame
 * counters that the call session adds to it. Each bit of a mask, counted in field order, leaves
 * its field at the default: 0, or null for format and sinceLastPacket.
 */
public final class LatencySnapshot {
    public final float latency;
    public final float maxLatency;
    public final float jitter;
    public final float packetLossPercent;
    public final int qualityScore;
    public final int bufferedFrames;
    public final int startThreshold;
    public final int underruns;
    public final int overruns;
    public final Buffer format;
    public final int framesReceived;
    public final int framesLost;
    public final int lateFrames;
    public final int duplicateFrames;
    public final int lastFlushResult;
    /** Milliseconds since the last packet, or null when none has been seen. */
    public final Long sinceLastPacket;

    public LatencySnapshot(float latency, float maxLatency, float jitter, float packetLossPercent,
                           int qualityScore, int bufferedFrames, int startThreshold, int underruns,
                           int overruns, Buffer format, int framesReceived, int framesLost,
                           int lateFrames, int duplicateFrames, int lastFlushResult, Long sinceLastPacket) {
        this.latency = latency;
        this.maxLatency = maxLatency;
        this.jitter = jitter;
        this.packetLossPercent = packetLossPercent;
        this.qualityScore = qualityScore;
        this.bufferedFrames = bufferedFrames;
        this.startThreshold = startThreshold;
        this.underruns = underruns;
        this.overruns = overruns;
        this.format = format;
        this.framesReceived = framesReceived;
        this.framesLost = framesLost;
        this.lateFrames = lateFrames;
        this.duplicateFrames = duplicateFrames;
        this.lastFlushResult = lastFlushResult;
        this.sinceLastPacket = sinceLastPacket;
    }

    /** The timing figures (fields 0 to 4), the format (9) and the packet age (15); the rest 0. */
    public LatencySnapshot(float latency, float maxLatency, float jitter, float packetLossPercent,
                           int qualityScore, Buffer format, Long sinceLastPacket, int mask) {
        this((mask & 1) != 0 ? 0.0f : latency, (mask & 2) != 0 ? 0.0f : maxLatency,
                (mask & 4) != 0 ? 0.0f : jitter, (mask & 8) != 0 ? 0.0f : packetLossPercent,
                (mask & 16) != 0 ? 0 : qualityScore, 0, 0, 0, 0,
                (mask & 512) != 0 ? null : format, 0, 0, 0, 0, 0,
                (mask & 32768) != 0 ? null : sinceLastPacket);
    }

    /**
     * A copy with the loss, quality, buffer and frame figures replaced; a field whose mask bit is
     * set keeps the snapshot's value. Latency, jitter, format and packet age are always kept.
     */
    public static LatencySnapshot copy(LatencySnapshot s, float packetLossPercent, int qualityScore,
                                       int bufferedFrames, int startThreshold, int underruns, int overruns,
                                       int framesReceived, int framesLost, int lateFrames, int duplicateFrames,
                                       int lastFlushResult, int mask) {
        return new LatencySnapshot(s.latency, s.maxLatency, s.jitter,
                (mask & 8) != 0 ? s.packetLossPercent : packetLossPercent,
                (mask & 16) != 0 ? s.qualityScore : qualityScore,
                (mask & 32) != 0 ? s.bufferedFrames : bufferedFrames,
                (mask & 64) != 0 ? s.startThreshold : startThreshold,
                (mask & 128) != 0 ? s.underruns : underruns,
                (mask & 256) != 0 ? s.overruns : overruns,
                s.format,
                (mask & 1024) != 0 ? s.framesReceived : framesReceived,
                (mask & 2048) != 0 ? s.framesLost : framesLost,
                (mask & 4096) != 0 ? s.lateFrames : lateFrames,
                (mask & 8192) != 0 ? s.duplicateFrames : duplicateFrames,
                (mask & 16384) != 0 ? s.lastFlushResult : lastFlushResult,
                s.sinceLastPacket);
    }
}
