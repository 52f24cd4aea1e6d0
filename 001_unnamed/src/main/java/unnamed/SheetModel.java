package unnamed;

import java.util.List;

/**
 * What a caller sheet shows (SqlStatementList.createSheet): the callsign as title, the name, a
 * subtitle and a detail line, and its actions; labeler gives an action's text and onAction runs
 * the chosen one.
 */
public final class SheetModel {
    public final String title;
    public final String name;
    public final String subtitle;
    public final String detail;
    public final List actions;
    public final Transform labeler;
    public final Transform onAction;

    public SheetModel(String title, String name, String subtitle, String detail, List actions, Transform labeler, Transform onAction) {
        this.title = title;
        this.name = name;
        this.subtitle = subtitle;
        this.detail = detail;
        this.actions = actions;
        this.labeler = labeler;
        this.onAction = onAction;
    }
}
