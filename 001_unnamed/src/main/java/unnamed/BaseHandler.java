/*
 * Base type for closable state-change observers that process tagged event data.
 */
package unnamed;

public abstract class BaseHandler implements StateChangeObserver, AutoCloseable {
  public abstract void handle(TaggedHolder eventData, Event2 event);
}
