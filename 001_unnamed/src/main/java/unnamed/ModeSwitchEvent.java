package unnamed;

/** An event of a radio mode switch, such as {@link SwitchBackNow}. */
public interface ModeSwitchEvent {
}
