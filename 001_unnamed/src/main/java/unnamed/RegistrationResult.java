/*
 * Outcomes of a registration attempt, which describe turns into status text: null for ACCEPTED,
 * string resources for NOT_SUBSCRIBED and UNREACHABLE, and the server's own text, unchanged, for
 * REJECTED.
 */
package unnamed;

import android.content.Context;

import com.tordavio.radio.R;

public enum RegistrationResult {
    ACCEPTED,
    NOT_SUBSCRIBED,
    UNREACHABLE,
    REJECTED;

    public static final Crypto factory = new Crypto((byte) 7);

    public final String describe(Context context, String serverText) {
        switch (ordinal()) {
            case 0:
                return null;
            case 1:
                // The listening message is filled with the unknown-server string.
                return context.getString(R.string.radio_status_now_listening, context.getString(R.string.radio_status_server_unknown));
            case 2:
                return context.getString(R.string.radio_status_local_only);
            case 3:
                return serverText;
            default:
                Errors.unreachable();
                return null;
        }
    }
}
