package unnamed;

import android.text.Editable;

/**
 * Once editableClass is set, new editables are wrapped in WatcherEditable. Until then the platform
 * default is used.
 */
public final class CustomEditableFactory extends Editable.Factory {
    public static volatile CustomEditableFactory instance = null;
    public static Class editableClass = null;
    public static final Object LOCK = new Object();

    @Override
    public final Editable newEditable(CharSequence charSequence) {
        Class cls = editableClass;
        if (cls != null) {
            return new WatcherEditable(cls, charSequence);
        }
        return super.newEditable(charSequence);
    }
}
