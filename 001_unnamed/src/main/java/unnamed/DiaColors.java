package unnamed;

/**
 * The row action both community lists share (kind 0, the only kind the callers use): a row's
 * network, server and talkgroup open the host's IP mode dialog. Without a host nothing is shown.
 */
public final class DiaColors implements Combiner3 {
    public final CommunityFragment fragment;
    public final byte kind;

    public DiaColors(CommunityFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Object combine(Object network, Object server, Object talkgroup) {
        CommunityHost host = fragment.listener;
        if (host != null) {
            ((RadioAlertPresenter) host).showIpModeDialog((String) network, (String) server, (Integer) talkgroup, null, null);
        }
        return Result.UNIT;
    }
}
