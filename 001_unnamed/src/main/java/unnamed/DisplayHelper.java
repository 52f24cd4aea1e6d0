/*
 * Builds the memory editor's form views in code from one Context, sizing spacing in dp so that it
 * scales with screen density. Headers are restyled labels. Text fields, toggle groups and buttons
 * report user input through Transform callbacks, handing on the new text, the checked label or the
 * clicked view. Only addLabeledRow and addField put views into a layout; the other builders return
 * the view for the caller to place.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.List;

/** Builds the plain views of the memory editor's forms: headers, labels, fields, toggles, buttons. */
public final class DisplayHelper {
    public final Context context;

    public DisplayHelper(Context context) {
        this.context = context;
    }

    /** Density-independent pixels to pixels, rounded. */
    public final int dp(int value) {
        // The float product is rounded to the nearest int, so at density 1.75, dp(8) gives 14 and
        // dp(5) gives round(8.75) = 9.
        return Math.round(value * this.context.getResources().getDisplayMetrics().density);
    }

    public final TextView createHeader(String text) {
        TextView header = createLabel(text);
        header.setTextSize(20.0f);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        // Replaces the label's padding: the 8 dp above and 4 dp below become none above and 8 dp
        // below.
        header.setPadding(0, 0, 0, dp(8));
        return header;
    }

    public final TextView createLabel(String text) {
        TextView label = new TextView(this.context);
        label.setText(text);
        // 8 dp above, 4 dp below and none at the sides, so the label sits close to the field that
        // follows it.
        label.setPadding(0, dp(8), 0, dp(4));
        return label;
    }

    /** An edit field holding text; each change hands the new text to onChanged. */
    public final EditText createEditText(String text, final Transform onChanged) {
        EditText editText = new EditText(this.context);
        editText.setText(text);
        // The watcher is added after setText, so the initial text never reaches onChanged; only
        // later edits do, once per change.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onChanged.apply(s.toString());
            }
        });
        return editText;
    }

    /** Adds a label naming view, then the view. */
    public final void addLabeledRow(LinearLayout parent, String label, View view) {
        TextView labelView = createLabel(label);
        // -1 is View.NO_ID. The view gets a generated id so setLabelFor can point at it; an id the
        // view already has is kept.
        if (view.getId() == -1) {
            view.setId(View.generateViewId());
        }
        labelView.setLabelFor(view.getId());
        parent.addView(labelView);
        parent.addView(view);
    }

    public final void addField(LinearLayout parent, String label, View view) {
        addLabeledRow(parent, label, view);
    }

    /** One button per label, one checked at a time; the checked label goes to onSelected. */
    public final MaterialButtonToggleGroup createToggleGroup(List labels, String selected, final Transform onSelected) {
        final MaterialButtonToggleGroup group = new MaterialButtonToggleGroup(this.context);
        group.setSingleSelection(true);
        for (Object label : labels) {
            MaterialButton button = new MaterialButton(this.context);
            button.setId(View.generateViewId());
            button.setText((String) label);
            group.addView(button);
            // The check runs before the listener is added, so the preselected button does not call
            // onSelected. If selected matches no label, no button starts checked.
            if (label.equals(selected)) {
                group.check(button.getId());
            }
        }
        group.addOnButtonCheckedListener(new MaterialButtonToggleGroup.OnButtonCheckedListener() {
            @Override
            public void onButtonChecked(MaterialButtonToggleGroup toggleGroup, int checkedId, boolean isChecked) {
                // The button being unchecked also fires with isChecked false. Skipping it means a
                // switch reports only the newly checked label.
                if (isChecked) {
                    onSelected.apply(((Button) toggleGroup.findViewById(checkedId)).getText().toString());
                }
            }
        });
        return group;
    }

    /** A button that hands the clicked view to onClick. */
    public final Button createButton(String text, final Transform onClick) {
        Button button = new Button(this.context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whatever the Transform returns is ignored.
                onClick.apply(view);
            }
        });
        return button;
    }
}
