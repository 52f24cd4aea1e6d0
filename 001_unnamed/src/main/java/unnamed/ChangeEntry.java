package unnamed;

import org.json.JSONException;

/**
 * The add-friend request (ActionDispatcher2 kind 1): run with the API client, it adds the callsign
 * with the typed nickname and the notify-online choice.
 */
public final class ChangeEntry implements Transform {
    public final String callsign;
    public final String nickname;
    public final boolean notifyOnline;

    public ChangeEntry(String callsign, String nickname, boolean notifyOnline) {
        this.callsign = callsign;
        this.nickname = nickname;
        this.notifyOnline = notifyOnline;
    }

    @Override
    public final Object apply(Object client) {
        try {
            return ((RadioApiClient) client).addFriend(this.callsign, this.nickname, this.notifyOnline);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
