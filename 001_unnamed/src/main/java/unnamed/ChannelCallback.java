package unnamed;

import com.tordavio.radio.RadioActivity;

/**
 * The satellite auto-tune's radio actions, one per kind: kind 0 sends an analog channel to the
 * radio (the tune queue's sender), kind 1 switches the radio activity to a mode and answers whether
 * it switched (the mode switcher's tune check), kind 2 names the DMR channel with the talkgroup name
 * the channel lookup found (RadioUtils.applyRepeaterSelection): the face's "TG 91 World".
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
        buffer.chunks.add(this);
    }

    @Override
    public final Object apply(Object arg) {
        if (kind == 2) {
            // A lookup the buffer dropped (a new selection or a refusal since) names nothing.
            if (!buffer.chunks.remove(this)) {
                return Result.UNIT;
            }
            RadioActivity activity = (RadioActivity) buffer.context;
            PttSession session = activity.getViewModel().channelSettings;
            // Only the talkgroup still selected without a name gets it.
            if (session.type == 1 && session.id == channelId && session.label.length() == 0) {
                session.label = (String) arg;
                activity.getViewModel().releaseResources();
            }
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
