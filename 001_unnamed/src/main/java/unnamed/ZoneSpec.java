package unnamed;

/**
 * A memory count reported with a cap: TotalCount for all memories, ZoneTotal for the number of zones, ZoneCount for
 * the memories of one zone.
 */
public interface ZoneSpec {
}
