/*
 * Builds an editing form for a single radio memory entry and turns the edited form back into a
 * MemoryEntry. The constructor wraps the incoming entry in one ChannelSettings object and gives
 * that same object to the FM and DMR SpinnerBinder panels, the IP CallListPanel and the
 * ItemEditorView button bar, so edits in any panel land in one shared state. buildView reads that
 * state to lay out only the fields for the current radio mode. buildEntryForSave validates the
 * state, reports the first error as a toast, and otherwise copies across only the values that
 * apply to the chosen mode.
 */
package unnamed;

import kotlin.collections.MapsKt;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class MemoryEditor {

    public static final IntRange2 ID_RANGE = new IntRange2(1, 16776415, 1);
    /**
     * The first and last values, 0 and 15, are formatted into the DMR color code label in
     * buildView; the text field itself only limits input to two characters.
     */
    public static final IntRange2 COLOR_CODE_RANGE = new IntRange2(0, 15, 1);

    /**
     * Shared, mutable form state; every panel and the save path read and write this one instance.
     */
    public final ChannelSettings formState;
    public final MemoryEntry savedEntry;
    public final ItemEditorView buttonBar;
    /**
     * True when a RadioActionHandler was supplied; it controls whether buildView adds the second
     * button of the bottom row.
     */
    public final boolean deletable;
    public final Transform host;
    public final Context context;
    public final DisplayHelper viewFactory;
    public final CallListPanel ipPanel;
    public final RadioMode2 mode;
    /**
     * Starts at 1 when the form state already has a radio mode and at 0 when it has none.
     */
    public int tabIndex;
    public final SpinnerBinder dmrPanel;
    public final SpinnerBinder fmPanel;
    public AppAlertDialog callback;
    /**
     * Used by buildEntryForSave as the memory order whenever the saved entry has no positive order
     * of its own.
     */
    public final int defaultValue;

    /**
     * The entry may be null for a new memory. The ArrayList and HashMap go both into
     * ChannelSettings and, for the list, into the button bar. Fields are assigned before the
     * panels are built, because each panel takes formState and the button bar takes this editor.
     */
    public MemoryEditor(Context context, MemoryEntry memoryEntry, boolean buttonBarFlag, RadioMode2 radioMode2, ArrayList arrayList, HashMap hashMap, int defaultValue, ActionListener actionListener, RadioActionHandler radioActionHandler, TaskDispatcher3 taskDispatcher3, ActionDispatcher2 actionDispatcher2) {
        this.context = context;
        this.savedEntry = memoryEntry;
        this.mode = radioMode2;
        this.defaultValue = defaultValue;
        this.host = radioActionHandler;
        this.viewFactory = new DisplayHelper(context);
        this.deletable = radioActionHandler != null;
        this.formState = new ChannelSettings(memoryEntry, radioMode2, arrayList, hashMap);
        // Mode comes from ChannelSettings, not directly from the radioMode2 argument, so a null
        // argument can still give tab 1 if the settings work a mode out from the entry.
        this.tabIndex = this.formState.radioMode != null ? 1 : 0;
        this.fmPanel = new SpinnerBinder(context, this.formState, (byte) 1);
        this.dmrPanel = new SpinnerBinder(context, this.formState, (byte) 0);
        this.ipPanel = new CallListPanel(context, this.formState, taskDispatcher3, actionDispatcher2);
        // The button bar receives a CommandTask bound to buildEntryForSave on this editor, so its
        // save action runs the validation and conversion below. It also receives an
        // EditorPageAction (variant 3) and an ActionTask2 tied to this editor.
        this.buttonBar = new ItemEditorView(context, this.formState, arrayList, buttonBarFlag, new CommandTask(0, this, MemoryEditor.class, "buildEntryForSave", "buildEntryForSave()Lcom/tordavio/radio/data/model/MemoryEntry;", 0, (byte) 9), actionListener, radioActionHandler, new EditorPageAction(this, (byte) 3), new ActionTask2(this, (byte) 16));
    }

    /**
     * Walks up the parent chain from the given view and returns the nearest ViewFlipper ancestor,
     * or null when none exists. The view itself is never checked, only its ancestors.
     */
    public static ViewFlipper findViewFlipper(View view) {
        Object parent = view.getParent();
        while (parent != null) {
            if (parent instanceof ViewFlipper) {
                return (ViewFlipper) parent;
            }
            // A parent that is a ViewParent but not a View, such as the root of a window, ends the
            // walk: parent becomes null, the cast below yields null, and the loop exits.
            if (!(parent instanceof View)) {
                parent = null;
            }
            View view2 = (View) parent;
            parent = view2 != null ? view2.getParent() : null;
        }
        return null;
    }

    public final MemoryEntry buildEntryForSave() {
        ChannelSettings channelSettings = this.formState;
        // A null result means the form passed validation. Otherwise the error's resource id and
        // format arguments are turned into a localized message.
        ValidationError validationError = ChannelValidator.validate(channelSettings);
        Context context = this.context;
        String errorMessage;
        if (validationError != null) {
            int messageRes = validationError.messageRes;
            Object[] formatArgs = validationError.formatArgs.toArray(new Object[0]);
            errorMessage = MixUtils.formatResource(formatArgs, formatArgs.length, context, messageRes);
        } else {
            errorMessage = null;
        }
        // On any validation error the message is shown as a long toast and null is returned, so
        // callers must treat null as "nothing to save".
        if (errorMessage != null) {
            Toast.makeText(context, errorMessage, 1).show();
            return null;
        }
        ArrayList arrayList = channelSettings.rxContacts;
        MemoryEntry memoryEntry = channelSettings.source;
        // With no name typed, the saved entry keeps its own bank and name
        boolean nameEmpty = channelSettings.memoryName.length() == 0;
        RadioMode2 radioMode2 = channelSettings.radioMode;
        String str;
        // An edited entry keeps its localId, while a new entry, or one without an id, gets a fresh
        // random UUID, so each save of a new form creates a distinct identity.
        if (memoryEntry == null || (str = memoryEntry.localId) == null) {
            str = UUID.randomUUID().toString();
        }
        Integer num = memoryEntry != null ? memoryEntry.memoryId : null;
        String string;
        // Example: with an empty name and no source entry, the zone becomes "Default" and the name
        // "Quick". With an empty name and a source entry, its zoneName and memoryName are reused,
        // and the defaults apply only where those are null.
        if (nameEmpty) {
            string = memoryEntry != null ? memoryEntry.zoneName : null;
            if (string == null) {
                string = "Default";
            }
        } else {
            string = channelSettings.zoneName;
        }
        // Zone order is never taken from the form; it comes from the source entry or is 0.
        int i = memoryEntry != null ? memoryEntry.zoneOrder : 0;
        String str2;
        if (nameEmpty) {
            str2 = memoryEntry != null ? memoryEntry.memoryName : null;
            if (str2 == null) {
                str2 = "Quick";
            }
        } else {
            str2 = channelSettings.memoryName;
        }
        int i2;
        // Only a positive stored memoryOrder is kept; zero or a negative value takes defaultValue.
        if (memoryEntry != null && memoryEntry.memoryOrder > 0) {
            // Example: a source memoryOrder of 0 with defaultValue 7 saves order 7, while a source
            // order of 3 is kept as 3.
            i2 = memoryEntry.memoryOrder;
        } else {
            i2 = this.defaultValue;
        }
        // IP entries carry no frequencies, so both stay null. Any other mode, including a null
        // mode, parses the receive text.
        Double dParseDoubleOrNull = radioMode2 != RadioMode2.IP ? NumberParser.parseDoubleOrNull(channelSettings.rxFreqText) : null;
        Double dParseDoubleOrNull2 = null;
        if (radioMode2 != RadioMode2.IP) {
            String str3 = channelSettings.txFreqText;
            dParseDoubleOrNull2 = NumberParser.parseDoubleOrNull(str3);
            // An empty or unparseable transmit text falls back to the receive text. Example: tx ""
            // and rx "145.500" save both as 145.5.
            if (dParseDoubleOrNull2 == null) {
                dParseDoubleOrNull2 = NumberParser.parseDoubleOrNull(channelSettings.rxFreqText);
            }
        }
        // Power is always non-null in the result: HIGH is used for IP or when no level was picked.
        PowerLevel powerLevelSelectedPower = PowerLevel.HIGH;
        if (radioMode2 != RadioMode2.IP && channelSettings.powerLevel != null) {
            powerLevelSelectedPower = channelSettings.powerLevel;
        }
        // Only FM can change bandwidth; DMR and IP entries are always saved as WIDE.
        Bandwidth bandwidthSelectedBandwidth = Bandwidth.WIDE;
        if (radioMode2 == RadioMode2.FM && channelSettings.bandwidth != null) {
            bandwidthSelectedBandwidth = channelSettings.bandwidth;
        }
        String str4 = null;
        // Squelch strings are kept only in FM mode, and an empty string becomes null rather than
        // "".
        if (radioMode2 == RadioMode2.FM) {
            String rxSquelch = channelSettings.rxSquelch;
            str4 = rxSquelch.length() == 0 ? null : rxSquelch;
        }
        String str5 = null;
        if (radioMode2 == RadioMode2.FM) {
            String txSquelch = channelSettings.txSquelch;
            str5 = txSquelch.length() == 0 ? null : txSquelch;
        }
        // Color code and timeslot are boxed only for DMR; every other mode stores null for both.
        Integer num2 = radioMode2 == RadioMode2.DMR ? Integer.valueOf(channelSettings.color) : null;
        Integer num5 = radioMode2 == RadioMode2.DMR ? Integer.valueOf(channelSettings.timeslot) : null;
        Integer num3;
        // No contact number is stored for FM or for IP with Fusion or P25. IP parses the contact
        // text with parseChannel, while DMR and a null mode use IntParser.toIntOrNull.
        if (radioMode2 == RadioMode2.FM || radioMode2 == RadioMode2.IP && channelSettings.isFusionOrP25()) {
            num3 = null;
        } else {
            String channelRef = channelSettings.contact;
            num3 = radioMode2 == RadioMode2.IP ? channelSettings.parseChannel(channelRef) : IntParser.toIntOrNull(channelRef);
        }
        ContactType contactType = radioMode2 == RadioMode2.DMR ? channelSettings.contactType : null;
        String str6 = null;
        // The network name is stored for every mode except FM, and an empty name becomes null.
        if (radioMode2 != RadioMode2.FM) {
            String contactName = channelSettings.network;
            str6 = contactName.length() == 0 ? null : contactName;
        }
        // The receive contact list is built only for IP (not Fusion or P25) when the rx contact
        // list is non-empty; an empty source list saves null, not an empty list. Entries that
        // parseChannel returns null for are dropped. Example: ["91", "x"] saves [91] if "x" does
        // not parse.
        ArrayList arrayList2 = (radioMode2 != RadioMode2.IP || channelSettings.isFusionOrP25() || arrayList.isEmpty()) ? null : new ArrayList();
        if (arrayList2 != null) {
            int size = arrayList.size();
            for (int index = 0; index < size; index++) {
                Integer num4 = channelSettings.parseChannel((String) arrayList.get(index));
                if (num4 != null) {
                    arrayList2.add(num4);
                }
            }
        }
        String str7;
        // The server address is stored only in IP mode and only when non-empty.
        if (radioMode2 != RadioMode2.IP || (str7 = channelSettings.serverIp).length() == 0) {
            str7 = null;
        }
        // The save time is stored as the decimal string of the epoch milliseconds.
        String string2 = String.valueOf(System.currentTimeMillis());
        Map extras = memoryEntry != null ? memoryEntry.unknownWire : null;
        if (extras == null) {
            extras = MapsKt.emptyMap();
        }
        // Stored extras are kept only for settings the form leaves unset
        LinkedHashMap linkedHashMap2 = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) extras.entrySet()) {
            String str8 = (String) entry.getKey();
            // Switch on the key's hashCode, with equals confirming the match. Only "radio_mode",
            // "power", "contact_type" and "bandwidth" can survive, each under its own condition.
            // Any other stored key is not copied into the new entry.
            switch (str8.hashCode()) {
                case -2219161:
                    if (!str8.equals("radio_mode")) {
                        break;
                    } else {
                        if (radioMode2 != null) {
                            break;
                        }
                        linkedHashMap2.put(entry.getKey(), entry.getValue());
                        break;
                    }
                case 106858757:
                    if (!str8.equals("power")) {
                        break;
                    } else {
                        // The raw power extra survives only for non-IP entries with no chosen
                        // level, even though the typed power field above is still set to HIGH.
                        if (radioMode2 == RadioMode2.IP || channelSettings.powerLevel != null) {
                            break;
                        }
                        linkedHashMap2.put(entry.getKey(), entry.getValue());
                        break;
                    }
                case 1277933561:
                    if (!str8.equals("contact_type")) {
                        break;
                    } else {
                        // The raw contact type survives only for DMR entries with no chosen type,
                        // and the raw bandwidth only for FM entries with no chosen bandwidth.
                        if (radioMode2 != RadioMode2.DMR || channelSettings.contactType != null) {
                            break;
                        }
                        linkedHashMap2.put(entry.getKey(), entry.getValue());
                        break;
                    }
                case -1965768527:
                    if (!str8.equals("bandwidth")) {
                        break;
                    } else {
                        if (radioMode2 != RadioMode2.FM || channelSettings.bandwidth != null) {
                            break;
                        }
                        linkedHashMap2.put(entry.getKey(), entry.getValue());
                        break;
                    }
            }
        }
        // The arguments follow the order of the locals built above. The trailing false, false,
        // null and 16777216 are the same on every save, and the filtered extras map replaces the
        // source's unknownWire.
        return new MemoryEntry(str, num, string, i, str2, i2, radioMode2, dParseDoubleOrNull, dParseDoubleOrNull2, powerLevelSelectedPower, bandwidthSelectedBandwidth, str4, str5, num2, num5, num3, contactType, str6, arrayList2, str7, string2, false, false, linkedHashMap2, null, 16777216);
    }

    /**
     * Builds a new view tree on each call: a vertical layout with 16dp padding, a header, the
     * fields for the current mode, and a centered button row, all wrapped in a ScrollView.
     */
    public final ScrollView buildView() {
        Context context = this.context;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(1);
        DisplayHelper displayHelper = this.viewFactory;
        linearLayout.setPadding(displayHelper.dp(16), displayHelper.dp(16), displayHelper.dp(16), displayHelper.dp(16));
        String string = context.getString(2131821726);
        ChannelSettings channelSettings = this.formState;
        RadioMode2 radioMode2 = channelSettings.radioMode;
        String modeLabel = radioMode2 != null ? radioMode2.label : null;
        // The mode label is substituted as "" when no mode is set, so the header format always
        // receives two string arguments.
        String string2 = context.getString(2131821727, string, modeLabel == null ? "" : modeLabel);
        linearLayout.addView(displayHelper.createHeader(string2));
        RadioMode2 radioMode22 = channelSettings.radioMode;
        // Without a mode, only an explanatory label is shown and no editable fields are added, but
        // the button row below is still built.
        if (radioMode22 == null) {
            String string3 = context.getString(2131821724);
            linearLayout.addView(displayHelper.createLabel(string3));
        } else {
            switch (radioMode22) {
                case FM: {
                    SpinnerBinder spinnerBinder = this.fmPanel;
                    Context context2 = spinnerBinder.context;
                    String[] stringArray = context2.getResources().getStringArray(2130903042);
                    String[] strArr = stringArray;
                    // The tone spinner is created before the transmit field, and the transmit
                    // field before the receive field, because each later watcher takes the earlier
                    // view (TaskDispatcher3 variants 6 and 7). Rows are still added in the order
                    // rx, tone, tx.
                    Spinner spinner = new Spinner(context2);
                    spinner.setAdapter(new ArrayAdapter(context2, android.R.layout.simple_spinner_dropdown_item, strArr));
                    ChannelSettings channelSettings2 = spinnerBinder.model;
                    spinner.setSelection(channelSettings2.channelIndex);
                    DisplayHelper displayHelper2 = spinnerBinder.viewFactory;
                    EditText editTextC = displayHelper2.createEditText(channelSettings2.txFreqText, new TaskDispatcher3(spinnerBinder, spinner, (byte) 6));
                    EditText editTextC2 = displayHelper2.createEditText(channelSettings2.rxFreqText, new TaskDispatcher3(spinnerBinder, editTextC, (byte) 7));
                    String string4 = context2.getString(com.tordavio.radio.R.string.channel_rx_freq);
                    displayHelper2.addLabeledRow(linearLayout, string4, editTextC2);
                    String string5 = context2.getString(com.tordavio.radio.R.string.channel_tone);
                    displayHelper2.addLabeledRow(linearLayout, string5, spinner);
                    String string6 = context2.getString(com.tordavio.radio.R.string.channel_tx_freq);
                    displayHelper2.addLabeledRow(linearLayout, string6, editTextC);
                    // The selection listener is attached only after the spinner is built, selected
                    // from channelIndex, and placed in the layout.
                    spinner.setOnItemSelectedListener(new ChannelSpinnerListener(spinnerBinder, editTextC));
                    PowerLevel selectedPower = channelSettings2.powerLevel;
                    String powerLabel = selectedPower != null ? selectedPower.label : null;
                    // Toggle labels are fixed English strings. The current choice is passed as the
                    // enum's label, or "" when none is set, so a label that matches neither button
                    // preselects nothing that the code here selects.
                    MaterialButtonToggleGroup materialButtonToggleGroupH = displayHelper2.createToggleGroup(CollectionUtils2.listOf(new String[]{"High", "Low"}), powerLabel == null ? "" : powerLabel, new FieldSetter(spinnerBinder, (byte) 0));
                    String string7 = context2.getString(com.tordavio.radio.R.string.field_power_rf);
                    displayHelper2.addLabeledRow(linearLayout, string7, materialButtonToggleGroupH);
                    Bandwidth selectedBandwidth = channelSettings2.bandwidth;
                    String bandwidthLabel = selectedBandwidth != null ? selectedBandwidth.label : null;
                    MaterialButtonToggleGroup materialButtonToggleGroupH2 = displayHelper2.createToggleGroup(CollectionUtils2.listOf(new String[]{"Wide", "Narrow"}), bandwidthLabel != null ? bandwidthLabel : "", new FieldSetter(spinnerBinder, (byte) 1));
                    String string8 = context2.getString(com.tordavio.radio.R.string.channel_bandwidth);
                    displayHelper2.addLabeledRow(linearLayout, string8, materialButtonToggleGroupH2);
                    String string9 = context2.getString(com.tordavio.radio.R.string.channel_squelch_rx);
                    // Both squelch rows come from createFrequencyRow; FieldSetter variants 2 and 3
                    // write back receive and transmit squelch respectively.
                    linearLayout.addView(spinnerBinder.createFrequencyRow(string9, channelSettings2.rxSquelch, new FieldSetter(spinnerBinder, (byte) 2)));
                    String string10 = context2.getString(com.tordavio.radio.R.string.channel_squelch_tx);
                    linearLayout.addView(spinnerBinder.createFrequencyRow(string10, channelSettings2.txSquelch, new FieldSetter(spinnerBinder, (byte) 3)));
                    break;
                }
                case DMR: {
                    SpinnerBinder spinnerBinder2 = this.dmrPanel;
                    DisplayHelper displayHelper3 = spinnerBinder2.viewFactory;
                    ChannelSettings channelSettings3 = spinnerBinder2.model;
                    EditText editTextC3 = displayHelper3.createEditText(channelSettings3.rxFreqText, new TextFieldSetter(spinnerBinder2, (byte) 0));
                    Context context3 = spinnerBinder2.context;
                    String string11 = context3.getString(com.tordavio.radio.R.string.channel_rx_freq);
                    displayHelper3.addLabeledRow(linearLayout, string11, editTextC3);
                    String str = channelSettings3.txFreqText;
                    // When no transmit text exists, the field is prefilled with the receive text
                    // for display only. txFreqText stays empty until edited, which
                    // buildEntryForSave resolves with the same fallback.
                    EditText editTextC4 = displayHelper3.createEditText(str.length() == 0 ? channelSettings3.rxFreqText : str, new TextFieldSetter(spinnerBinder2, (byte) 1));
                    String string12 = context3.getString(com.tordavio.radio.R.string.channel_tx_freq);
                    displayHelper3.addLabeledRow(linearLayout, string12, editTextC4);
                    PowerLevel selectedPower = channelSettings3.powerLevel;
                    String powerLabel = selectedPower != null ? selectedPower.label : null;
                    MaterialButtonToggleGroup materialButtonToggleGroupH3 = displayHelper3.createToggleGroup(CollectionUtils2.listOf(new String[]{"High", "Low"}), powerLabel == null ? "" : powerLabel, new TextFieldSetter(spinnerBinder2, (byte) 2));
                    String string13 = context3.getString(com.tordavio.radio.R.string.field_power_rf);
                    displayHelper3.addLabeledRow(linearLayout, string13, materialButtonToggleGroupH3);
                    // The label is formatted with COLOR_CODE_RANGE bounds 0 and 15. Input type 2
                    // is the numeric class, and the length filter allows at most two digits.
                    String string14 = context3.getString(2131821711, COLOR_CODE_RANGE.first, COLOR_CODE_RANGE.last);
                    EditText editText = new EditText(context3);
                    editText.setInputType(2);
                    editText.setText(String.valueOf(channelSettings3.color));
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                    editText.addTextChangedListener(new FieldTextWatcher(spinnerBinder2, (byte) 0));
                    displayHelper3.addLabeledRow(linearLayout, string14, editText);
                    // TS2 is preselected only when timeslot equals 2; any other stored value, such
                    // as 0, shows TS1.
                    MaterialButtonToggleGroup materialButtonToggleGroupH4 = displayHelper3.createToggleGroup(CollectionUtils2.listOf(new String[]{"TS1", "TS2"}), channelSettings3.timeslot == 2 ? "TS2" : "TS1", new TextFieldSetter(spinnerBinder2, (byte) 3));
                    String string15 = context3.getString(com.tordavio.radio.R.string.channel_timeslot);
                    displayHelper3.addLabeledRow(linearLayout, string15, materialButtonToggleGroupH4);
                    EditText editText2 = new EditText(context3);
                    editText2.setInputType(2);
                    editText2.setHint(editText2.getContext().getString(com.tordavio.radio.R.string.field_hint_tg));
                    editText2.setText(channelSettings3.contact);
                    editText2.addTextChangedListener(new FieldTextWatcher(spinnerBinder2, (byte) 1));
                    String string16 = context3.getString(com.tordavio.radio.R.string.channel_tg);
                    displayHelper3.addLabeledRow(linearLayout, string16, editText2);
                    ContactType selectedContactType = channelSettings3.contactType;
                    String contactTypeLabel = selectedContactType != null ? selectedContactType.label : null;
                    MaterialButtonToggleGroup materialButtonToggleGroupH5 = displayHelper3.createToggleGroup(CollectionUtils2.listOf(new String[]{"Group", "Private"}), contactTypeLabel != null ? contactTypeLabel : "", new TextFieldSetter(spinnerBinder2, (byte) 4));
                    String string17 = context3.getString(com.tordavio.radio.R.string.channel_target_type);
                    displayHelper3.addLabeledRow(linearLayout, string17, materialButtonToggleGroupH5);
                    break;
                }
                case IP: {
                    CallListPanel callListPanel = this.ipPanel;
                    // The panel's host and callback fields are cast to Context and DisplayHelper
                    // here, so they must hold those types whenever IP mode is shown.
                    Context context4 = (Context) callListPanel.host;
                    DropdownSpinner dropdownSpinner = new DropdownSpinner(context4);
                    String string18 = dropdownSpinner.getContext().getString(com.tordavio.radio.R.string.channel_manage_talkgroups);
                    dropdownSpinner.setTitle(string18);
                    dropdownSpinner.setAdapter(new ArrayAdapter(context4, android.R.layout.simple_spinner_dropdown_item, StringUtils2.singletonList(context4.getString(com.tordavio.radio.R.string.field_loading_talkgroups))));
                    // The talkgroup spinner starts disabled with a loading placeholder, and is
                    // only updated through the ResultListener below.
                    dropdownSpinner.setEnabled(false);
                    DisplayHelper displayHelper4 = (DisplayHelper) callListPanel.callback;
                    String string19 = context4.getString(com.tordavio.radio.R.string.channel_manage_talkgroups);
                    displayHelper4.addLabeledRow(linearLayout, string19, dropdownSpinner);
                    AutoCompleteTextView autoCompleteTextView = new AutoCompleteTextView(context4);
                    // Suggestions appear after one typed character; input type 1 is plain text.
                    autoCompleteTextView.setThreshold(1);
                    autoCompleteTextView.setInputType(1);
                    autoCompleteTextView.setOnClickListener(new ClickListener(autoCompleteTextView, (byte) 0));
                    autoCompleteTextView.setOnFocusChangeListener(new AutoCompleteFocusListener(autoCompleteTextView, (byte) 0));
                    String string20 = context4.getString(com.tordavio.radio.R.string.field_salls_filter_band);
                    displayHelper4.addLabeledRow(linearLayout, string20, autoCompleteTextView);
                    String string21 = context4.getString(com.tordavio.radio.R.string.field_salls_add_hint);
                    TextView textViewD = displayHelper4.createLabel(string21);
                    linearLayout.addView(textViewD);
                    EditText editText3 = new EditText(context4);
                    editText3.setInputType(1);
                    editText3.setHint(editText3.getContext().getString(com.tordavio.radio.R.string.field_hint_callsign));
                    editText3.setText(((ChannelSettings) callListPanel.callsigns).contact);
                    editText3.addTextChangedListener(new TextChangeListener(callListPanel, (byte) 0));
                    // An id is generated only when the field has none (-1), since setLabelFor
                    // needs a real id to link the hint label to the callsign field for
                    // accessibility.
                    if (editText3.getId() == -1) {
                        editText3.setId(View.generateViewId());
                    }
                    textViewD.setLabelFor(editText3.getId());
                    linearLayout.addView(editText3);
                    String string22 = context4.getString(com.tordavio.radio.R.string.field_tiles);
                    TextView textViewD2 = displayHelper4.createLabel(string22);
                    linearLayout.addView(textViewD2);
                    LinearLayout linearLayout2 = new LinearLayout(context4);
                    linearLayout2.setOrientation(1);
                    // resetTask is stored on the panel before populate fills the tile container,
                    // so the task holding this container is in place during and after that first
                    // fill.
                    callListPanel.resetTask = new TaskDispatcher5(linearLayout2, callListPanel, (byte) 10);
                    CallListPanel.populate(linearLayout2, callListPanel);
                    linearLayout.addView(linearLayout2);
                    Transform transform = (Transform) callListPanel.tileState;
                    // With no tileState, the placeholder is swapped for a different message and
                    // the spinner stays disabled. Otherwise the transform is applied with a
                    // ResultListener that receives every IP view it may update.
                    if (transform == null) {
                        dropdownSpinner.setAdapter(new ArrayAdapter(context4, android.R.layout.simple_spinner_dropdown_item, StringUtils2.singletonList(context4.getString(com.tordavio.radio.R.string.field_loading_talkgroups_android))));
                    } else {
                        transform.apply(new ResultListener(dropdownSpinner, callListPanel, editText3, textViewD, textViewD2, linearLayout2, autoCompleteTextView));
                    }
                    break;
                }
                default:
                    // Reaching an unlisted mode goes through Errors.unreachable, and the method
                    // returns null instead of a view.
                    Errors.unreachable();
                    return null;
            }
        }
        LinearLayout linearLayout3 = new LinearLayout(context);
        linearLayout3.setOrientation(0);
        linearLayout3.setGravity(17);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; gravity 17 centers the
        // buttons.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = displayHelper.dp(16);
        linearLayout3.setLayoutParams(layoutParams);
        // The first button appears only when the constructor received no mode and no saved entry.
        if (this.mode == null && this.savedEntry == null) {
            String string23 = context.getString(2131821693);
            linearLayout3.addView(displayHelper.createButton(string23, new EditorPageAction(this, (byte) 0)));
        }
        // The second button depends on deletable, while the third button below is always added, so
        // the row holds one to three buttons.
        if (this.deletable) {
            String string24 = context.getString(2131820657);
            linearLayout3.addView(displayHelper.createButton(string24, new EditorPageAction(this, (byte) 1)));
        }
        String string25 = context.getString(2131821695);
        linearLayout3.addView(displayHelper.createButton(string25, new EditorPageAction(this, (byte) 2)));
        linearLayout.addView(linearLayout3);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(linearLayout);
        return scrollView;
    }
}
