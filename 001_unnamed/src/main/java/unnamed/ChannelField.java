/*
 * Three constants, RX, TX and TALKGROUP; declaration order fixes their ordinals.
 */
package unnamed;

public enum ChannelField {

  RX,
  TX,
  TALKGROUP;

  ChannelField() {
  }

}
