package unnamed;

/** Why an API call failed: no answer, an HTTP error status, or an answer that could not be read. */
public enum ErrorKind {
    NETWORK,
    HTTP,
    INVALID_RESPONSE
}
