/*
 * Resolves a CallerInfo for one call draft in run(). It first uses enrichCallStart when
 * outer.third yields a RadioApiClient. If that gives null and allowRemote is set, it falls back to
 * the Transform in outer.fifth. A result goes to onEnriched and no result calls onSkipped. Any
 * Throwable, including one from a callback, is logged instead of propagating.
 */
package unnamed;

/**
 * Enriches a call draft and passes the result on; failures are logged as
 * sync_calls_enrich_failed.
 */
public final class SyncCallEnricher implements Runnable {

  public final NetworkSync enricher;
  public final boolean allowRemote;
  public final CallerInfo callDraft;
  public final Function onEnriched;
  public final Task onSkipped;
  public final Task shouldStop;
  public final long rowId;
  public final String rowDedupe;

  public SyncCallEnricher(NetworkSync enricher, boolean allowRemote, CallerInfo callDraft,
      Function onEnriched, Task onSkipped, Task shouldStop, long rowId, String rowDedupe) {
    this.enricher = enricher;
    this.allowRemote = allowRemote;
    this.callDraft = callDraft;
    this.onEnriched = onEnriched;
    this.onSkipped = onSkipped;
    this.shouldStop = shouldStop;
    this.rowId = rowId;
    this.rowDedupe = rowDedupe;
  }

  @Override
  public void run() {
    NetworkSync outer = this.enricher;
    Function enqueue = this.onEnriched;
    Task onEmpty = this.onSkipped;
    Task stopped = this.shouldStop;
    long id = this.rowId;
    String dedupe = this.rowDedupe;
    try {
      CallerInfo resolved = null;
      RadioApiClient service = (RadioApiClient) ((CommunityStore) outer.third).call();
      CallerInfo draft = this.callDraft;
      if (service != null) {
        resolved = outer.enrichCallStart(service, stopped, draft, id, dedupe);
      }
      // The fallback also runs when no service was returned, because resolved is then still null.
      if (resolved == null) {
        if (this.allowRemote) {
          resolved = (CallerInfo) ((Transform) outer.fifth).apply(draft);
        }
      }
      if (resolved != null) {
        enqueue.apply(resolved);
      } else {
        onEmpty.call();
      }
    } catch (Throwable throwable) {
      SyncErrorLogger.logSyncFailure("sync_calls_enrich_failed", throwable);
    }
  }
}
