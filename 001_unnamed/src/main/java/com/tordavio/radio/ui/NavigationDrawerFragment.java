/*
 * Builds the navigation drawer. onCreateView inflates the layout, wires the header controls and
 * the quit row, and installs the RecyclerView. refreshDrawer then reads the public fields (mode,
 * feature flags, account state, selection, click handler) to fill the header texts and build a
 * fresh adapter. DrawerItem entries are filtered by those flags and grouped under a header per
 * tab. refreshDrawer does nothing until onCreateView has set drawerList, and again after
 * onDestroyView clears it, so callers set the fields and then refresh.
 */
package com.tordavio.radio.ui;

import java.util.List;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.AccountInfo;
import unnamed.AppConfig;
import unnamed.DrawerAdapter;
import unnamed.DrawerActionListener;
import unnamed.DrawerItem;
import unnamed.DrawerRowBinder;
import unnamed.Fragment2;
import unnamed.GroupHeaderKey;
import unnamed.ItemKey;
import unnamed.MainTab;
import unnamed.NavigationCallback;
import unnamed.Pair2;
import unnamed.RadioUiHelper;
import unnamed.StringUtils2;
import unnamed.SubscriptionPrompt;
import unnamed.ViewHelper;

public final class NavigationDrawerFragment extends Fragment2 {
    /**
     * Values 1, 2 and 3 each select their own label pair; any other value, including 0, uses the
     * default pair.
     */
    public int mode;
    public boolean showRecent;
    public boolean showSettings;
    public AccountInfo drawerState;
    public RecyclerView drawerList;
    public RadioUiHelper adapterHolder;
    public boolean showFavorites;
    /**
     * Passed to the adapter so the matching row can be shown as selected.
     */
    public DrawerItem selectedItem;
    public SubscriptionPrompt onItemClick;

    /**
     * A no-op when drawerList or the fragment view is null, so calls before creation or after
     * destruction are harmless.
     */
    public final void refreshDrawer() {
        final RecyclerView drawerList = this.drawerList;
        if (drawerList != null) {
            View topView = view;
            if (topView != null) {
                TextView callsign = (TextView) topView.findViewById(2131297130);
                TextView status = (TextView) topView.findViewById(2131297129);
                AccountInfo state = drawerState;
                callsign.setText(state == null || state.callsign == null ? "" : state.callsign);
                // A null state, null callsign or empty callsign hides the row; otherwise it is
                // shown.
                int n = (state == null || state.callsign == null || state.callsign.length() == 0) ? 8 : 0;
                callsign.setVisibility(n);
                status.setText(state == null || state.status == null ? "" : state.status);
                n = (state == null || state.status == null || state.status.length() == 0) ? 8 : 0;
                status.setVisibility(n);
                final Context context = requireContext();
                // Warning status uses a fixed color resource; every other case, including null
                // state, uses the theme's secondary text attribute.
                status.setTextColor(state != null && state.isWarning
                        ? context.getColor(2131100925)
                        : AppConfig.resolveColor(context, com.tordavio.radio.R.attr.textSecondary));
                final View modeView = topView.findViewById(2131296413);
                modeView.getClass();
                final TextView modeText = (TextView) modeView;
                // The pair holds a label resource and a state-description resource; for example
                // mode 2 gives the second pair, and mode 7 falls to the default.
                final Pair2 labels = switch (this.mode) {
                    case 1 -> new Pair2(Integer.valueOf(2131821100), Integer.valueOf(2131821977));
                    case 2 -> new Pair2(Integer.valueOf(2131821099), Integer.valueOf(2131821976));
                    case 3 -> new Pair2(Integer.valueOf(2131821098), Integer.valueOf(2131821975));
                    default -> new Pair2(Integer.valueOf(2131821101), Integer.valueOf(2131821978));
                };
                final int labelRes = ((Number) labels.first).intValue();
                final int descriptionRes = ((Number) labels.second).intValue();
                modeText.setText(labelRes);
                ViewHelper.setStateDescription(modeText, getString(descriptionRes));
                final boolean showFavorites = this.showFavorites;
                final boolean showRecent = this.showRecent;
                final boolean showSettings = this.showSettings;
                final ArrayList visibleItems = new ArrayList();
                final Iterator iterator = DrawerItem.entries.iterator();
                while (iterator.hasNext()) {
                    final Object element = iterator.next();
                    final DrawerItem item = (DrawerItem) element;
                    // Optional entries are listed only when their feature is enabled
                    final boolean visible = switch (item.ordinal()) {
                        case 3 -> showFavorites;
                        case 8 -> showRecent;
                        case 9 -> showSettings;
                        case 12 -> false;
                        default -> true;
                    };
                    if (visible) {
                        visibleItems.add(element);
                    }
                }
                final List entries = StringUtils2.createListBuilder();
                MainTab currentTab = null;
                final Iterator itemIterator = visibleItems.iterator();
                while (itemIterator.hasNext()) {
                    final DrawerItem item = (DrawerItem) itemIterator.next();
                    final MainTab tab = item.tab;
                    // Items without a tab are left out of the list entirely.
                    if (tab == null) {
                        continue;
                    }
                    // A header precedes each new group of items
                    if (tab != currentTab) {
                        // The flag is true only for the first header, because entries is still
                        // empty then.
                        entries.add(new GroupHeaderKey(tab, entries.isEmpty()));
                        currentTab = tab;
                    }
                    entries.add(new ItemKey(item));
                }
                final List builtEntries = StringUtils2.build(entries);
                final DrawerItem selectedItem = this.selectedItem;
                final NavigationCallback callback = new NavigationCallback(this, (byte) 1);
                // A new adapter is set on every refresh rather than updating the old one.
                drawerList.setAdapter(new DrawerAdapter(builtEntries, selectedItem, this.onItemClick, callback));
            }
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        inflater.getClass();
        // attachToRoot is false because the fragment returns the root and the container attaches
        // it.
        final View root = inflater.inflate(2131492918, container, false);
        ((TextView) root.findViewById(2131297131)).setText(getString(2131821808, "26.10.107"));
        ((TextView) root.findViewById(2131296412)).setOnClickListener(new DrawerActionListener(this, (byte) 0));
        final View accountRow = root.findViewById(2131296500);
        accountRow.setOnClickListener(new DrawerActionListener(this, (byte) 1));
        // Gives the account row a spoken label for its click action.
        ViewHelper.addAction(accountRow, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, getString(2131821322), null);
        final View modeView = root.findViewById(2131296413);
        modeView.setOnClickListener(new DrawerActionListener(this, (byte) 2));
        final View quitRow = root.findViewById(2131296892);
        quitRow.getClass();
        // The quit row lives outside the recycled list, so it is bound here once and never marked
        // selected.
        DrawerRowBinder.bind(quitRow, DrawerItem.QUIT, false, null, new NavigationCallback(this, (byte) 0));
        drawerList = (RecyclerView) root.findViewById(2131296705);
        final RecyclerView list = drawerList;
        if (list != null) {
            // The list is null-checked because the lookup may not find it; refreshDrawer then
            // stays a no-op.
            list.setLayoutManager(new LinearLayoutManager(requireContext()));
        }
        return root;
    }

    @Override
    public final void onDestroyView() {
        mCalled = true;
        // Clearing these references makes later refreshDrawer calls return early instead of
        // touching a destroyed view.
        adapterHolder = null;
        drawerList = null;
    }
}
