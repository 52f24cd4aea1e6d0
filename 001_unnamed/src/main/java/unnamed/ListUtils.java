package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;

/** Read-only operations on lists and other iterables. */
public final class ListUtils {
    private ListUtils() {
    }

    /**
     * Joins the items with the separator, then appends the postfix. Each item goes through the
     * transform when there is one, else through String.valueOf. Bit 2 of defaults stands for an
     * empty postfix and bit 5 for no transform.
     */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence postfix, Transform transform, int defaults) {
        if ((defaults & 4) != 0 || postfix == null) {
            postfix = "";
        }
        if ((defaults & 32) != 0) {
            transform = null;
        }
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (Object item : items) {
            if (++count > 1) {
                sb.append(separator);
            }
            if (transform != null) {
                sb.append((CharSequence) transform.apply(item));
            } else if (item instanceof CharSequence) {
                sb.append((CharSequence) item);
            } else if (item instanceof Character) {
                sb.append(((Character) item).charValue());
            } else {
                sb.append(String.valueOf(item));
            }
        }
        sb.append(postfix);
        return sb.toString();
    }

    /** A new list with the items of the collection followed by those of the iterable. */
    public static ArrayList plus(Collection collection, Iterable elements) {
        if (elements instanceof Collection) {
            ArrayList result = new ArrayList(collection.size() + ((Collection) elements).size());
            result.addAll(collection);
            result.addAll((Collection) elements);
            return result;
        }
        ArrayList result = new ArrayList(collection);
        for (Object element : elements) {
            result.add(element);
        }
        return result;
    }

    /** A new list with the items of the collection followed by the element. */
    public static ArrayList plus(Collection collection, Object element) {
        ArrayList result = new ArrayList(collection.size() + 1);
        result.addAll(collection);
        result.add(element);
        return result;
    }

    /** The items in the comparator's order; the sort is stable. */
    public static List sortedWith(Iterable items, Comparator comparator) {
        if (items instanceof Collection) {
            Collection collection = (Collection) items;
            if (collection.size() <= 1) {
                return toList(collection);
            }
            Object[] array = collection.toArray();
            java.util.Arrays.sort(array, comparator);
            return java.util.Arrays.asList(array);
        }
        List result = toMutableList(items);
        Collections.sort(result, comparator);
        return result;
    }

    /** The items in their natural order. */
    public static List sorted(Iterable items) {
        List result = toMutableList(items);
        Collections.sort(result);
        return result;
    }

    public static Object firstOrNull(List list) {
        return list.isEmpty() ? null : list.get(0);
    }

    public static Object lastOrNull(List list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public static Object first(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(0);
    }

    public static Object last(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(list.size() - 1);
    }

    /** The item at the index, or null when the index is outside the list. */
    public static Object getOrNull(int index, List list) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** A read-only copy of the items. */
    public static List toList(Iterable items) {
        if (items instanceof Collection) {
            Collection collection = (Collection) items;
            switch (collection.size()) {
                case 0:
                    return EmptyList.INSTANCE;
                case 1:
                    return Collections.singletonList(collection.iterator().next());
                default:
                    return new ArrayList(collection);
            }
        }
        List result = toMutableList(items);
        return result.isEmpty() ? EmptyList.INSTANCE : result;
    }

    public static ArrayList toMutableList(Iterable items) {
        if (items instanceof Collection) {
            return new ArrayList((Collection) items);
        }
        ArrayList result = new ArrayList();
        for (Object item : items) {
            result.add(item);
        }
        return result;
    }

    /** A read-only set of the items, in their order. */
    public static Set toSet(Iterable items) {
        LinkedHashSet result = new LinkedHashSet();
        for (Object item : items) {
            result.add(item);
        }
        switch (result.size()) {
            case 0:
                return EmptySet.INSTANCE;
            case 1:
                return Collections.singleton(result.iterator().next());
            default:
                return result;
        }
    }

    public static HashSet toHashSet(Iterable items) {
        HashSet result = new HashSet();
        for (Object item : items) {
            result.add(item);
        }
        return result;
    }

    /** The first count items. */
    public static List take(Iterable items, int count) {
        if (count < 0) {
            throw new IllegalArgumentException("Requested element count " + count + " is less than zero.");
        }
        if (count == 0) {
            return EmptyList.INSTANCE;
        }
        ArrayList result = new ArrayList(count);
        Iterator it = items.iterator();
        while (result.size() < count && it.hasNext()) {
            result.add(it.next());
        }
        return toList(result);
    }

    public static boolean contains(Iterable items, Object element) {
        if (items instanceof Collection) {
            return ((Collection) items).contains(element);
        }
        for (Object item : items) {
            if (item == null ? element == null : item.equals(element)) {
                return true;
            }
        }
        return false;
    }

    /** The items without repeats, first occurrence kept. */
    public static List distinct(Iterable items) {
        return toList(toSet(items));
    }

    /** The items that are not null. */
    public static ArrayList filterNotNull(Iterable items) {
        ArrayList result = new ArrayList();
        for (Object item : items) {
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    /** Adds every item to the collection; true when it changed. */
    public static boolean addAll(Iterable items, Collection collection) {
        if (items instanceof Collection) {
            return collection.addAll((Collection) items);
        }
        boolean changed = false;
        for (Object item : items) {
            changed |= collection.add(item);
        }
        return changed;
    }

    /** A fixed-size list backed by the array; empty arrays give the shared empty list. */
    public static List listOf(Object[] elements) {
        return elements.length > 0 ? java.util.Arrays.asList(elements) : EmptyList.INSTANCE;
    }

    public static byte[] toByteArray(Collection bytes) {
        byte[] result = new byte[bytes.size()];
        int i = 0;
        for (Object b : bytes) {
            result[i++] = ((Byte) b).byteValue();
        }
        return result;
    }
}
