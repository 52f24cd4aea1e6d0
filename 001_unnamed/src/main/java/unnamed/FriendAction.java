package unnamed;

/**
 * Runs the ContactAction chosen on a map station's caller sheet, the way the community lists do
 * for a friend (TaskDispatcher3 kinds 1 and 2): join and private call go through the map's
 * listener, add opens the add-friend dialog, edit and remove use the friend record or callsign.
 * Kind 0 is the map sheet; it is the only kind built.
 */
public final class FriendAction implements Transform {
    public final byte kind;
    public final MapFragment fragment;
    public final Station station;
    public final FriendRecord friend;

    public FriendAction(MapFragment fragment, Station station, FriendRecord friend, byte kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.station = station;
        this.friend = friend;
    }

    @Override
    public final Object apply(Object obj) {
        ContactAction action = (ContactAction) obj;
        Station station = this.station;
        RadioAlertPresenter listener = this.fragment.mapListener;
        RadioUiHelper presenter = this.fragment.presenter;
        // Nothing is done once the fragment has left its activity.
        if (!this.fragment.isAdded()) {
            return Result.UNIT;
        }
        switch (action) {
            case JOIN:
                if (listener != null && station.network != null && station.talkgroup != null) {
                    listener.showIpModeDialog(station.network, station.server, station.talkgroup.intValue(), null, null);
                }
                break;
            case PRIVATE_CALL:
                if (listener != null) {
                    listener.showReceivedDialog(station.callsign, station.radioId, station.network, station.server);
                }
                break;
            case ADD_FRIEND:
                new TaskDispatcher3(presenter, station.callsign, (byte) 2).apply(action);
                break;
            case EDIT_FRIEND:
                // Only a station with a friend record can be edited.
                if (this.friend != null) {
                    presenter.showEditDialog(this.friend);
                }
                break;
            case REMOVE_FRIEND:
                presenter.showConfirmDialog(station.callsign);
                break;
            default:
                break;
        }
        return Result.UNIT;
    }
}
