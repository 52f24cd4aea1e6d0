package unnamed;

/** State of the radio engine. */
public enum RadioState {
  /**
   * Declaration order fixes the ordinal() and compareTo results.
   */
  LIVE,
  RADIO_OFF,
  STARTING,
  OFF;

  private RadioState() {
  }
}
