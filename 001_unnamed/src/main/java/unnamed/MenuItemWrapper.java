/*
 * Adapts a framework MenuItem so that callers hold a single object. Each getter reads the inner
 * item at call time, so the wrapper keeps no copy of its state, and changes made straight on the
 * inner item show through at once. Each setter forwards its argument and then returns this wrapper
 * instead of the inner item's own return value, so chained calls stay on the wrapper. The two
 * listener setters are the only methods that alter what they pass on: they give the inner item an
 * adapter that calls the app's listener with this wrapper.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;

/**
 * The framework MenuItem the app's callbacks see for one of our menu items: every call goes to
 * item; setters return this wrapper, and listeners are told of this wrapper, not the inner item.
 */
public class MenuItemWrapper implements MenuItem {
    public final Context context;
    /**
     * Every call is forwarded to this item, and the field is final, so one wrapper serves one item
     * for its whole life. Getters hand back the inner item's objects as they are, so getSubMenu,
     * getActionView and getActionProvider return the inner item's own objects, not wrapped ones.
     */
    public final MenuItem item;

    public MenuItemWrapper(Context context, MenuItem item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public int getItemId() {
        return this.item.getItemId();
    }

    @Override
    public int getGroupId() {
        return this.item.getGroupId();
    }

    @Override
    public int getOrder() {
        return this.item.getOrder();
    }

    @Override
    public android.view.MenuItem setTitle(java.lang.CharSequence a0) {
        this.item.setTitle(a0);
        // Returns this and not what the inner setter returned, so a chain such as
        // setTitle(t).setIcon(i) keeps going through the wrapper; every setter below that returns
        // a MenuItem does the same.
        return this;
    }

    @Override
    public android.view.MenuItem setTitle(int a0) {
        this.item.setTitle(a0);
        return this;
    }

    @Override
    public java.lang.CharSequence getTitle() {
        return this.item.getTitle();
    }

    @Override
    public android.view.MenuItem setTitleCondensed(java.lang.CharSequence a0) {
        this.item.setTitleCondensed(a0);
        return this;
    }

    @Override
    public java.lang.CharSequence getTitleCondensed() {
        return this.item.getTitleCondensed();
    }

    @Override
    public android.view.MenuItem setIcon(android.graphics.drawable.Drawable a0) {
        this.item.setIcon(a0);
        return this;
    }

    @Override
    public android.view.MenuItem setIcon(int a0) {
        this.item.setIcon(a0);
        return this;
    }

    @Override
    public android.graphics.drawable.Drawable getIcon() {
        return this.item.getIcon();
    }

    @Override
    public android.view.MenuItem setIconTintList(android.content.res.ColorStateList a0) {
        this.item.setIconTintList(a0);
        return this;
    }

    @Override
    public android.content.res.ColorStateList getIconTintList() {
        return this.item.getIconTintList();
    }

    @Override
    public android.view.MenuItem setIconTintMode(android.graphics.PorterDuff.Mode a0) {
        this.item.setIconTintMode(a0);
        return this;
    }

    @Override
    public android.view.MenuItem setIconTintBlendMode(android.graphics.BlendMode a0) {
        this.item.setIconTintBlendMode(a0);
        return this;
    }

    @Override
    public android.graphics.PorterDuff.Mode getIconTintMode() {
        return this.item.getIconTintMode();
    }

    @Override
    public android.graphics.BlendMode getIconTintBlendMode() {
        return this.item.getIconTintBlendMode();
    }

    @Override
    public android.view.MenuItem setIntent(android.content.Intent a0) {
        this.item.setIntent(a0);
        return this;
    }

    @Override
    public android.content.Intent getIntent() {
        return this.item.getIntent();
    }

    @Override
    public android.view.MenuItem setShortcut(char a0, char a1) {
        this.item.setShortcut(a0, a1);
        return this;
    }

    /**
     * In the platform's parameter order, a0 is the numeric char, a1 the alphabetic char, a2 the
     * numeric modifier mask and a3 the alphabetic modifier mask; all four go to the inner item
     * unchanged.
     */
    @Override
    public android.view.MenuItem setShortcut(char a0, char a1, int a2, int a3) {
        this.item.setShortcut(a0, a1, a2, a3);
        return this;
    }

    @Override
    public android.view.MenuItem setNumericShortcut(char a0) {
        this.item.setNumericShortcut(a0);
        return this;
    }

    /**
     * a1 is the modifier mask that goes with the numeric char.
     */
    @Override
    public android.view.MenuItem setNumericShortcut(char a0, int a1) {
        this.item.setNumericShortcut(a0, a1);
        return this;
    }

    @Override
    public char getNumericShortcut() {
        return this.item.getNumericShortcut();
    }

    @Override
    public int getNumericModifiers() {
        return this.item.getNumericModifiers();
    }

    @Override
    public android.view.MenuItem setAlphabeticShortcut(char a0) {
        this.item.setAlphabeticShortcut(a0);
        return this;
    }

    @Override
    public android.view.MenuItem setAlphabeticShortcut(char a0, int a1) {
        this.item.setAlphabeticShortcut(a0, a1);
        return this;
    }

    @Override
    public char getAlphabeticShortcut() {
        return this.item.getAlphabeticShortcut();
    }

    @Override
    public int getAlphabeticModifiers() {
        return this.item.getAlphabeticModifiers();
    }

    @Override
    public android.view.MenuItem setCheckable(boolean a0) {
        this.item.setCheckable(a0);
        return this;
    }

    @Override
    public boolean isCheckable() {
        return this.item.isCheckable();
    }

    @Override
    public android.view.MenuItem setChecked(boolean a0) {
        this.item.setChecked(a0);
        return this;
    }

    @Override
    public boolean isChecked() {
        return this.item.isChecked();
    }

    @Override
    public android.view.MenuItem setVisible(boolean a0) {
        this.item.setVisible(a0);
        return this;
    }

    @Override
    public boolean isVisible() {
        return this.item.isVisible();
    }

    @Override
    public android.view.MenuItem setEnabled(boolean a0) {
        this.item.setEnabled(a0);
        return this;
    }

    @Override
    public boolean isEnabled() {
        return this.item.isEnabled();
    }

    @Override
    public boolean hasSubMenu() {
        return this.item.hasSubMenu();
    }

    @Override
    public android.view.SubMenu getSubMenu() {
        // The submenu comes from the inner item and is not wrapped, so its items are the inner
        // item's and not MenuItemWrappers.
        return this.item.getSubMenu();
    }

    @Override
    public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
        return this.item.getMenuInfo();
    }

    @Override
    public void setShowAsAction(int a0) {
        // The interface declares this setter void, so there is nothing to chain;
        // setShowAsActionFlags is the form that returns the wrapper.
        this.item.setShowAsAction(a0);
    }

    @Override
    public android.view.MenuItem setShowAsActionFlags(int a0) {
        this.item.setShowAsActionFlags(a0);
        return this;
    }

    @Override
    public android.view.MenuItem setActionView(android.view.View a0) {
        this.item.setActionView(a0);
        return this;
    }

    @Override
    public android.view.MenuItem setActionView(int a0) {
        this.item.setActionView(a0);
        return this;
    }

    @Override
    public android.view.View getActionView() {
        return this.item.getActionView();
    }

    @Override
    public android.view.MenuItem setActionProvider(android.view.ActionProvider a0) {
        this.item.setActionProvider(a0);
        return this;
    }

    @Override
    public android.view.ActionProvider getActionProvider() {
        return this.item.getActionProvider();
    }

    @Override
    public boolean expandActionView() {
        // Returns the inner item's result. An expand listener registered through this wrapper is
        // still told with the wrapper, through the adapter set in setOnActionExpandListener.
        return this.item.expandActionView();
    }

    @Override
    public boolean collapseActionView() {
        return this.item.collapseActionView();
    }

    @Override
    public boolean isActionViewExpanded() {
        return this.item.isActionViewExpanded();
    }

    @Override
    public android.view.MenuItem setContentDescription(java.lang.CharSequence a0) {
        this.item.setContentDescription(a0);
        return this;
    }

    @Override
    public java.lang.CharSequence getContentDescription() {
        return this.item.getContentDescription();
    }

    @Override
    public android.view.MenuItem setTooltipText(java.lang.CharSequence a0) {
        this.item.setTooltipText(a0);
        return this;
    }

    @Override
    public java.lang.CharSequence getTooltipText() {
        return this.item.getTooltipText();
    }

    @Override
    public boolean requiresActionButton() {
        return this.item.requiresActionButton();
    }

    @Override
    public boolean requiresOverflow() {
        return this.item.requiresOverflow();
    }

    @Override
    public MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) {
        // A null listener clears the inner item's listener instead of wrapping null. Otherwise the
        // lambda ignores the inner item it receives and passes this wrapper, so the app's listener
        // sees the same object it registered on. Its boolean result goes back unchanged, and the
        // platform reads that result as whether the click was handled.
        this.item.setOnMenuItemClickListener(listener == null ? null : inner -> listener.onMenuItemClick(this));
        return this;
    }

    @Override
    public MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener listener) {
        // Null clears the inner item's listener, so no adapter is left around a listener that no
        // longer exists.
        if (listener == null) {
            this.item.setOnActionExpandListener(null);
            return this;
        }
        // An anonymous class is used here because OnActionExpandListener has two methods, so no
        // lambda can implement it. Each method forwards to the app's listener with
        // MenuItemWrapper.this, since a plain this would be the anonymous listener. Each returns
        // the listener's verdict, and that verdict decides whether the expand or collapse goes
        // ahead.
        this.item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem inner) {
                return listener.onMenuItemActionExpand(MenuItemWrapper.this);
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem inner) {
                return listener.onMenuItemActionCollapse(MenuItemWrapper.this);
            }
        });
        return this;
    }
}
