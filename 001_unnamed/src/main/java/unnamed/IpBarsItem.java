/*
 * Describes an IP signal-bars indicator by drawable resource, color resource and link-quality
 * tier. widgetId copies the drawable id, so items with the same drawable share an id. equals and
 * hashCode use the other three fields.
 */
package unnamed;

public final class IpBarsItem {
    public final int drawableRes;
    public final int colorRes;
    public final LinkQuality tier;
    /** The id the item's value is kept under in an AlertState (ActionRouter kind 22): its drawable. */
    public final int widgetId;

    public IpBarsItem(int drawableRes, int colorRes, LinkQuality tier) {
        // widgetId is always set from drawableRes, so two items that are equal under equals also
        // have the same widgetId even though it is not compared.
        this.widgetId = drawableRes;
        this.drawableRes = drawableRes;
        this.colorRes = colorRes;
        this.tier = tier;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof IpBarsItem)) return false;
        IpBarsItem o = (IpBarsItem) other;
        if (this.drawableRes != o.drawableRes) return false;
        if (this.colorRes != o.colorRes) return false;
        return this.tier == o.tier;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(drawableRes);
        result = 31 * result + Integer.hashCode(colorRes);
        // A null tier hashes as 0, and equals compares tier by reference.
        result = 31 * result + (tier == null ? 0 : tier.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "IpBars(drawable=" + drawableRes + ", colorRes=" + colorRes + ", tier=" + tier + ")";
    }
}
