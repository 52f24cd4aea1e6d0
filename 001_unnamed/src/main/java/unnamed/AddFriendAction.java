package unnamed;

/**
 * The add-friend dialog's confirm (TaskDispatcher3's ADD_FRIEND contact action): sends the friend
 * request for the callsign with the typed nickname and the notify-online box, through the
 * community directory of the helper's fragment; an accepted request reloads the community list.
 * Kind 1 is the only kind the callers use.
 */
public final class AddFriendAction implements BinaryFunction {
    public final RadioUiHelper helper;
    public final String callsign;
    public final byte kind;

    public AddFriendAction(RadioUiHelper helper, String callsign, byte kind) {
        this.helper = helper;
        this.callsign = callsign;
        this.kind = kind;
    }

    @Override
    public Object combine(Object nickname, Object notifyOnline) {
        // With no directory (the fragment's role has none) nothing is sent.
        CommunityHost directory = ((CompatWrapper) this.helper.secondary).getDirectory();
        if (directory != null) {
            CommunityFragment fragment = (CommunityFragment) this.helper.primary;
            ((RadioAlertPresenter) directory).sendTransmission(this.callsign, (String) nickname, (Boolean) notifyOnline, () -> {
                fragment.refreshList();
                return Result.UNIT;
            });
        }
        return Result.UNIT;
    }
}
