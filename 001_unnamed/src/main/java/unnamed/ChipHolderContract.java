package unnamed;

/**
 * Marks a holder of one chip group among the notification preference rows.
 */
public interface ChipHolderContract {
}
