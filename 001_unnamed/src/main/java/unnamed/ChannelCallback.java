package unnamed;

import com.tordavio.radio.RadioActivity;

/**
 * The satellite auto-tune's radio actions, one per kind: kind 0 sends an analog channel to the
 * radio (the tune queue's sender), kind 1 switches the radio activity to a mode and answers whether
 * it switched (the mode switcher's tune check), kind 2 puts the talkgroup the channel lookup found
 * into the activity's channel buffer (RadioUtils.applyRepeaterSelection).
 */
public final class ChannelCallback implements Transform {
    public final SatelliteAutoTune owner;
    public final byte kind;
    public final ChunkBuffer buffer;
    /** The talkgroup looked up (kind 2). */
    public final int channelId;

    public ChannelCallback(SatelliteAutoTune owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
        this.buffer = null;
        this.channelId = 0;
    }

    public ChannelCallback(ChunkBuffer buffer, int channelId, byte kind) {
        this.owner = null;
        this.kind = kind;
        this.buffer = buffer;
        this.channelId = channelId;
    }

    @Override
    public final Object apply(Object arg) {
        if (kind == 2) {
            buffer.chunks.add(arg);
            return Result.UNIT;
        }
        RadioActivity activity = owner.activity;
        switch (kind) {
            case 0: {
                RadioScreen screen = AppLocator.getApp(activity).radioScreen;
                if (screen != null) {
                    screen.setAnalogChannel((AnalogChannelInfo) arg);
                }
                return Result.UNIT;
            }
            case 1:
                return Boolean.valueOf(activity.setMode((RadioMode2) arg));
            default:
                Errors.noWhenBranchMatched();
                return null;
        }
    }
}
