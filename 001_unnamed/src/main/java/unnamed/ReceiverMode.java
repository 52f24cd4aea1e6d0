package unnamed;

/**
 * Receiver modes, each paired with the requirement it needs.
 */
public enum ReceiverMode {
    /**
     * Needs {@link Requirement#OPTIONAL}.
     */
    ON_AIR(Requirement.OPTIONAL),
    /**
     * Needs {@link Requirement#PERMISSIONS}.
     */
    FEATURE(Requirement.PERMISSIONS);

    /**
     * Set once per constant; each mode has exactly one requirement.
     */
    public final Requirement requirement;

    ReceiverMode(Requirement requirement) {
        this.requirement = requirement;
    }
}
