/*
 * Holds a talkgroup id and its call priority. Equality and hashing depend only on these two
 * values. The muted and volume terms in toString, equals and hashCode are constants.
 */
package unnamed;

public final class TalkgroupConfig {
  public final CallPriority priority;
  public final int tgId;

  public TalkgroupConfig(int tgId, CallPriority priority, int defaultsMask) {
    // Bit 2 of defaultsMask replaces the given priority with NORMAL. For example, a mask of 3
    // gives NORMAL, while a mask of 1 keeps the priority passed in.
    if ((defaultsMask & 2) != 0) {
      priority = CallPriority.NORMAL;
    }

    this.tgId = tgId;
    this.priority = priority;
  }

  @Override
  public final boolean equals(Object other) {
    if (this != other) {
      if (!(other instanceof TalkgroupConfig)) {
        return false;
      } else {
        TalkgroupConfig config = (TalkgroupConfig) other;
        if (tgId != config.tgId || priority != config.priority || Float.compare(1.0F, 1.0F) != 0) {
          return false;
        }
      }
    }
    return true;
  }

  @Override
  public final int hashCode() {
    int tgIdHash = Integer.hashCode(tgId) * 31;
    int combined = MixUtils.hashBoolean((priority.hashCode() + tgIdHash) * 31, 31, false);
    return Float.hashCode(1.0F) + combined;
  }

  @Override
  public final String toString() {
    return "TalkgroupConfig(tgId=" + tgId + ", priority=" + priority + ", muted=" + false + ", volume=1.0" + ')';
  }
}
