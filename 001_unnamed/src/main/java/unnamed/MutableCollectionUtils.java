/*
 * Helpers that mutate collections. One adds every element of an iterable to a collection. The
 * other removes list elements whose predicate result equals a given boolean and tells whether
 * anything was removed. Random-access lists are compacted in place, and other lists go through
 * their iterator.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

public abstract class MutableCollectionUtils extends CollectionsBase {
	public static void addAllTo(Iterable iterable, AbstractCollection collection) {
		// getClass() throws NullPointerException for a null iterable before anything is added.
		iterable.getClass();
		if(iterable instanceof Collection) {
			collection.addAll((Collection)iterable);
		} else {
			for(Object item : iterable) {
				collection.add(item);
			}
		}
	}

	public static final boolean removeAllMatching(List list, Transform predicate, boolean removeWhen) {
		if(!(list instanceof RandomAccess)) {
			// A SequenceMarker that is not a SizedProvider is sent to throwCastException, and the
			// throw null after it means this branch never returns normally.
			if(list instanceof SequenceMarker && !(list instanceof SizedProvider)) {
				AppLocator.throwCastException(list, "kotlin.collections.MutableIterable");
				throw null;
			} else {
				boolean removed = false;
				Iterator iterator = list.iterator();

				while(iterator.hasNext()) {
					Object element = iterator.next();
					boolean matches = ((Boolean)predicate.apply(element)).booleanValue() == removeWhen;
					if(matches) {
						iterator.remove();
						removed = true;
					}
				}

				return removed;
			}
		} else {
			// compact the kept elements to the front, then trim the tail
			int writeIndex = 0;
			// size holds the last index, so an empty list skips the scan entirely.
			int size = list.size() - 1;
			if(size >= 0) {
				int index = 0;

				while(true) {
					Object element = list.get(index);
					boolean keep = ((Boolean)predicate.apply(element)).booleanValue() != removeWhen;
					if(keep) {
						if(writeIndex != index) {
							list.set(writeIndex, element);
						}

						++writeIndex;
					}

					if(index == size) {
						break;
					}

					++index;
				}
			}

			// Example: from [a,b,c,d], removing b and d moves c to slot 1, then trims slots 3 and
			// 2 from the end to leave [a,c]. Trimming from the back avoids shifting elements. The
			// result is true only if something was dropped.
			if(writeIndex < list.size()) {
				int lastIndex = list.size() - 1;
				if(writeIndex <= lastIndex) {
					while(true) {
						list.remove(lastIndex);
						if(lastIndex == writeIndex) {
							break;
						}

						--lastIndex;
					}
				}

				return true;
			} else {
				return false;
			}
		}
	}
}
