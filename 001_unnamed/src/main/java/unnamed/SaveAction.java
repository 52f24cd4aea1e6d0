/*
 * Lists four actions: SAVE, SAVE_AND_PROGRAM, BACK and DELETE.
 */
package unnamed;

public enum SaveAction {
    SAVE,
    SAVE_AND_PROGRAM,
    BACK,
    DELETE;

    SaveAction() {
    }
}
