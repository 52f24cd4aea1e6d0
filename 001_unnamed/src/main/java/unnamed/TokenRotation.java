package unnamed;

/**
 * A token rotation the server asked for, waiting to be written: the token the store held when it
 * was queued, the new token, and the account it belongs to (null when unknown).
 */
public final class TokenRotation {
    public final String token;
    public final String newToken;
    public final Integer accountId;

    public TokenRotation(String token, String newToken, Integer accountId) {
        this.token = token;
        this.newToken = newToken;
        this.accountId = accountId;
    }
}
