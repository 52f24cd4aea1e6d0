package unnamed;

import java.util.List;

/** Errors thrown where a list holds an element of a type the caller cannot use. */
public final class ErrorHelpers {
    private ErrorHelpers() {
    }

    /** The error for the element at index of list, naming its actual class. */
    public static ClassCastException elementCastError(List list, int index) {
        Object element = list.get(index);
        return new ClassCastException("Element " + index + " is "
                + (element == null ? "null" : element.getClass().getName()));
    }
}
