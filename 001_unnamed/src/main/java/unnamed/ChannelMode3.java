package unnamed;

/**
 * Reordering these constants changes their ordinals.
 */
public enum ChannelMode3 {
    FM,
    DMR
}
