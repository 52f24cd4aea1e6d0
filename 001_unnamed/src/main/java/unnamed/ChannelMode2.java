package unnamed;

/**
 * Declaration order sets ordinal(), so reordering the constants changes their ordinals.
 */
public enum ChannelMode2 {

  RX,
  TX,
  TALKGROUP;

  ChannelMode2() {
  }

}
