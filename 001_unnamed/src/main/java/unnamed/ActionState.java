package unnamed;

/** A dialog that an action closes before it goes on. */
public interface ActionState {
    void dismiss();
}
