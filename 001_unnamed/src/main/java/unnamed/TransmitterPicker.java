package unnamed;

import java.util.List;

/** Picks the transmitter a pass alert quotes. */
public final class TransmitterPicker {
    private TransmitterPicker() {
    }

    /**
     * The first FM transmitter on 2 m or 70 cm, else the first on 2 m or 70 cm, else the first in
     * any amateur band, else the first; null for an empty list.
     */
    public static Transmitter pickPrimary(List transmitters) {
        for (Object o : transmitters) {
            Transmitter t = (Transmitter) o;
            if (t.isFm() && t.isVhfOrUhf()) {
                return t;
            }
        }
        for (Object o : transmitters) {
            if (((Transmitter) o).isVhfOrUhf()) {
                return (Transmitter) o;
            }
        }
        for (Object o : transmitters) {
            if (((Transmitter) o).isInAmateurBand()) {
                return (Transmitter) o;
            }
        }
        return transmitters.isEmpty() ? null : (Transmitter) transmitters.get(0);
    }
}
