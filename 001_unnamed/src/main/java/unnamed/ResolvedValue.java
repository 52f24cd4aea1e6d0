package unnamed;

/** What a callback that resolves a held value gives back (CallerSheetAction kind 2). */
public interface ResolvedValue {
}
