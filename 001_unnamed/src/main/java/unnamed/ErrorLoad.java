package unnamed;

/** Loading the list failed; error says why and what the empty view shows. */
public final class ErrorLoad implements CacheState {
    public final LoadError error;

    public ErrorLoad(LoadError error) {
        this.error = error;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ErrorLoad o)) return false;
        return this.error == o.error;
    }

    @Override
    public int hashCode() {
        return this.error.hashCode();
    }

    @Override
    public String toString() {
        return "Error(error=" + this.error + ")";
    }
}
