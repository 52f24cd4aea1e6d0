/*
 * Compares list items for diffing, with kind choosing the item type: 0 FriendRecord, 1
 * Transmission, 2 MemoryRow, 3 ActiveUser, 4 ListEntry, 5 RepeaterEntry, and any other value
 * UpNextItem. areItemsTheSame compares whole objects with equals. areContentsTheSame compares only
 * chosen fields for each type. getChangePayload returns a fixed marker for kind 4.
 */
package unnamed;

public final class EntryDiffCallback extends AppConfig {

  public final byte kind;

  public EntryDiffCallback(byte kind) {
    this.kind = kind;
  }

  /**
   * Both items are cast to the kind's type, so passing another type for that kind throws
   * ClassCastException; the result is that type's own equals.
   */
  @Override
  public boolean areItemsTheSame(Object oldItem, Object newItem) {
    byte kind = this.kind;
    if (kind != 0) {
      if (kind != 1) {
        if (kind != 2) {
          if (kind != 3) {
            if (kind != 4) {
              if (kind != 5) {
                return ((UpNextItem) oldItem).equals((UpNextItem) newItem);
              } else {
                return ((RepeaterEntry) oldItem).equals((RepeaterEntry) newItem);
              }
            } else {
              return ((ListEntry) oldItem).equals((ListEntry) newItem);
            }
          } else {
            return ((ActiveUser) oldItem).equals((ActiveUser) newItem);
          }
        } else {
          return ((MemoryRow) oldItem).equals((MemoryRow) newItem);
        }
      } else {
        return ((Transmission) oldItem).equals((Transmission) newItem);
      }
    } else {
      return ((FriendRecord) oldItem).equals((FriendRecord) newItem);
    }
  }

  /**
   * Any kind outside 0 to 5 falls through to UpNextItem; for example, kind 9 compares only the two
   * satellites' noradId values.
   */
  @Override
  public boolean areContentsTheSame(Object oldItem, Object newItem) {
    byte kind = this.kind;
    boolean equal;
    if (kind != 0) {
      if (kind != 1) {
        if (kind != 2) {
          if (kind != 3) {
            if (kind != 4) {
              if (kind != 5) {
                UpNextItem item1 = (UpNextItem) oldItem;
                UpNextItem item2 = (UpNextItem) newItem;
                equal = item1.satellite.noradId == item2.satellite.noradId;
              } else {
                RepeaterEntry left = (RepeaterEntry) oldItem;
                RepeaterEntry right = (RepeaterEntry) newItem;
                // Repeaters match on callsign, frequency and mode compared directly, plus
                // dmrNetwork compared through RadioHelpers.safeEquals.
                equal = left.callsign.equals(right.callsign) && left.frequency == right.frequency
                    && left.mode.equals(right.mode)
                    && RadioHelpers.safeEquals(left.dmrNetwork, right.dmrNetwork);
              }
            } else {
              ListEntry item1 = (ListEntry) oldItem;
              ListEntry item2 = (ListEntry) newItem;
              // A header matches only a header, by title, and a value row only a value row, by
              // index and payload id; a header against a value row never matches.
              if (item1 instanceof HeaderItem && item2 instanceof HeaderItem) {
                equal = RadioHelpers.safeEquals(((HeaderItem) item1).title, ((HeaderItem) item2).title);
              } else if (item1 instanceof ValueItem && item2 instanceof ValueItem) {
                ValueItem left = (ValueItem) item1;
                ValueItem right = (ValueItem) item2;
                equal = left.index == right.index && left.payload.id == right.payload.id;
              } else {
                equal = false;
              }
            }
          } else {
            ActiveUser left = (ActiveUser) oldItem;
            ActiveUser right = (ActiveUser) newItem;
            // Callsigns match case-insensitively, so "ab1cd" and "AB1CD" count as the same user.
            equal = left.callsign.equalsIgnoreCase(right.callsign);
          }
        } else {
          MemoryRow item1 = (MemoryRow) oldItem;
          MemoryRow item2 = (MemoryRow) newItem;
          // Memory rows match when their memory localId values are equal under
          // RadioHelpers.safeEquals.
          equal = RadioHelpers.safeEquals(item1.memory.localId, item2.memory.localId);
        }
      } else {
        Transmission item1 = (Transmission) oldItem;
        Transmission item2 = (Transmission) newItem;
        equal = false;
        // Transmissions match only when the start time, source id and target id are all equal.
        if (item1.startedAt == item2.startedAt) {
          CallInfo info1 = item1.callInfo;
          CallInfo info2 = item2.callInfo;
          if (info1.sourceId == info2.sourceId && info1.targetId == info2.targetId) {
            equal = true;
          }
        }
      }
    } else {
      FriendRecord left = (FriendRecord) oldItem;
      FriendRecord right = (FriendRecord) newItem;
      equal = left.callsign.equalsIgnoreCase(right.callsign);
    }
    return equal;
  }

  @Override
  public Object getChangePayload(Object oldItem, Object newItem) {
    Object payload;
    byte kind = this.kind;
    // For kind 4 every change gets EntryPayloads.HEADER_MARKER, whatever the two entries hold;
    // other kinds use the superclass payload.
    if (kind == 4) {
      ListEntry left = (ListEntry) oldItem;
      ListEntry right = (ListEntry) newItem;
      payload = EntryPayloads.HEADER_MARKER;
    } else {
      payload = super.getChangePayload(oldItem, newItem);
    }
    return payload;
  }
}
