package unnamed;

/** The activity a radio-face shortcut runs in. */
public final class RadioFaceHost {
    public final Object owner;

    public RadioFaceHost(Object owner) {
        this.owner = owner;
    }
}
