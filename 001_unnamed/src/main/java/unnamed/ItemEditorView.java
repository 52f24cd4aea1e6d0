/*
 * Builds the scrolling form for editing one memory channel. It holds a name field limited to 16
 * characters, a zone field limited to 50 characters with a dropdown of suggestions, and a column
 * of buttons. The text watchers and save listeners are created with this object and a mode byte,
 * which gives them the entry and callbacks held in the fields. Which buttons appear depends on
 * whether a program handler was given and whether deleting is allowed for an entry that has a
 * source.
 */
package unnamed;

import java.util.List;

import android.content.Context;
import android.text.InputFilter;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.ListIterator;

public final class ItemEditorView {
    /**
     * The list shown by the zone dropdown; it goes straight to the ArrayAdapter.
     */
    public final ArrayList suggestions;

    public final boolean deletable;

    public final CommandTask editor;

    public final Context context;

    public final ChannelSettings entry;

    public final ActionListener listener;

    public final Transform programHandler;

    public final EditorPageAction backListener;

    public final ActionTask2 dialogHost;

    public final DisplayHelper layoutHelper;

    /**
     * Returns a new view tree on each call, or null if the button list holds an unexpected action.
     */
    public final ScrollView buildView() {
        Context context = this.context;
        LinearLayout layout = new LinearLayout(context);

        // Orientation 1 is vertical, so the labels, fields and button bar stack from top to
        // bottom.
        layout.setOrientation(1);
        DisplayHelper container = layoutHelper;

        // 16 dp on every side, converted to pixels by the helper.
        layout.setPadding(container.dp(16), container.dp(16), container.dp(16), container.dp(16));

        String stationLabel = context.getString(2131821728);
        stationLabel.getClass();
        layout.addView(container.createLabel(stationLabel));

        EditText stationInput = new EditText(context);
        ChannelSettings settings = entry;
        stationInput.setText(settings.memoryName);

        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(16);
        stationInput.setFilters(new InputFilter.LengthFilter[] { lengthFilter });

        String hint = stationInput.getContext().getString(2131821066);
        stationInput.setHint(hint);
        stationInput.setTextSize(18.0f);

        // Mode 0 tags this watcher as the name field's; the zone field below uses mode 1.
        stationInput.addTextChangedListener(new ConfigTextWatcher(this, (byte) 0));

        // The hint formats the same 16 used by the length filter above, so the two numbers must
        // change together.
        String hint2 = context.getString(2131821713, 16);
        hint2.getClass();
        container.addField(layout, hint2, stationInput);

        AutoCompleteTextView notesInput = new AutoCompleteTextView(context);
        notesInput.setText(settings.zoneName);

        InputFilter.LengthFilter lengthFilter2 = new InputFilter.LengthFilter(50);
        notesInput.setFilters(new InputFilter.LengthFilter[] { lengthFilter2 });

        String hint3 = notesInput.getContext().getString(2131821085);
        notesInput.setHint(hint3);
        notesInput.setTextSize(16.0f);
        // Threshold 0 lets the suggestion dropdown open before anything is typed.
        notesInput.setThreshold(0);

        ArrayList suggestions = this.suggestions;
        ArrayAdapter adapter = new ArrayAdapter(notesInput.getContext(), android.R.layout.simple_dropdown_item_1line, suggestions);
        notesInput.setAdapter(adapter);

        // The focus and click listeners both receive the field itself, with mode 1.
        notesInput.setOnFocusChangeListener(new AutoCompleteFocusListener(notesInput, (byte) 1));
        notesInput.setOnClickListener(new ClickListener(notesInput, (byte) 1));

        notesInput.addTextChangedListener(new ConfigTextWatcher(this, (byte) 1));

        String hint4 = context.getString(2131821721);
        hint4.getClass();
        container.addField(layout, hint4, notesInput);

        LinearLayout buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(1);

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the bar sits 20 dp below the
        // fields.
        LinearLayout.LayoutParams buttonBarParams = new LinearLayout.LayoutParams(-1, -2);
        int marginTop = container.dp(20);
        buttonBarParams.topMargin = marginTop;
        buttonBar.setLayoutParams(buttonBarParams);

        // Delete is offered only for an existing entry when deleting is allowed
        MemoryEntry memoryEntry = entry.source;
        boolean showDelete = deletable;
        if (!showDelete) {
            memoryEntry = null;
        }
        // SAVE_AND_PROGRAM is added only when a program handler was passed to the constructor.
        Transform saveHandler = programHandler;
        int hasProgram = (saveHandler != null) ? 1 : 0;
        int hasDelete = (memoryEntry != null) ? 1 : 0;

        // The button order is fixed: Save, optional Save and program, Back, optional Delete. For
        // example, with a handler but no deletable entry, the bar shows Save, Save and program,
        // Back.
        List buttonSet = StringUtils2.createListBuilder();
        buttonSet.add(SaveAction.SAVE);

        if (hasProgram != 0) {
            buttonSet.add(SaveAction.SAVE_AND_PROGRAM);
        }

        buttonSet.add(SaveAction.BACK);

        if (hasDelete != 0) {
            buttonSet.add(SaveAction.DELETE);
        }

        // Each enum ordinal maps to exactly one label and listener in the branches below.
        ListIterator iterator = StringUtils2.build(buttonSet).listIterator(0);

        while (iterator.hasNext()) {
            Button buttonWidget;
            SaveAction action = (SaveAction) iterator.next();
            int ordinal = action.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            Errors.unreachable();
                            // An ordinal outside 0 to 3 is treated as impossible and abandons the
                            // whole view.
                            return null;
                        } else {
                            String buttonLabel = context.getString(2131821694);
                            buttonLabel.getClass();
                            // memoryEntry is non-null here, because DELETE was added only in that
                            // case.
                            buttonWidget = container.createButton(buttonLabel, new TaskDispatcher3(memoryEntry, this, (byte) 8));
                        }
                    } else {
                        String buttonLabel = context.getString(2131821693);
                        buttonLabel.getClass();
                        // Back uses the listener passed to the constructor as is.
                        buttonWidget = container.createButton(buttonLabel, backListener);
                    }
                } else {
                    String buttonLabel = context.getString(2131821696);
                    buttonLabel.getClass();
                    // Save and Save and program share one listener class, told apart by modes 1
                    // and 0.
                    Button saveAndProgramButton = container.createButton(buttonLabel, new SaveClickListener(this, (byte) 1));
                    buttonWidget = saveAndProgramButton;
                }
            } else {
                String buttonLabel = context.getString(2131820886);
                buttonLabel.getClass();
                Button saveButton = container.createButton(buttonLabel, new SaveClickListener(this, (byte) 0));
                buttonWidget = saveButton;
            }
            buttonBar.addView(buttonWidget);
        }
        layout.addView(buttonBar);

        // Wrapped so that the form scrolls when it is taller than the screen.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(layout);
        return scrollView;
    }

    /**
     * The context must be non-null, since getClass throws otherwise. saveHandler may be null to
     * leave out the program button; the other arguments are stored unchanged.
     */
    public ItemEditorView(
            Context context, ChannelSettings entry, ArrayList suggestions, boolean showDelete,
            CommandTask saveListener, ActionListener deleteListener, Transform saveHandler,
            EditorPageAction backListener, ActionTask2 dialogHost) {
        context.getClass();
        this.context = context;
        this.entry = entry;
        this.suggestions = suggestions;
        this.deletable = showDelete;
        this.editor = saveListener;
        this.listener = deleteListener;
        this.programHandler = saveHandler;
        this.backListener = backListener;
        this.dialogHost = dialogHost;
        this.layoutHelper = new DisplayHelper(context);
    }


}
