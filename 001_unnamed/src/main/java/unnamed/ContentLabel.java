package unnamed;

import java.util.Objects;

/**
 * The text shown for the current radio activity and its spoken description. transmitting is
 * TRUE while sending, FALSE while receiving and null when idle.
 */
public final class ContentLabel {
    public final String text;
    public final String description;
    public final Boolean transmitting;

    public ContentLabel(String text, String description, Boolean transmitting) {
        this.text = text;
        this.description = description;
        this.transmitting = transmitting;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContentLabel)) return false;
        ContentLabel other = (ContentLabel) o;
        return Objects.equals(text, other.text) && Objects.equals(description, other.description)
                && Objects.equals(transmitting, other.transmitting);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(text, description, transmitting);
    }
}
