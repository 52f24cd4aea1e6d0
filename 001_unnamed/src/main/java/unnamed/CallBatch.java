package unnamed;

/** A batch of calls on its way to the sync: enriched, then handed to a PendingDelivery's target. */
public interface CallBatch {
}
