package unnamed;

/**
 * Why the server refused a pairing code. PairDeviceTask picks the message by ordinal (eight
 * kinds); code is the value of the answer's "error" field. UNKNOWN is any other refusal.
 */
public enum PairingFailure {
    INVALID_CODE("invalid_code"),
    CODE_EXPIRED("code_expired"),
    CODE_USED("code_used"),
    DEVICE_ON_OTHER_ACCOUNT("device_on_other_account"),
    DEVICE_LIMIT("device_limit"),
    ACCOUNT_DISABLED("account_disabled"),
    RATE_LIMITED("rate_limited"),
    UNKNOWN("unknown");

    public final String code;

    PairingFailure(String code) {
        this.code = code;
    }

    /** The kind with this code; an unknown or missing code is UNKNOWN, a 429 answer RATE_LIMITED. */
    public static PairingFailure fromCode(String code, int statusCode) {
        for (PairingFailure failure : values()) {
            if (failure.code.equals(code)) {
                return failure;
            }
        }
        return statusCode == 429 ? RATE_LIMITED : UNKNOWN;
    }
}
