/*
 * Handles clicks on the repeater list screen, with kind choosing one of three actions on the
 * owning RadioFragment. Kind 0 opens a single-choice sort dialog whose rows are the Option.OPTIONS
 * labels, preselects the fragment's current sortOrder and leaves picks to a ClickListener2. Kind 1
 * hides the host activity's overlay. Any other kind builds an add-repeater form once
 * activity.dialogHelper.showOptions approves, and hands its fields to a SaveListener for the Save
 * button. Each path does nothing when the fragment has no context, no host or no RadioActivity.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

public final class RepeaterListClickHandler implements View.OnClickListener {
    /**
     * Fixed at construction; selects the action onClick performs.
     */
    public final byte kind;
    public final RadioFragment owner;

    public RepeaterListClickHandler(RadioFragment owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                RadioFragment owner = this.owner;
                Context contextOrNull = owner.getContext();
                // A detached fragment has no context, so the click builds no dialog.
                if (contextOrNull != null) {
                    kotlin.collections.AbstractList options = Option.OPTIONS;
                    AlertBuilder mAlertDialogBuilder = new AlertBuilder(contextOrNull);
                    mAlertDialogBuilder.setTitle(R.string.repeater_choose_sort_title);
                    ArrayList list = new ArrayList(CollectionUtils3.sizeOrDefault(options));
                    Iterator it = options.iterator();
                    while (true) {
                        Iterator listIterator = it;
                        if (!listIterator.hasNext()) {
                            break;
                        } else {
                            // Labels are added in OPTIONS order, so each row's index is its
                            // position in OPTIONS.
                            list.add(owner.getString(((Option) listIterator.next()).labelRes));
                        }
                    }
                    String[] strArr = new String[list.size()];
                    Object[] array = list.toArray(strArr);
                    // The preselected row is sortOrder.ordinal(), so the right row is highlighted
                    // only while OPTIONS lists the sort orders in ordinal order.
                    mAlertDialogBuilder.setSingleChoiceItems((CharSequence[]) array, owner.sortOrder.ordinal(), new ClickListener2(owner, options, (byte) 8));
                    mAlertDialogBuilder.setNegativeButton(R.string.btn_cancel, null);
                    owner.trackDialog(mAlertDialogBuilder.show());
                    return;
                }
                return;
            case 1:
                StationListener listener = this.owner.activityHost;
                if (listener != null) {
                    listener.activity.hideOverlay();
                }
                return;
            default:
                RadioFragment ownerFragment = this.owner;
                ActivityBase activityBase = ownerFragment.getActivity();
                RadioActivity activity = activityBase instanceof RadioActivity ? (RadioActivity) activityBase : null;
                if (activity != null) {
                    ActionFunction action = new ActionFunction((byte) 22);
                    ActivityDialogHelper mDialogHelper = activity.dialogHelper;
                    // The form opens only when showOptions returns true for this action.
                    if (mDialogHelper.showOptions("Repeater Add", action)) {
                        Context contextOrNull2 = ownerFragment.getContext();
                        if (contextOrNull2 != null) {
                            RadioApp app = AppLocator.getApp(ownerFragment.requireContext());
                            LinearLayout createRowLayout = RadioFragment.createRowLayout(contextOrNull2);
                            EditText editText = new EditText(contextOrNull2);
                            editText.setHint(ownerFragment.getString(R.string.hint_repeater_enter_callsign));
                            // 4097 is a text field that capitalizes every character
                            // (TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_CAP_CHARACTERS); 8194 below is a
                            // decimal number field.
                            editText.setInputType(4097);
                            EditText editText2 = new EditText(contextOrNull2);
                            editText2.setHint(ownerFragment.getString(R.string.hint_repeater_enter_frequency));
                            editText2.setInputType(8194);
                            EditText editText3 = new EditText(contextOrNull2);
                            editText3.setHint(ownerFragment.getString(R.string.hint_repeater_enter_offset));
                            editText3.setInputType(8194);
                            EditText editText4 = new EditText(contextOrNull2);
                            editText4.setHint(ownerFragment.getString(R.string.hint_repeater_enter_latitude));
                            // 12290 adds the signed flag to the decimal number type, so negative
                            // latitudes and longitudes can be typed.
                            editText4.setInputType(12290);
                            Number number = app.measurementCache.cachedMinimum;
                            if (number != null) {
                                // When a value is cached, latitude is prefilled from cachedMinimum
                                // and longitude below from cachedMaximum, with six decimals in
                                // Locale.US so the separator is a period on every device: 51.5
                                // becomes 51.500000.
                                editText4.setText(String.format(Locale.US, "%.6f", Arrays.copyOf(new Object[]{Double.valueOf(number.doubleValue())}, 1)));
                            }
                            EditText editText5 = new EditText(contextOrNull2);
                            editText5.setHint(ownerFragment.getString(R.string.hint_repeater_enter_longitude));
                            editText5.setInputType(12290);
                            Number number2 = app.measurementCache.cachedMaximum;
                            if (number2 != null) {
                                editText5.setText(String.format(Locale.US, "%.6f", Arrays.copyOf(new Object[]{Double.valueOf(number2.doubleValue())}, 1)));
                            }
                            TextView textView = new TextView(contextOrNull2);
                            textView.setText(ownerFragment.getString(R.string.label_repeater_location_tip));
                            // Unit 0 is pixels, which matches getDimension because it already
                            // returns pixels.
                            textView.setTextSize(0, textView.getResources().getDimension(R.dimen.textSizeHint));
                            // Converts 4 dp of bottom padding to pixels, giving 8 px at density
                            // 2.0; the notes field below gets 5 dp of top padding the same way.
                            textView.setPadding(0, 0, 0, (int) (4 * textView.getResources().getDisplayMetrics().density));
                            RadioFragment.addLabeledField(createRowLayout, R.string.label_repeater_callsign, editText);
                            RadioFragment.addLabeledField(createRowLayout, R.string.label_repeater_frequency_required, editText2);
                            RadioFragment.addLabeledField(createRowLayout, R.string.label_repeater_offset_required, editText3);
                            // Tone spinners sit between the offset field and the location tip, and
                            // the returned resolver is passed to SaveListener.
                            ToneIndexResolver createToneSpinners = RadioFragment.createToneSpinners(contextOrNull2, createRowLayout, null, null);
                            createRowLayout.addView(textView);
                            RadioFragment.addLabeledField(createRowLayout, R.string.label_repeater_latitude_required, editText4);
                            RadioFragment.addLabeledField(createRowLayout, R.string.label_repeater_longitude_required, editText5);
                            EditText editText6 = new EditText(contextOrNull2);
                            editText6.setHint(ownerFragment.getString(R.string.hint_repeater_enter_notes));
                            editText6.setMaxLines(3);
                            editText6.setPadding(editText6.getPaddingLeft(), (int) (5 * editText6.getResources().getDisplayMetrics().density), editText6.getPaddingRight(), editText6.getPaddingBottom());
                            RadioFragment.addLabeledField(createRowLayout, R.string.label_repeater_notes, editText6);
                            // The rows sit inside a ScrollView so the form can scroll when it is
                            // taller than the dialog.
                            ScrollView scrollView = new ScrollView(contextOrNull2);
                            scrollView.addView(createRowLayout);
                            AlertBuilder mAlertDialogBuilder2 = new AlertBuilder(contextOrNull2);
                            mAlertDialogBuilder2.setTitle(R.string.dialog_title_add_repeater);
                            mAlertDialogBuilder2.setView(scrollView);
                            // SaveListener takes the fields in a different order from the one they
                            // were built in: frequency, offset, latitude, longitude, callsign,
                            // then notes. Match positions carefully when changing either side.
                            ownerFragment.showDialog(mAlertDialogBuilder2, R.string.btn_save, new SaveListener(contextOrNull2, editText2, ownerFragment, editText3, editText4, editText5, editText, editText6, createToneSpinners));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
