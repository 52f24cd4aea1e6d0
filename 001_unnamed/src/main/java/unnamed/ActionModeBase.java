/*
 * Abstract contract for a contextual action mode, whose subclasses finish it, expose its menu and
 * inflater, set title and subtitle as text or resource id, hold a custom view and invalidate it;
 * two public fields carry a title-optional flag and a free tag.
 */
package unnamed;

import android.view.MenuInflater;
import android.view.View;

public abstract class ActionModeBase {

    public boolean titleOptional;
    public Object tag;

    public abstract void finish();

    public abstract ActionMenu getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract CharSequence getSubtitle();

    public abstract CharSequence getTitle();

    public abstract void invalidate();

    public abstract void setSubtitle(CharSequence charSequence);

    public abstract void setSubtitleRes(int resId);

    public abstract void setTitle(CharSequence charSequence);

    public abstract void setTitleRes(int resId);

    public abstract View getCustomView();

    public abstract boolean isTitleOptional();

    public abstract void setCustomView(View view);

    public abstract void setTitleOptional(boolean titleOptional);
}
