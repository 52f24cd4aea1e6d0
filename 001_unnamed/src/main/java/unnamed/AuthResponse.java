package unnamed;

/**
 * Why a network session ended or was refused (no server response, an auth rejection, a
 * subscription refusal...). The handlers tell the reasons apart by type and equals.
 */
public interface AuthResponse {
}
