package unnamed;

/** An entry shown by name (ReplaceChange.shown); ActionFunction kind 6 reads its label. */
public final class NamedSource {
    public final String label;

    public NamedSource(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return "NamedSource(label=" + label + ")";
    }
}
