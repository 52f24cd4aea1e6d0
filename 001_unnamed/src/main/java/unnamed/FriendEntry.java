package unnamed;

public final class FriendEntry {
  public final FriendRecord friend;

  public FriendEntry(FriendRecord friend) {
    super();
    this.friend = friend;
  }

  /**
   * Equality and hash depend only on friend, which must be non-null or both throw.
   */
  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else {
      return other instanceof FriendEntry ? this.friend.equals(((FriendEntry)other).friend) : false;
    }
  }

  @Override
  public final int hashCode() {
    return this.friend.hashCode();
  }

  @Override
  public final String toString() {
    return "Friend(friend=" + this.friend + ')';
  }
}
