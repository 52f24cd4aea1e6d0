/*
 * Dialog fragment that shows theme preview cards in a grid, with a night-mode switch. onCreateView
 * loads the theme names and restores the picked index and night flag from saved state or the
 * arguments, then builds the grid. populateGrid lays out sections in rows of three cards, and
 * updatePreview highlights the picked card and redraws an enlarged preview of it. Each card is
 * inflated in a context that carries both the night-mode configuration and that theme's style,
 * with configuration contexts cached per night flag. View references and caches are dropped in
 * onDestroyView.
 */
package unnamed;

import com.tordavio.radio.R;
import kotlin.collections.EmptyIterator;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;

public final class ThemePickerDialog extends BaseDialogFragment {
    public static final DialogCompanion companion = new DialogCompanion();
    public static final IntRange2 firstThemeRange = new IntRange2(1, 18, 1);
    public static final IntRange2 secondThemeRange = new IntRange2(19, 22, 1);
    /**
     * Index into themeNames of the selected card, saved and restored when the fragment is
     * recreated.
     */
    public int pickedIndex;
    /**
     * Night flag used for all cards and the preview; after restore it no longer follows the
     * device's current mode.
     */
    public boolean nightMode;
    public ViewGroup previewContainer; // Initialized in onCreateView
    public LinearLayout themeGrid; // Initialized in onCreateView
    public String[] themeNames = new String[0];
    /**
     * Maps each theme index to its grid card. populateGrid rebuilds it and updatePreview reads it
     * to mark the selection.
     */
    public final LinkedHashMap cardViews = new LinkedHashMap();
    /**
     * Keyed only by the night flag, so at most two configuration contexts are held; the theme
     * style is applied on top in each call.
     */
    public final LinkedHashMap themedContexts = new LinkedHashMap();

    /**
     * Saves the choice and the night toggle so onCreateView restores them instead of reading the
     * arguments again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("picked_index", pickedIndex);
        outState.putBoolean("night", nightMode);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.dialog;
        // Other dialog types are left with their default behavior.
        BottomSheetDialog bsd = dialog instanceof BottomSheetDialog ? (BottomSheetDialog) dialog : null;
        if (bsd != null) {
            BottomSheetBehavior b = bsd.getBehavior();
            if (b != null) {
                // Opens the sheet fully expanded and skips the collapsed state when it is dragged
                // down.
                b.setSkipCollapsed(true);
                b.setState(3);
            }
        }
    }

    /**
     * Each call wraps the cached configuration context in a new ContextThemeWrapper with a base
     * style, then forces the style from ThemeStyles.styleForIndex on top so it overrides the base.
     */
    public final ContextThemeWrapper createThemedContext(int themeIndex) {
        LinkedHashMap map = this.themedContexts;
        Object obj = Boolean.valueOf(this.nightMode);
        Object themedContext = map.get(obj);
        if (themedContext == null) {
            Configuration config = new Configuration(requireContext().getResources().getConfiguration());
            // Clears the night bits of uiMode and sets night-yes (32) or night-no (16), so
            // resources resolve for the chosen mode whatever the device uses.
            config.uiMode = (config.uiMode & -49) | (this.nightMode ? 32 : 16);
            themedContext = requireContext().createConfigurationContext(config);
            map.put(obj, themedContext);
        }
        Context context = (Context) themedContext;

        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, 2131886938);
        wrapper.getTheme().applyStyle(ThemeStyles.styleForIndex(themeIndex), true);
        return wrapper;
    }

    /**
     * Rebuilds the whole grid from themeNames. Each section from NotificationUtils.buildSections
     * gets an optional heading label and then rows of three cards, and the preview is refreshed at
     * the end. Does nothing while themeGrid is null.
     */
    public final void populateGrid() {
        LinearLayout container = this.themeGrid;
        if (container == null) return;
        container.removeAllViews();
        // Clearing the map together with the views keeps cards from an earlier build from being
        // highlighted.
        this.cardViews.clear();

        String[] names = this.themeNames;
        for (PaletteGroup group : (List<PaletteGroup>) NotificationUtils.buildSections(names)) {
            Number number = group.heading;
            // A section with no heading resource id gets no label.
            if (number != null) {
                int labelRes = number.intValue();
                Context ctx = container.getContext();
                ctx.getClass();
                TextView label = new TextView(ctx);
                label.setText(labelRes);
                label.setTextSize(0, label.getResources().getDimension(2131166356));
                label.setTextColor(AppConfig.resolveColor(ctx, R.attr.textSecondary));
                int allSides = label.getResources().getDimensionPixelSize(2131166329);
                // Top padding is twice the bottom padding, which spaces a heading away from the
                // section above it.
                label.setPadding(0, allSides * 2, 0, allSides);
                ViewHelper.setScreenReaderFocusable(label, true);
                container.addView(label);
            }
            List indexes = group.indexes;
            indexes.getClass();
            
            // Split the theme indexes into rows of three
            ArrayList rows;
            // Both branches split the list the same way; e.g. 7 indexes give rows [0,1,2], [3,4,5]
            // and [6].
            boolean randomAccess = indexes instanceof RandomAccess;
            if (randomAccess) {
                int size = indexes.size();
                // Ceiling of size / 3, used only to size the list up front.
                int rowCount = (size / 3) + ((size % 3 == 0) ? 0 : 1);
                ArrayList rowsList = new ArrayList(rowCount);
                int start = 0;
                while (true) {
                    // The start < 0 test also ends the loop if start += 3 overflows.
                    if (start < 0 || start >= size) break;
                    int end = (size - start);
                    if (3 <= end) {
                        end = 3;
                    }
                    ArrayList chunk = new ArrayList(end);
                    for (int j = 0; j < end; j++) {
                        chunk.add(indexes.get(j + start));
                    }
                    rowsList.add(chunk);
                    start += 3;
                }
                rows = rowsList;
            } else {
                ArrayList listChunks = new ArrayList();
                Iterator it = indexes.iterator();
                it.getClass();
                Iterator windowedSequence;
                if (!it.hasNext()) {
                    windowedSequence = EmptyIterator.INSTANCE;
                } else {
                    // Chunks of three, the last one partial.
                    windowedSequence = kotlin.collections.SlidingWindowKt.windowedIterator(it, 3, 3, true, false);
                }
                while (windowedSequence.hasNext()) {
                    listChunks.add((List) windowedSequence.next());
                }
                rows = listChunks;
            }

            for (Object rowObj : rows) {
                List row = (List) rowObj;
                LinearLayout rowLayout = new LinearLayout(container.getContext());
                rowLayout.setOrientation(0);
                int margin = getResources().getDimensionPixelSize(2131166328);

                // Every row has three slots; a null index in a partial row becomes an empty View.
                // With width 0 and weight 1, each slot then takes a third of the row.
                for (int x = 0; x < 3; x++) {
                    ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(0, -2, 1.0f);
                    lp.setMargins(margin, margin, margin, margin);

                    Integer idx = (Integer) ListUtils.getOrNull(x, row);
                    View card;
                    if (idx == null) {
                        card = new View(container.getContext());
                    } else {
                        int themeIndex = idx;
                        Context themedCtx = createThemedContext(themeIndex);
                        // rowLayout is passed only for layout parameters; the card is attached
                        // below with lp.
                        View inflated = LayoutInflater.from(themedCtx).inflate(2131492952, rowLayout, false);
                        inflated.getClass();
                        card = (MaterialCardView) inflated;
                        ((TextView) card.findViewById(2131297211)).setText(themeNames[themeIndex]);
                        card.setContentDescription(themeNames[themeIndex]);

                        // ChoiceClickListener receives this dialog and the card's theme index.
                        card.setOnClickListener(new ChoiceClickListener(this, themeIndex, (byte) 1));
                        // Only real cards go into cardViews, so empty filler slots never take part
                        // in highlighting.
                        this.cardViews.put(idx, card);
                    }
                    rowLayout.addView(card, lp);
                }
                container.addView(rowLayout);
            }
        }
        // Called after all cards exist, so the highlight covers every one of them.
        updatePreview();
    }

    /**
     * Marks the card whose key equals pickedIndex through NotificationUtils.setSelectedState, then
     * replaces the preview with a newly inflated card in the picked theme. Returns early while
     * themeGrid is null, before onCreateView or after onDestroyView.
     */
    public final void updatePreview() {
        View container = this.themeGrid;
        if (container == null) return;
        Context ctx = container.getContext();
        if (ctx == null) return;
        float density = getResources().getDisplayMetrics().density;
        Iterator iterator = this.cardViews.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            NotificationUtils.setSelectedState((MaterialCardView) entry.getValue(), ((Number) entry.getKey()).intValue() == this.pickedIndex, ctx);
        }
        ViewGroup previewLayout = this.previewContainer;
        if (previewLayout == null) return;
        previewLayout.removeAllViews();
        Context themedCtx = createThemedContext(this.pickedIndex);
        View inflated2 = LayoutInflater.from(themedCtx).inflate(2131492952, previewLayout, false);
        inflated2.getClass();
        MaterialCardView previewCard = (MaterialCardView) inflated2;
        // The preview is display-only: not clickable, not focusable, and marked not important for
        // accessibility.
        previewCard.setClickable(false);
        previewCard.setFocusable(false);
        previewCard.setImportantForAccessibility(2);
        TextView label = (TextView) previewCard.findViewById(2131297211);
        label.setText(themeNames[this.pickedIndex]);
        label.setTextSize(0, label.getResources().getDimension(2131166350));
        ((TextView) previewCard.findViewById(2131297210)).setTextSize(0, getResources().getDimension(2131166353));
        ((View) previewCard.findViewById(2131296834)).getLayoutParams().height = (int) (32.0f * density);
        previewCard.setStrokeColor(AppConfig.resolveColor(ctx, R.attr.colorOutline));
        previewLayout.addView(previewCard);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater.getClass();
        View root = inflater.inflate(2131493021, container, false);
        String[] themes = getResources().getStringArray(2130903051);
        themes.getClass();
        this.themeNames = themes;
        // Saved state takes priority over the arguments, so a recreated dialog keeps the choice
        // made before; the first launch reads theme_index from the arguments.
        this.pickedIndex = savedInstanceState != null ? savedInstanceState.getInt("picked_index") : getArguments().getInt("theme_index");
        // Without saved state, the flag is true when the configuration's night bits (mask 48)
        // equal night-yes (32).
        this.nightMode = savedInstanceState != null ? savedInstanceState.getBoolean("night") : (getResources().getConfiguration().uiMode & 48) == 32;
        this.previewContainer = (ViewGroup) root.findViewById(2131296529);
        this.themeGrid = (LinearLayout) root.findViewById(2131296528);
        MaterialSwitch sw = (MaterialSwitch) root.findViewById(2131297017);
        sw.setChecked(this.nightMode);
        sw.setOnCheckedChangeListener(new CheckedChangeHandler(this, (byte) 3));
        root.findViewById(2131296444).setOnClickListener(new ThemePickerClickListener(this, (byte) 0));
        root.findViewById(2131296443).setOnClickListener(new ThemePickerClickListener(this, (byte) 1));
        // Needs themeNames, pickedIndex, nightMode and both containers set above before the grid
        // is built.
        populateGrid();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Releases the view references and both caches so old views and contexts are not kept; a
        // later onCreateView rebuilds them all.
        super.onDestroyView();
        this.previewContainer = null;
        this.themeGrid = null;
        this.cardViews.clear();
        this.themedContexts.clear();
    }
}
