/*
 * Adds nothing to ThreadRecord; constructor arguments pass straight through.
 */
package unnamed;

public final class TimeRange extends ThreadRecord {

  public TimeRange(long startTime, long endTime, String tag, KeyedCache data) {
    super(startTime, endTime, tag, data);
  }

}
