/*
 * Looks up every view of the radio face layout once, from a given root, and keeps each in a final
 * field so the rest of the UI can read them without searching again. The constructor is the only
 * place the view fields are set: it casts each lookup to the field's declared type, wraps the
 * group selector ChipGroup in a GradientOrTintHolder, and builds a map from the three radio modes
 * to their mode views. The mutable state and binding fields are not touched here, so an instance
 * starts with 0 and null in them.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.tordavio.radio.R;
import com.tordavio.radio.radioface.ui.FaceZonesLayout;

import java.util.Map;

public final class RadioFaceViews {
    /**
     * Not assigned by the constructor, so it starts at 0.
     */
    public int state;
    /**
     * Not assigned by the constructor, so it stays null until written from outside this class.
     */
    public DeviceState binding;
    /**
     * Each of the four rows has a LinearLayout, a leading icon, an alternate icon and a value
     * text, bound from the row_1 to row_4 ids.
     */
    public final ImageView row1Icon;
    public final ImageView row2Icon;
    public final ImageView row3Icon;
    public final ImageView row4Icon;
    public final ImageView rowOneAltIcon;
    public final TextView rowOneValue;
    public final ImageView rowTwoAltIcon;
    public final TextView rowTwoValue;
    public final ImageView rowThreeAltIcon;
    public final TextView rowThreeValue;
    public final ImageView rowFourAltIcon;
    public final TextView rowFourValue;
    public final ImageView summaryIcon;
    public final TextView valueOne;
    public final TextView valueTwo;
    public final TextView valueThree;
    public final TextView valueFour;
    public final TextView valueFive;
    public final TextView valueSix;
    public final View footerDivider;
    public final RecyclerView listView;
    public final View emptyState;
    public final TextView emptyText;
    public final FrameLayout overlayContainer;
    public final View buttonBar;
    public final View contentPanel;
    public final View divider;
    public final FaceZonesLayout faceZones;
    public final TextView frequencyLabel;
    public final TextView headerText;
    /**
     * Wraps the ChipGroup found at group_selector; the ChipGroup itself is not kept as a field.
     */
    public final GradientOrTintHolder chipGroupAdapter;
    public final Chip selectedChip;
    public final TextView detailText;
    public final LinearLayout rowOne;
    public final LinearLayout rowTwo;
    public final LinearLayout rowThree;
    public final LinearLayout rowFour;
    public final MaterialCardView summaryCard;
    public final View leftPanel;
    /**
     * Filled from the bandwidth_label id, not from a mode id.
     */
    public final TextView modeLabel;
    public final MaterialButtonToggleGroup modeToggleGroup;
    /**
     * Keys are RadioMode2.FM, DMR and IP; values are the views found at mode_fm, mode_dmr and
     * mode_ip, stored without a cast.
     */
    public final Map modeViews;
    public final TextView nameText;
    public final View offsetRow;
    public final TextView offsetLabel;
    public final View pagerRow;
    public final Button primaryButton;
    public final TextView powerLabel;
    public final Button menuButton;
    public final Button secondaryButton;
    public final TextView signalText;
    /**
     * Bound to the status_bar id, not to a view named toolbar.
     */
    public final View toolbar;
    public final TextView statusText;
    /**
     * Found at rx_led, as txText is at tx_led; the layout must declare both as TextView or a
     * subclass, or the cast throws here.
     */
    public final TextView rxText;
    public final TextView txText;
    public final View rightPanel;
    public final View centerPanel;
    public final TextView squelchLabel;
    public final TextView subtitleText;
    public final TextView labelText;
    public final TextView toneLabel;

    /**
     * root must already hold the inflated layout. findViewById searches root and its descendants
     * and returns null for an id it cannot find; casting null succeeds, so a missing view surfaces
     * later as a null field, while a view of the wrong type throws ClassCastException during
     * construction.
     */
    public RadioFaceViews(View root) {
        View viewFindViewById = root.findViewById(R.id.header_text);
        this.headerText = (TextView) viewFindViewById;
        View viewFindViewById2 = root.findViewById(R.id.divider);
        this.divider = viewFindViewById2;
        View viewFindViewById3 = root.findViewById(R.id.mode_toggle_group);
        this.modeToggleGroup = (MaterialButtonToggleGroup) viewFindViewById3;
        // Each lookup searches root on its own, so the order of these assignments does not matter;
        // this map only needs the three mode ids to be present under root.
        this.modeViews = MapUtils.mapOfPairs(new Pair2[]{new Pair2(RadioMode2.FM, root.findViewById(R.id.mode_fm)), new Pair2(RadioMode2.DMR, root.findViewById(R.id.mode_dmr)), new Pair2(RadioMode2.IP, root.findViewById(R.id.mode_ip))});
        View viewFindViewById4 = root.findViewById(R.id.content_panel);
        this.contentPanel = viewFindViewById4;
        View viewFindViewById5 = root.findViewById(R.id.status_bar);
        // The status_bar view is kept as a plain View, so any view type is accepted.
        this.toolbar = viewFindViewById5;
        View viewFindViewById6 = root.findViewById(R.id.status_text);
        this.statusText = (TextView) viewFindViewById6;
        View viewFindViewById7 = root.findViewById(R.id.rx_led);
        this.rxText = (TextView) viewFindViewById7;
        View viewFindViewById8 = root.findViewById(R.id.tx_led);
        this.txText = (TextView) viewFindViewById8;
        View viewFindViewById9 = root.findViewById(R.id.signal_stats);
        // The signal_stats id holds the signal figures as a single TextView.
        this.signalText = (TextView) viewFindViewById9;
        View viewFindViewById10 = root.findViewById(R.id.left_button);
        // left_button and right_button become primaryButton and secondaryButton respectively.
        this.primaryButton = (Button) viewFindViewById10;
        View viewFindViewById11 = root.findViewById(R.id.right_button);
        this.secondaryButton = (Button) viewFindViewById11;
        View viewFindViewById12 = root.findViewById(R.id.button_bar);
        this.buttonBar = viewFindViewById12;
        View viewFindViewById13 = root.findViewById(R.id.subtitle_text);
        this.subtitleText = (TextView) viewFindViewById13;
        View viewFindViewById14 = root.findViewById(R.id.left_panel);
        this.leftPanel = viewFindViewById14;
        View viewFindViewById15 = root.findViewById(R.id.right_panel);
        this.rightPanel = viewFindViewById15;
        View viewFindViewById16 = root.findViewById(R.id.center_panel);
        this.centerPanel = viewFindViewById16;
        View viewFindViewById17 = root.findViewById(R.id.face_zones);
        this.faceZones = (FaceZonesLayout) viewFindViewById17;
        View viewFindViewById18 = root.findViewById(R.id.name_label);
        // The name_label id is stored as nameText.
        this.nameText = (TextView) viewFindViewById18;
        View viewFindViewById19 = root.findViewById(R.id.offset_row);
        this.offsetRow = viewFindViewById19;
        View viewFindViewById20 = root.findViewById(R.id.pager_row);
        this.pagerRow = viewFindViewById20;
        View viewFindViewById21 = root.findViewById(R.id.frequency_display);
        // The frequency_display id is stored as frequencyLabel.
        this.frequencyLabel = (TextView) viewFindViewById21;
        View viewFindViewById22 = root.findViewById(R.id.offset_label);
        this.offsetLabel = (TextView) viewFindViewById22;
        View viewFindViewById23 = root.findViewById(R.id.tone_label);
        this.toneLabel = (TextView) viewFindViewById23;
        View viewFindViewById24 = root.findViewById(R.id.bandwidth_label);
        // The bandwidth_label id is stored as modeLabel.
        this.modeLabel = (TextView) viewFindViewById24;
        View viewFindViewById25 = root.findViewById(R.id.power_label);
        this.powerLabel = (TextView) viewFindViewById25;
        View viewFindViewById26 = root.findViewById(R.id.squelch_label);
        this.squelchLabel = (TextView) viewFindViewById26;
        View viewFindViewById27 = root.findViewById(R.id.menu_button);
        this.menuButton = (Button) viewFindViewById27;
        View viewFindViewById28 = root.findViewById(R.id.group_selector);
        // The ChipGroup cast happens before the holder is built, so a wrong view type fails here
        // rather than inside GradientOrTintHolder.
        this.chipGroupAdapter = new GradientOrTintHolder((ChipGroup) viewFindViewById28);
        View viewFindViewById29 = root.findViewById(R.id.group_chip);
        // The group_chip id is a separate Chip, found directly under root rather than through the
        // ChipGroup.
        this.selectedChip = (Chip) viewFindViewById29;
        View viewFindViewById30 = root.findViewById(R.id.detail_text);
        this.detailText = (TextView) viewFindViewById30;
        View viewFindViewById31 = root.findViewById(R.id.label_text);
        this.labelText = (TextView) viewFindViewById31;
        // Rows one to four repeat the same pattern: container, icon, alternate icon, value text.
        View viewFindViewById32 = root.findViewById(R.id.row_1);
        this.rowOne = (LinearLayout) viewFindViewById32;
        View viewFindViewById33 = root.findViewById(R.id.row_1_icon);
        this.row1Icon = (ImageView) viewFindViewById33;
        View viewFindViewById34 = root.findViewById(R.id.row_1_alt_icon);
        this.rowOneAltIcon = (ImageView) viewFindViewById34;
        View viewFindViewById35 = root.findViewById(R.id.row_1_value);
        this.rowOneValue = (TextView) viewFindViewById35;
        View viewFindViewById36 = root.findViewById(R.id.row_2);
        this.rowTwo = (LinearLayout) viewFindViewById36;
        View viewFindViewById37 = root.findViewById(R.id.row_2_icon);
        this.row2Icon = (ImageView) viewFindViewById37;
        View viewFindViewById38 = root.findViewById(R.id.row_2_alt_icon);
        this.rowTwoAltIcon = (ImageView) viewFindViewById38;
        View viewFindViewById39 = root.findViewById(R.id.row_2_value);
        this.rowTwoValue = (TextView) viewFindViewById39;
        View viewFindViewById40 = root.findViewById(R.id.row_3);
        this.rowThree = (LinearLayout) viewFindViewById40;
        View viewFindViewById41 = root.findViewById(R.id.row_3_icon);
        this.row3Icon = (ImageView) viewFindViewById41;
        View viewFindViewById42 = root.findViewById(R.id.row_3_alt_icon);
        this.rowThreeAltIcon = (ImageView) viewFindViewById42;
        View viewFindViewById43 = root.findViewById(R.id.row_3_value);
        this.rowThreeValue = (TextView) viewFindViewById43;
        View viewFindViewById44 = root.findViewById(R.id.row_4);
        this.rowFour = (LinearLayout) viewFindViewById44;
        View viewFindViewById45 = root.findViewById(R.id.row_4_icon);
        this.row4Icon = (ImageView) viewFindViewById45;
        View viewFindViewById46 = root.findViewById(R.id.row_4_alt_icon);
        this.rowFourAltIcon = (ImageView) viewFindViewById46;
        View viewFindViewById47 = root.findViewById(R.id.row_4_value);
        this.rowFourValue = (TextView) viewFindViewById47;
        // The summary card is followed by its icon and the six value texts value_1 to value_6.
        View viewFindViewById48 = root.findViewById(R.id.summary_card);
        this.summaryCard = (MaterialCardView) viewFindViewById48;
        View viewFindViewById49 = root.findViewById(R.id.summary_icon);
        this.summaryIcon = (ImageView) viewFindViewById49;
        View viewFindViewById50 = root.findViewById(R.id.value_1);
        this.valueOne = (TextView) viewFindViewById50;
        View viewFindViewById51 = root.findViewById(R.id.value_2);
        this.valueTwo = (TextView) viewFindViewById51;
        View viewFindViewById52 = root.findViewById(R.id.value_3);
        this.valueThree = (TextView) viewFindViewById52;
        View viewFindViewById53 = root.findViewById(R.id.value_4);
        this.valueFour = (TextView) viewFindViewById53;
        View viewFindViewById54 = root.findViewById(R.id.value_5);
        this.valueFive = (TextView) viewFindViewById54;
        View viewFindViewById55 = root.findViewById(R.id.value_6);
        this.valueSix = (TextView) viewFindViewById55;
        View viewFindViewById56 = root.findViewById(R.id.footer_divider);
        this.footerDivider = viewFindViewById56;
        // list_view must be a RecyclerView; emptyState and emptyText are looked up alongside it,
        // but nothing in this class switches between them.
        View viewFindViewById57 = root.findViewById(R.id.list_view);
        this.listView = (RecyclerView) viewFindViewById57;
        View viewFindViewById58 = root.findViewById(R.id.empty_state);
        this.emptyState = viewFindViewById58;
        View viewFindViewById59 = root.findViewById(R.id.empty_text);
        this.emptyText = (TextView) viewFindViewById59;
        // Cast to FrameLayout, so the field exposes FrameLayout methods for the overlay.
        View viewFindViewById60 = root.findViewById(R.id.overlay_container);
        this.overlayContainer = (FrameLayout) viewFindViewById60;
    }
}
