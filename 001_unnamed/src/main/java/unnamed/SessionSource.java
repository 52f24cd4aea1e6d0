/*
 * Eight session sources, each carrying the lowercase label that getName returns.
 */
package unnamed;

public enum SessionSource implements Nameable {
    USER("user"),
    MEMORY("memory"),
    COMMUNITY("community"),
    RESTORE("restore"),
    FALLBACK("fallback"),
    RECOVERY("recovery"),
    RECONNECT("reconnect"),
    LOGIN("login");

    public final String label;

    SessionSource(String str) {
        this.label = str;
    }

    @Override // unnamed.Nameable
    public final String getName() {
        return this.label;
    }
}
