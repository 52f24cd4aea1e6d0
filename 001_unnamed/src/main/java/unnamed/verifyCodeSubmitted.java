package unnamed;

/** A verification code was submitted for the account the session logs in with. */
public final class verifyCodeSubmitted extends SessionHandlerBase {
    public verifyCodeSubmitted() {
    }
}
