package unnamed;

import java.util.List;
import java.util.Objects;

/**
 * One row of the up-next list: a satellite, its transmitters, its next pass (start and highest
 * elevation, null until computed), whether it is a favorite, what its transmitters offer, and
 * its rank (visibility score; lower sees more passes).
 */
public final class UpNextItem extends RankedItem {
    public final Satellite satellite;
    public final List entries;
    public final Long passStartMs;
    public final Double maxElevation;
    public final boolean favorite;
    public final boolean tracked;
    public final boolean hasActiveVoice;
    public final boolean hasSstv;
    public final boolean hasLinearBeacon;
    public final double rank;

    public UpNextItem(Satellite satellite, List entries, Long passStartMs, Double maxElevation,
            boolean favorite, boolean tracked, boolean hasActiveVoice, boolean hasSstv,
            boolean hasLinearBeacon, double rank) {
        // SortKeyComparator kinds 7 and 6 break ties by favorite first, then by rank.
        super(rank, favorite);
        this.satellite = satellite;
        this.entries = entries;
        this.passStartMs = passStartMs;
        this.maxElevation = maxElevation;
        this.favorite = favorite;
        this.tracked = tracked;
        this.hasActiveVoice = hasActiveVoice;
        this.hasSstv = hasSstv;
        this.hasLinearBeacon = hasLinearBeacon;
        this.rank = rank;
    }

    /**
     * A copy with the next pass and favorite flag replaced; a set bit in keep (2 pass start,
     * 3 elevation, 4 favorite) keeps the original's value instead.
     */
    public static UpNextItem copyWith(UpNextItem item, Long passStartMs, Double maxElevation, boolean favorite, int keep) {
        return new UpNextItem(item.satellite, item.entries,
                (keep & 4) != 0 ? item.passStartMs : passStartMs,
                (keep & 8) != 0 ? item.maxElevation : maxElevation,
                (keep & 16) != 0 ? item.favorite : favorite,
                item.tracked, item.hasActiveVoice, item.hasSstv, item.hasLinearBeacon, item.rank);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UpNextItem)) {
            return false;
        }
        UpNextItem o = (UpNextItem) obj;
        return satellite.equals(o.satellite) && entries.equals(o.entries)
                && Objects.equals(passStartMs, o.passStartMs) && Objects.equals(maxElevation, o.maxElevation)
                && favorite == o.favorite && tracked == o.tracked && hasActiveVoice == o.hasActiveVoice
                && hasSstv == o.hasSstv && hasLinearBeacon == o.hasLinearBeacon
                && Double.compare(rank, o.rank) == 0;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(satellite, entries, passStartMs, maxElevation, favorite, tracked,
                hasActiveVoice, hasSstv, hasLinearBeacon, rank);
    }
}
