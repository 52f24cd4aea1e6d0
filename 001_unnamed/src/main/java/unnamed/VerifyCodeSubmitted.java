package unnamed;

/** A verification code was submitted for the account the session logs in with. */
public final class VerifyCodeSubmitted extends SessionHandlerBase {
    public VerifyCodeSubmitted() {
    }
}
