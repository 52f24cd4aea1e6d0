/*
 * Immutable notification texts with value equality, hashing and a toString labelled Content(...).
 * The mask constructor derives offersReconnect from a bit and passes no subText.
 */
package unnamed;

public final class NotificationContent {
  public final String title;

  public final String text;

  public final Long txStartElapsedMs;

  public final boolean offersReconnect;

  public final String subText;

  public NotificationContent(final String title, final String text, final Long txStartElapsedMs,
      final boolean offersReconnect, final String subText) {
    this.title = title;
    this.text = text;
    this.txStartElapsedMs = txStartElapsedMs;
    this.offersReconnect = offersReconnect;
    this.subText = subText;
  }

  @Override
  public boolean equals(final Object object) {
    if (this == object) {
      return true;
    }
    if (!(object instanceof NotificationContent)) {
      return false;
    }
    final NotificationContent content = (NotificationContent) object;
    // txStartElapsedMs is a boxed Long, so it goes through safeEquals rather than ==, which would
    // compare object identity.
    return RadioHelpers.safeEquals(this.title, content.title)
        && RadioHelpers.safeEquals(this.text, content.text)
        && RadioHelpers.safeEquals(this.txStartElapsedMs, content.txStartElapsedMs)
        && this.offersReconnect == content.offersReconnect
        && RadioHelpers.safeEquals(this.subText, content.subText);
  }

  @Override
  public int hashCode() {
    // Fields are folded in declaration order with multiplier 31. title uses title.hashCode()
    // directly, while txStartElapsedMs and subText add 0 when null.
    final int textHash = MixUtils.hashString(this.title.hashCode() * 31, 31, this.text);
    final Long txStartElapsedMs = this.txStartElapsedMs;
    final int reconnectHash = MixUtils.hashBoolean(
        (textHash + (txStartElapsedMs == null ? 0 : txStartElapsedMs.hashCode())) * 31, 31,
        this.offersReconnect);
    final String subText = this.subText;
    return reconnectHash + (subText != null ? subText.hashCode() : 0);
  }

  @Override
  public String toString() {
    final StringBuilder builder = MixUtils.concatFiveStrings("Content(title=", this.title,
        ", text=", this.text, ", txStartElapsedMs=").append(this.txStartElapsedMs)
        .append(", offersReconnect=").append(this.offersReconnect).append(", subText=");
    // subText and the closing parenthesis are appended together through MixUtils.appendPair.
    return MixUtils.appendPair(this.subText, ")", builder);
  }

  // Bit 8 of the mask clears offersReconnect; subText is always null.
  public NotificationContent(String title, String text, Long txStartElapsedMs, int mask) {
    // For example, mask 8 gives offersReconnect false, and mask 0 or 16 gives true.
    this(title, text, txStartElapsedMs, (mask & 8) == 0, (String) null);
  }
}
