/*
 * Value pair of two ints, id and label, with field-wise equality, a matching hash and a readable
 * text form.
 */
package unnamed;

public final class NodeAction {
    public final int id;
    public final int label;

    public NodeAction(int id, int label) {
        this.id = id;
        this.label = label;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        boolean equals;
        if (!(other instanceof NodeAction)) {
            equals = false;
        } else {
            final NodeAction action = (NodeAction) other;
            equals = this.id == action.id && this.label == action.label;
        }
        return equals;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so the hash is label plus 31 times id. For
        // example, id 2 and label 5 give 5 + 62 = 67.
        return Integer.hashCode(this.label) + Integer.hashCode(this.id) * 31;
    }

    @Override
    public final String toString() {
        return "NodeAction(id=" + this.id + ", label=" + this.label + ')';
    }
}
