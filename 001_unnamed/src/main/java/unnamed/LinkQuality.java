/*
 * Three link-quality levels ordered best first: GOOD, FAIR, POOR.
 */
package unnamed;

public enum LinkQuality {
    GOOD,
    FAIR,
    POOR;

    LinkQuality() {}
}
