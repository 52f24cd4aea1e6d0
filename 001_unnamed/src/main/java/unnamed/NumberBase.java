package unnamed;

/** The base that {@link NumberParser}'s number helpers build on. */
public abstract class NumberBase {
}
