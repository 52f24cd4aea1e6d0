/*
 * Small list helpers: builders that return a shared empty list or a new list depending on how many
 * arguments they get, a shrinker for read-only lists, and a thrower for index overflow.
 */
package unnamed;

import kotlin.collections.EmptyList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class CollectionUtils2 extends StringUtils2 {
    public static List listOf(Object... elements) {
        // An empty varargs call returns the shared empty list instead of wrapping a zero-length
        // array.
        if (elements.length <= 0) {
            return EmptyList.INSTANCE;
        }
        // The result is a fixed-size view backed by the varargs array, so it cannot grow.
        List list = Arrays.asList(elements);
        list.getClass();
        return list;
    }

    public static ArrayList arrayListOf(Object... elements) {
        if (elements.length == 0) {
            return new ArrayList();
        }
        // Wrapping the array in a collection lets the ArrayList copy every element in one bulk
        // step.
        return new ArrayList(new ArrayAsCollection(elements, true));
    }

    public static final List optimizeReadOnlyList(List list) {
        int size = list.size();
        // Size 0 maps to the shared empty list and size 1 to a singleton list. Larger lists are
        // returned as they are.
        if (size != 0) {
            if (size == 1) {
                Object single = list.get(0);
                return StringUtils2.singletonList(single);
            }
            return list;
        }
        return EmptyList.INSTANCE;
    }

    public static void throwIndexOverflow() {
        ArithmeticException e = new ArithmeticException("Index overflow has happened.");
        throw e;
    }
}
