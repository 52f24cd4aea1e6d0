/*
 * Declares no members of its own and takes all behaviour from BaseMapIterator.
 */
package unnamed;

public final class DefaultDialogFragment extends BaseMapIterator {
}
