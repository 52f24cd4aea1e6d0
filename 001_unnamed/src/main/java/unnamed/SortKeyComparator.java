/*
 * Mode decides both what the captured object is and which field breaks ties: an ItemComparator
 * followed by friend distance, user presence, repeater callsign, repeater frequency or pinned
 * flag; another SortKeyComparator followed by user distance or item score; a list of key names
 * giving an explicit order; or an array of names indexed by the compared numbers. Nesting
 * instances through modes 2 and 6 builds multi-key sorts.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** Compares by the delegate first, then by the sort key picked by mode. */
public final class SortKeyComparator implements Comparator {
   public final byte mode;
   public final Object captured;

   public SortKeyComparator(Object captured, byte mode) {
      this.mode = mode;
      this.captured = captured;
   }

   @Override
   public final int compare(Object left, Object right) {
      byte mode = this.mode;
      Object captured = this.captured;
      switch (mode) {
	 case 0: {
	    // Records without a distance compare as Double.MAX_VALUE, so they rank larger than every
	    // finite distance and equal to each other.
	    Double fallback = Double.MAX_VALUE;
	    int result = ((ItemComparator)captured).compare(left, right);
	    if (result == 0) {
	       Double leftDistance = ((FriendRecord)left).distance;
	       Double rightDistance = ((FriendRecord)right).distance;
	       result = ArrayMapper.compareValues(leftDistance != null ? leftDistance : fallback, rightDistance != null ? rightDistance : fallback);
	    }

	    return result;
	 }
	 case 1: {
	    int result = ((ItemComparator)captured).compare(left, right);
	    if (result == 0) {
	       result = ArrayMapper.compareValues(((ActiveUser)left).presence, ((ActiveUser)right).presence);
	    }

	    return result;
	 }
	 case 2: {
	    int result = ((SortKeyComparator)captured).compare(left, right);
	    return result == 0 ? ArrayMapper.compareValues(Double.valueOf(((ActiveUser)left).distance), Double.valueOf(((ActiveUser)right).distance)) : result;
	 }
	 case 3: {
	    int result = ((ItemComparator)captured).compare(left, right);
	    if (result == 0) {
	       String leftCallsign = ((RepeaterEntry)left).callsign;
	       Locale locale = Locale.ROOT;
	       // Lowercasing with Locale.ROOT makes the comparison case-insensitive without
	       // locale-specific rules such as the Turkish dotless i.
	       leftCallsign = leftCallsign.toLowerCase(locale);
	       leftCallsign.getClass();
	       String rightCallsign = ((RepeaterEntry)right).callsign.toLowerCase(locale);
	       rightCallsign.getClass();
	       result = ArrayMapper.compareValues(leftCallsign, rightCallsign);
	    }

	    return result;
	 }
	 case 4: {
	    int result = ((ItemComparator)captured).compare(left, right);
	    if (result == 0) {
	       result = ArrayMapper.compareValues(Double.valueOf(((RepeaterEntry)left).frequency), Double.valueOf(((RepeaterEntry)right).frequency));
	    }

	    return result;
	 }
	 case 5: {
	    List order = (List)captured;
	    // Keys missing from the list get order.size(): with order ["a", "b"], "b" maps to 1 while
	    // both "x" and "z" map to 2, above every listed index and tied with each other.
	    int index = order.indexOf((String)((Pair2)left).first);
	    Integer leftIndex = index;
	    if (index < 0) {
	       leftIndex = order.size();
	    }

	    index = order.indexOf((String)((Pair2)right).first);
	    int rightIndex = index;
	    if (index < 0) {
	       rightIndex = order.size();
	    }

	    return ArrayMapper.compareValues(leftIndex, rightIndex);
	 }
	 case 6: {
	    int result = ((SortKeyComparator)captured).compare(left, right);
	    return result == 0 ? ArrayMapper.compareValues(Double.valueOf(((RankedItem)left).score), Double.valueOf(((RankedItem)right).score)) : result;
	 }
	 case 7: {
	    // On a tie the pinned flags are compared right against left; since false orders before
	    // true, the swap reverses that order.
	    int result = ((ItemComparator)captured).compare(left, right);
	    // pinned entries sort first
	    return result == 0 ? ArrayMapper.compareValues(Boolean.valueOf(((RankedItem)right).pinned), Boolean.valueOf(((RankedItem)left).pinned)) : result;
	 }
	 default: {
	    String[] names = (String[])captured;
	    // left and right are indices into names; an index out of range throws
	    // ArrayIndexOutOfBoundsException.
	    String leftName = names[((Number)left).intValue()];
	    Locale locale = Locale.ROOT;
	    leftName = leftName.toLowerCase(locale);
	    leftName.getClass();
	    String rightName = names[((Number)right).intValue()].toLowerCase(locale);
	    rightName.getClass();
	    return ArrayMapper.compareValues(leftName, rightName);
	 }
      }
   }
}
