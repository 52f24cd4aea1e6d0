/*
 * Routes the dialog's window setup, content, title and lifecycle through an AppCompatDelegate that
 * is created lazily the first time it is asked for. The constructor resolves theme 0 to the
 * context's dialogTheme attribute, passes that id to both the superclass and the delegate, and
 * starts the delegate with onCreate(null). Each content setter first calls setViewTreeOwners and
 * then hands the view to the delegate. dismiss tears the delegate down.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ActionMode;

/**
 * A dialog whose window is set up by an AppCompatDelegate, so its content gets the AppCompat
 * decor and widgets of its theme.
 */
public class BaseAlertDialog extends ComponentDialog implements AppCompatCallback {
    public AppCompatDelegate delegate;

    public BaseAlertDialog(Context context, int theme) {
        // resolveTheme runs twice, once here and once for the delegate; both calls give the same
        // id for the same inputs.
        super(context, resolveTheme(context, theme));
        AppCompatDelegate delegate = getDelegate();
        delegate.setTheme(resolveTheme(context, theme));
        delegate.onCreate(null);
    }

    /**
     * Theme 0 stands for the dialog theme of the context's theme.
     */
    public static int resolveTheme(Context context, int theme) {
        if (theme == 0) {
            TypedValue value = new TypedValue();
            // resolveRefs is true, so a theme reference is followed to its final resourceId.
            context.getTheme().resolveAttribute(androidx.appcompat.R.attr.dialogTheme, value, true);
            return value.resourceId;
        }
        return theme;
    }

    public final AppCompatDelegate getDelegate() {
        // The first call comes from the constructor, so every later call reuses that delegate,
        // with this dialog as both host and callback.
        if (this.delegate == null) {
            this.delegate = AppCompatDelegate.create(this, this);
        }
        return this.delegate;
    }

    public final boolean supportRequestWindowFeature(int featureId) {
        return getDelegate().requestWindowFeature(featureId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // installViewFactory must come before anything is inflated, so views created during
        // onCreate get their AppCompat counterparts.
        getDelegate().installViewFactory();
        super.onCreate(savedInstanceState);
        getDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        setViewTreeOwners();
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        setViewTreeOwners();
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        setViewTreeOwners();
        getDelegate().setContentView(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        setViewTreeOwners();
        getDelegate().addContentView(view, params);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // Views sit inside the delegate's decor, so lookups go through the delegate.
        return getDelegate().findViewById(id);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        getDelegate().setTitle(title);
    }

    @Override
    public void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The delegate is destroyed after the dismissal itself has run.
        getDelegate().onDestroy();
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {
    }

    @Override
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
        // Returning null lets AppCompat create its own action mode.
        return null;
    }
}
