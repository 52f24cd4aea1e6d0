/*
 * Lists two subscription prompt kinds, each carrying a string resource id.
 */
package unnamed;

public enum SubscriptionPrompt {
    SUBSCRIBER(2131821325),
    UPDATE(2131821326);

    public final int stringRes;

    SubscriptionPrompt(int n) {
        this.stringRes = n;
    }
}
