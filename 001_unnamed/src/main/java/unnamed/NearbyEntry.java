/*
 * Value wrapper around a single ActiveUser. Equality and the hash code both delegate to the user,
 * so two entries are equal exactly when their users are equal, and toString prints
 * Nearby(user=...).
 */
package unnamed;

public final class NearbyEntry {
  public final ActiveUser user;

  public NearbyEntry(ActiveUser user) {
    super();
    this.user = user;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else {
      return other instanceof NearbyEntry ? this.user.equals(((NearbyEntry)other).user) : false;
    }
  }

  @Override
  public final int hashCode() {
    return this.user.hashCode();
  }

  @Override
  public final String toString() {
    return "Nearby(user=" + this.user + ')';
  }
}
