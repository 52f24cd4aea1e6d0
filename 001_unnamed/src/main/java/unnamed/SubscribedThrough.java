/*
 * Expiry status of type NORMAL that carries a LocalDate. Equality and hash code use only that
 * date, so two instances with equal dates are equal and hash alike. The identity check returns
 * true first.
 */
package unnamed;

import java.time.LocalDate;

public final class SubscribedThrough extends ExpiryStatus {
    public final LocalDate date;

    public SubscribedThrough(LocalDate date) {
        super(SubscriptionType.NORMAL);
        this.date = date;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof SubscribedThrough) && this.date.equals(((SubscribedThrough) obj).date);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.date.hashCode();
    }

    @Override
    public final String toString() {
        return "SubscribedThrough(date=" + this.date + ")";
    }
}
