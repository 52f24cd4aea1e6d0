package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The server's reasons (or error codes) on a 422 answer to a QRZ upload that mean the user's QRZ
 * account needs attention, so the "qrz_account_issue" dialog is shown instead of a toast
 * (BackgroundTask4 kind 2). The server's own list is not in the tree: these names are a guess
 * from what the dialog is for.
 */
public final class AccountIssueCodes {
    public static final Set<String> CODES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "qrz_not_linked", "qrz_invalid_key", "qrz_subscription_required")));

    private AccountIssueCodes() {
    }
}
