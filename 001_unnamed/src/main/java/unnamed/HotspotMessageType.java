/*
 * Eight message kinds; NONE is declared first, so it has ordinal 0.
 */
package unnamed;

public enum HotspotMessageType {
    NONE,
    RPTACK,
    RPTNAK,
    MSTPONG,
    MSTPING,
    MSTNAK,
    MSTCL,
    DMRD,
}
