package unnamed;

/**
 * What a task hands back: a value such as {@link FileSource2}, or {@link #UNIT} when there is
 * nothing to hand back.
 */
public interface Result {
    Result UNIT = new Result() {
        @Override
        public String toString() {
            return "Result.UNIT";
        }
    };
}
