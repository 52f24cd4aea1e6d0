package unnamed;

import org.json.JSONException;

/**
 * The friend-removal request (ClickListener2 kind 1): run with the API client, it posts the
 * "remove" action for the callsign to the friends endpoint, as addFriend posts "add". Kind 0 is
 * the only kind the callers use.
 */
public final class RemovalCallback implements Transform {
    public final String callsign;
    public final byte kind;

    public RemovalCallback(String callsign, byte kind) {
        this.callsign = callsign;
        this.kind = kind;
    }

    @Override
    public final Object apply(Object client) {
        RadioApiClient api = (RadioApiClient) client;
        try {
            return api.executeRequest(api.buildUrl("/community/friends", null), "POST", RadioApiClient.buildAction("remove", this.callsign));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
