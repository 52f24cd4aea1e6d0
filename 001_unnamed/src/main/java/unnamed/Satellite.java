/*
 * Holds one satellite's catalog data in final fields with value equality, so two instances built
 * from the same data compare equal and hash alike.
 */
package unnamed;

import java.util.List;

/** One catalog row of sat_catalog: the satellite, its categories and its current TLE. */
public final class Satellite {
    public final int noradId;
    public final String name;
    public final List categories;
    public final String tleLine1;
    public final String tleLine2;
    public final long tleUpdatedAt;
    public final boolean isActive;

    public Satellite(int noradId, String name, List categories, String tleLine1, String tleLine2,
            long tleUpdatedAt, boolean isActive) {
        this.noradId = noradId;
        this.name = name;
        this.categories = categories;
        this.tleLine1 = tleLine1;
        this.tleLine2 = tleLine2;
        this.tleUpdatedAt = tleUpdatedAt;
        this.isActive = isActive;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Satellite)) {
            return false;
        }
        Satellite o = (Satellite) obj;
        // Every field takes part, so a row whose TLE lines or update time changed is unequal to
        // the old one despite the same NORAD id; categories compare element by element, in order.
        return noradId == o.noradId && name.equals(o.name) && categories.equals(o.categories)
                && tleLine1.equals(o.tleLine1) && tleLine2.equals(o.tleLine2)
                && tleUpdatedAt == o.tleUpdatedAt && isActive == o.isActive;
    }

    @Override
    public final int hashCode() {
        // Hashes the same seven fields that equals compares, so equal rows always get equal hash
        // codes.
        return java.util.Objects.hash(noradId, name, categories, tleLine1, tleLine2, tleUpdatedAt, isActive);
    }
}
