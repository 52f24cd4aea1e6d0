/*
 * Value pair of a tag and a label. equals compares both strings, and hashCode combines them as tag
 * * 31 + label, so equal tabs hash alike.
 */
package unnamed;

public final class PanelTab {
    public final String tag;
    public final String label;

    public PanelTab(String tag, String label) {
        this.tag = tag;
        this.label = label;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PanelTab)) {
            return false;
        }
        PanelTab panelTab = (PanelTab) other;
        // Both fields must be non-null: a null tag or label throws NullPointerException here and
        // in hashCode.
        return this.tag.equals(panelTab.tag) && this.label.equals(panelTab.label);
    }

    @Override
    public final int hashCode() {
        return this.label.hashCode() + (this.tag.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "PanelTab(tag=" + this.tag + ", label=" + this.label + ")";
    }
}
