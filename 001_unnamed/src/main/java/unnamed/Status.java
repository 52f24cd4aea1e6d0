package unnamed;

/**
 * Outcome codes for an operation; each constant has a lowercase text code, which getName returns.
 */
public enum Status implements Nameable {
    OK("ok"), REFUSED("refused"), TIMEOUT("timeout"), NO_RESPONSE("no_response"),
    UNRESOLVED("unresolved"), ERROR("error"), CANCELLED("cancelled");

    public final String code;

    Status(String string2) {
        this.code = string2;
    }

    @Override
    public final String getName() {
        return this.code;
    }
}
