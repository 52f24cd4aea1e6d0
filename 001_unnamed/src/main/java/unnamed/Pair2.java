/*
 * Holds two values compared together: equal pairs need equal first and second as judged by
 * Errors.areEqual, and the hash combines both with null counting as 0. Example: ("a", null) hashes
 * to 97 * 31 + 0 = 3007 and prints as (a, null).
 */
package unnamed;

import java.io.Serializable;

public final class Pair2 implements Serializable {
    public final Object first;
    public final Object second;

    public Pair2(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Pair2)) {
            return false;
        }
        Pair2 other = (Pair2) o;
        if (!Errors.areEqual(this.first, other.first)) {
            return false;
        }
        return Errors.areEqual(this.second, other.second);
    }

    @Override
    public final int hashCode() {
        Object obj = this.first;
        int result = (obj == null ? 0 : obj.hashCode()) * 31;
        Object obj2 = this.second;
        return result + (obj2 != null ? obj2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }
}
