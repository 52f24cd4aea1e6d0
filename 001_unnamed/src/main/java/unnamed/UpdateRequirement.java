/*
 * Four update-requirement levels; ordinals follow declaration order, with FORCED at 0 and NONE at
 * 3.
 */
package unnamed;

public enum UpdateRequirement {
    FORCED,
    OPTIONAL,
    NEWER_THAN_RELEASE,
    NONE;

    UpdateRequirement() {
    }
}
