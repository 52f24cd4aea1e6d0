package unnamed;

import android.os.Bundle;

/** ThemePickerDialog's companion: makes the picker with the selected theme index as argument. */
public final class DialogCompanion {
    public ThemePickerDialog newInstance(int themeIndex) {
        ThemePickerDialog dialog = new ThemePickerDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("theme_index", themeIndex);
        dialog.setArguments(bundle);
        return dialog;
    }
}
