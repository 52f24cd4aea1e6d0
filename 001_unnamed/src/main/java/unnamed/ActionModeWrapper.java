/*
 * Adapts an ActionModeBase to the platform ActionMode API: each override forwards to the wrapped
 * mode, and this object holds nothing but the context and that mode. The tag lives in the wrapped
 * mode's field, so any two wrappers over the same mode read and write one shared tag.
 */
package unnamed;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

/**
 * The framework ActionMode the app's callbacks see for one of our own action modes
 * (AppController.getActionModeWrapper keeps one per mode). Every call goes to wrappedMode; the
 * menu is handed out through a MenuWrapper.
 */
public final class ActionModeWrapper extends ActionMode {
    public final Context context;
    /**
     * Never reassigned; every forwarding call below goes through it.
     */
    public final ActionModeBase wrappedMode;

    public ActionModeWrapper(Context context, ActionModeBase wrappedMode) {
        this.context = context;
        this.wrappedMode = wrappedMode;
    }

    @Override
    public Object getTag() {
        return this.wrappedMode.tag;
    }

    @Override
    public void setTag(Object tag) {
        this.wrappedMode.tag = tag;
    }

    @Override
    public void setTitle(CharSequence title) {
        this.wrappedMode.setTitle(title);
    }

    /**
     * The resource-id overloads go to setTitleRes and setSubtitleRes, so turning an id into text
     * is left to the wrapped mode.
     */
    @Override
    public void setTitle(int resId) {
        this.wrappedMode.setTitleRes(resId);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        this.wrappedMode.setSubtitle(subtitle);
    }

    @Override
    public void setSubtitle(int resId) {
        this.wrappedMode.setSubtitleRes(resId);
    }

    @Override
    public void setTitleOptionalHint(boolean titleOptional) {
        this.wrappedMode.setTitleOptional(titleOptional);
    }

    @Override
    public boolean isTitleOptional() {
        return this.wrappedMode.isTitleOptional();
    }

    @Override
    public void setCustomView(View view) {
        this.wrappedMode.setCustomView(view);
    }

    @Override
    public void invalidate() {
        this.wrappedMode.invalidate();
    }

    @Override
    public void finish() {
        this.wrappedMode.finish();
    }

    @Override
    public Menu getMenu() {
        // A new MenuWrapper is made on each call, built with this wrapper's context around the
        // wrapped mode's menu, so two calls never return the same object.
        return new MenuWrapper(this.context, this.wrappedMode.getMenu());
    }

    @Override
    public CharSequence getTitle() {
        return this.wrappedMode.getTitle();
    }

    @Override
    public CharSequence getSubtitle() {
        return this.wrappedMode.getSubtitle();
    }

    @Override
    public View getCustomView() {
        return this.wrappedMode.getCustomView();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return this.wrappedMode.getMenuInflater();
    }
}
