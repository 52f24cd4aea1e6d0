package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.RandomAccess;
import kotlin.collections.EmptyList;

/** Operations on arrays. */
public final class Bytes {
    private Bytes() {
    }

    public static void fillFloats(float[] array, float value) {
        Arrays.fill(array, value);
    }

    public static void fillDoubles(double[] array, double value) {
        Arrays.fill(array, value);
    }

    /** Sets every flag to false. */
    public static void clearFlags(boolean[] array) {
        Arrays.fill(array, false);
    }

    /** Sets every element to 0. */
    public static void clearInts(int[] array) {
        Arrays.fill(array, 0);
    }

    /** A read-only list of the elements that are not null. */
    public static List listOfNotNull(Object[] elements) {
        ArrayList result = filterNotNull(elements);
        return result.isEmpty() ? EmptyList.INSTANCE : result;
    }

    public static ArrayList filterNotNull(Object[] elements) {
        ArrayList result = new ArrayList();
        for (Object element : elements) {
            if (element != null) {
                result.add(element);
            }
        }
        return result;
    }

    /** A read-only copy of the elements. */
    /** The bytes as a list of Byte, in order. */
    public static List toList(byte[] elements) {
        ArrayList list = new ArrayList(elements.length);
        for (byte b : elements) {
            list.add(Byte.valueOf(b));
        }
        return list;
    }

    public static List toList(Object[] elements) {
        switch (elements.length) {
            case 0:
                return EmptyList.INSTANCE;
            case 1:
                return Collections.singletonList(elements[0]);
            default:
                return new ArrayList(Arrays.asList(elements));
        }
    }

    public static ArrayList mutableListOf(Object[] elements) {
        return new ArrayList(Arrays.asList(elements));
    }

    /** A list view of the bytes. */
    public static List asList(final byte[] bytes) {
        return new ByteList(bytes);
    }

    /** The bytes each turned to text by the transform and joined with no separator. */
    public static String joinToString(byte[] bytes, Transform transform) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append((CharSequence) transform.apply(Byte.valueOf(b)));
        }
        return sb.toString();
    }

    /** The elements in the comparator's order. */
    public static List sortedWith(Object[] elements, Comparator comparator) {
        if (elements.length == 0) {
            return EmptyList.INSTANCE;
        }
        Object[] copy = Arrays.copyOf(elements, elements.length);
        Arrays.sort(copy, comparator);
        return Arrays.asList(copy);
    }

    /**
     * Copies the source into the destination at the offset. Bit 1 of defaults stands for offset 0;
     * the whole source is copied.
     */
    public static byte[] copyInto(byte[] source, byte[] destination, int destinationOffset, int defaults) {
        if ((defaults & 2) != 0) {
            destinationOffset = 0;
        }
        System.arraycopy(source, 0, destination, destinationOffset, source.length);
        return destination;
    }

    /** Copies source[start, end) into the destination at the offset. */
    public static byte[] copyRange(int destinationOffset, int start, int end, byte[] source, byte[] destination) {
        System.arraycopy(source, start, destination, destinationOffset, end - start);
        return destination;
    }

    /** A new array holding array[from, to). */
    public static byte[] copyRange(int from, byte[] array, int to) {
        if (to > array.length) {
            throw new IndexOutOfBoundsException("toIndex (" + to + ") is greater than size (" + array.length + ").");
        }
        return Arrays.copyOfRange(array, from, to);
    }

    /** The index of the first element equal to the value, or -1. */
    public static int indexOf(int[] array, int value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) {
                return i;
            }
        }
        return -1;
    }

    private static final class ByteList extends AbstractList implements RandomAccess {
        private final byte[] bytes;

        ByteList(byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        public int size() {
            return bytes.length;
        }

        @Override
        public Object get(int index) {
            return Byte.valueOf(bytes[index]);
        }
    }
}
