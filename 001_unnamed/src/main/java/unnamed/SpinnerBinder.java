/*
 * Builds a row of two spinners for a channel code: the first picks a code type, and the second
 * lists the values for that type. createFrequencyRow parses the current value, selects its type,
 * and calls bindSpinner once. bindSpinner then fills, selects and labels the second spinner, or
 * hides it. It stores the shown numbers and strings in two ValueHolder objects that the row's
 * selection listeners also receive.
 */
package unnamed;

import kotlin.collections.EmptyList;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class SpinnerBinder {
    public final ChannelSettings model;
    public final DisplayHelper viewFactory;
    public final Context context;

    public SpinnerBinder(Context context, ChannelSettings channelSettings, byte variant) {
        // Every variant value produces the same setup.
        switch (variant) {
            case 1:
                this.context = context;
                this.model = channelSettings;
                this.viewFactory = new DisplayHelper(context);
                return;
            default:
                this.context = context;
                this.model = channelSettings;
                this.viewFactory = new DisplayHelper(context);
                return;
        }
    }

    public static final void bindSpinner(final ValueHolder preferredByWidth, final Spinner spinnerWidth, final Transform onChanged, final String currentValue, final ValueHolder preferredByPlace, final SpinnerBinder self, final String label, int activeDirective) {
        Context context = self.context;

        // Only type 1 and the types in BandCodeLists.stepped have a value list. For any other type
        // the list is cleared, the spinner is hidden (GONE), and an empty string is reported
        // through onChanged.
        if ((activeDirective != 1) && (!BandCodeLists.stepped.contains(activeDirective))) {
            preferredByWidth.value = EmptyList.INSTANCE;
            spinnerWidth.setVisibility(8);
            onChanged.apply("");
            return;
        }

        List allowedCaseValues = BandCodeLists.all;
        // Type 1 draws its values from ctcssTones; every other accepted type draws from dcsCodes.
        List validCases = activeDirective == 1 ? ToneTables.ctcssTones : ToneTables.dcsCodes;
        Decoded decoded = ProfileFactory.parseChannelCode(currentValue);
        int currentPlaceValue = decoded.code;
        int currentDirectiveCode = decoded.type;

        Pair2 formPlaceAndCase;
        Set spacings = BandCodeLists.stepped;
        // The current code is kept only when its type matches the active type, or when both are
        // stepped types. Otherwise the selection starts at index 0.
        if ((currentDirectiveCode == activeDirective) || (spacings.contains(currentDirectiveCode) && spacings.contains(activeDirective))) {
            // A code of 0 or less counts as unset and selects the first entry.
            if (currentPlaceValue > 0) {
                List validCasesOnPlaceValue;
                if (validCases.contains(currentPlaceValue)) {
                    validCasesOnPlaceValue = validCases;
                } else {
                    // A code that is not in the list is added and the list is sorted, so the code
                    // stays selectable. For example, [670, 693, 719] with 700 becomes [670, 693,
                    // 700, 719], and the index is 2.
                    validCasesOnPlaceValue = ListUtils.sorted(ListUtils.plus(validCases, currentPlaceValue));
                }

                // currentValue is parsed again here, and the resulting code equals
                // currentPlaceValue.
                Integer index = validCasesOnPlaceValue.indexOf(ProfileFactory.parseChannelCode(currentValue).code);
                formPlaceAndCase = new Pair2(validCasesOnPlaceValue, index);
            } else {
                formPlaceAndCase = new Pair2(validCases, 0);
            }
        } else {
            formPlaceAndCase = new Pair2(validCases, 0);
        }

        List<Integer> placeValues = (List<Integer>) formPlaceAndCase.first;
        int selectedIdx = ((Number) formPlaceAndCase.second).intValue();
        preferredByWidth.value = placeValues;

        List<String> placeFormattedStrings;
        if (activeDirective == 1) {
            placeFormattedStrings = new ArrayList<>(CollectionUtils3.sizeOrDefault(placeValues));
            for (int placeValue : placeValues) {
                // Type 1 values are in tenths, so 670 is shown as 67.0.
                placeFormattedStrings.add(String.format(Locale.US, "%.1f", new Object[]{placeValue / 10.0}));
            }
        } else {
            placeFormattedStrings = new ArrayList<>(CollectionUtils3.sizeOrDefault(placeValues));
            for (int placeValue : placeValues) {
                // Other values are zero-padded to three digits, so 23 becomes 023.
                placeFormattedStrings.add(String.format(Locale.US, "%03d", new Object[]{placeValue}));
            }
        }

        preferredByPlace.value = placeFormattedStrings;
        // The adapter is set before setSelection, so the index refers to the new entries. The
        // content description pairs the label with the selected text.
        spinnerWidth.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, placeFormattedStrings));
        spinnerWidth.setVisibility(0);
        spinnerWidth.setSelection(selectedIdx);
        spinnerWidth.setContentDescription(context.getString(2131820752, label, placeFormattedStrings.get(selectedIdx)));
    }

    public final LinearLayout createFrequencyRow(String caseLabel, String currentValue, Function onChanged) {
        Context context = this.context;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);

        Spinner caseSpinner = new Spinner(context);
        String[] caseOptions = context.getResources().getStringArray(2130903043);
        caseSpinner.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, caseOptions));

        Spinner widthSpinner = new Spinner(context);
        viewFactory.addLabeledRow(row, caseLabel, caseSpinner);
        row.addView(widthSpinner);

        Decoded decoded = ProfileFactory.parseChannelCode(currentValue);
        int validCaseRes = decoded.type;
        // The type's position in BandCodeLists.ordered selects the first spinner. An unknown type
        // gives -1, which is clamped to 0.
        int baseFrequencyValue = BandCodeLists.ordered.indexOf(validCaseRes);
        caseSpinner.setSelection(Math.max(baseFrequencyValue, 0));

        // Both holders start as empty lists and are shared by reference with bindSpinner and both
        // listeners, so later writes are visible to all of them.
        ValueHolder preferredByWidth = new ValueHolder();
        EmptyList initialWidthValues = EmptyList.INSTANCE;
        preferredByWidth.value = initialWidthValues;

        ValueHolder preferredByPlace = new ValueHolder();
        preferredByPlace.value = initialWidthValues;

        SpinnerBinder binderInstance = this;
        // The initial bind uses the parsed type before any listener is attached.
        bindSpinner(preferredByWidth, widthSpinner, onChanged, currentValue, preferredByPlace, binderInstance, caseLabel, validCaseRes);

        caseSpinner.setOnItemSelectedListener(new SpinnerSelectionListener3(preferredByWidth, widthSpinner, onChanged, currentValue, preferredByPlace, binderInstance, caseLabel));

        widthSpinner.setOnItemSelectedListener(new SpinnerSelectionListener3(caseSpinner, preferredByWidth, preferredByPlace, onChanged, widthSpinner, binderInstance, caseLabel));

        return row;
    }
}
