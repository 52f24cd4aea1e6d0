/*
 * The base for a group of settings rows. It finds views under rootView and ties them to settings
 * that are stored as integers in a map keyed by each setting's key. The static helpers read an int
 * or a boolean out of that map and fall back to the setting's default. The instance helpers wrap
 * views in dropdown, switch or theme-picker rows whose callbacks carry this holder. bindState and
 * reset are empty hooks that subclasses may override.
 */
package unnamed;

import com.tordavio.radio.R;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.materialswitch.MaterialSwitch;

import java.util.Map;

public abstract class PreferenceItemHolder {

    public final RadioSettingsFragment fragment;

    public final View rootView;

    public PreferenceItemHolder(RadioSettingsFragment fragment2, View rootView2) {
        this.fragment = fragment2;
        this.rootView = rootView2;
    }

    /**
     * Takes the stored value, or the default when the key is absent, and bounds it by 0 and i - 1
     * through coerceInInt. With i = 3 the bounds are 0 and 2.
     */
    public static int resolveIntSetting(Map<String, Integer> map, IntCodec property, int i) {
        // A null property fails here with NullPointerException.
        property.getClass();
        Integer num = map.get(property.key);
        // The default is held as an Object and must be a Number, or the cast throws
        // ClassCastException.
        int defaultValue = ((Number) property.defaultValue).intValue();
        return RadioUtils.coerceInInt(num != null ? num.intValue() : defaultValue, 0, i - 1);
    }

    /**
     * Only a stored 1 means true. Any other stored number, such as 0 or 2, means false. An absent
     * key falls back to the setting's Boolean default.
     */
    public static boolean resolveBooleanSetting(Map<String, Integer> map, AppSetting property) {
        property.getClass();
        Integer num = map.get(property.key);
        if (num != null) {
            return num.intValue() == 1;
        }
        return ((Boolean) property.defaultValue).booleanValue();
    }

    public void bindState(Map<String, Integer> map) {
    }

    public void reset() {
    }

    /**
     * Makes the theme row clickable and announces it as a button. If the fragment's view lifecycle
     * owner exists, it also registers a result listener under the key theme_picker, bound to that
     * lifecycle. Otherwise it only reports an error.
     */
    public void setupThemePicker() {
        View themePickerRow = this.rootView.findViewById(R.id.theme_picker_row);
        themePickerRow.getClass();
        MultiActionTask clickAction = new MultiActionTask(this, (byte) 0);
        themePickerRow.setOnClickListener(new ClickAdapter(clickAction, (byte) 0));
        RadioUtils.markAsButton(themePickerRow);
        final RadioSettingsFragment settingsFragment = this.fragment;
        SavedStateHolder savedStateHolder = settingsFragment.getParentManager();
        ViewLifecycleOwner viewLifecycleOwner = settingsFragment.viewLifecycleOwner;
        if (viewLifecycleOwner != null) {
            ActionDispatcher resultCallback = new ActionDispatcher(this, (byte) 8);
            savedStateHolder.getClass();
            // The owner is initialized before its lifecycle field is read.
            viewLifecycleOwner.initialize();
            Lifecycle lifecycle = viewLifecycleOwner.lifecycle;
            // Once the lifecycle is destroyed nothing is registered, so no observer is added to a
            // finished lifecycle.
            if (lifecycle.state != LifecycleState.DESTROYED) {
                ThemePickerObserver accessibilityObserver = new ThemePickerObserver(savedStateHolder, resultCallback, lifecycle);
                String str = "theme_picker";
                // Registers the listener for this key, dropping the observer of an earlier registration.
                ObserverRegistration previousRegistration = (ObserverRegistration) savedStateHolder.resultListeners.put(str, new ObserverRegistration(lifecycle, resultCallback, accessibilityObserver));
                // The earlier observer is removed before the new one is added, so the replaced
                // registration stops receiving lifecycle events.
                if (previousRegistration != null) {
                    previousRegistration.lifecycle.removeObserver(previousRegistration.observer);
                }
                lifecycle.addObserver(accessibilityObserver);
            }
        } else {
            Errors.report("Can't access the Fragment View's LifecycleOwner for " + settingsFragment
                    + " when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
    }

    /**
     * Finds the row view and its label by id and resolves the title from a string resource. The
     * getClass calls turn a missing view or a null title into a NullPointerException right here.
     * The selection callback carries both this holder and prefOption.
     */
    public final DropdownPickerRow createDropdownRow(int i, int i2, int i3, String[] strArr, PrefOption prefOption) {
        prefOption.getClass();
        View findViewById = this.rootView.findViewById(i);
        findViewById.getClass();
        View findViewById2 = this.rootView.findViewById(i2);
        findViewById2.getClass();
        TextView textView = (TextView) findViewById2;
        String title = this.fragment.getString(i3);
        title.getClass();
        ActionDispatcher2 selectionCallback = new ActionDispatcher2(this, prefOption, (byte) 6);
        DropdownPickerRow dropdownPickerRow = new DropdownPickerRow(findViewById, textView, title, strArr, this.fragment.dialogRegistry, null, selectionCallback, 480);
        return dropdownPickerRow;
    }

    /**
     * The view found at i2 must be a MaterialSwitch, or the cast throws ClassCastException. The
     * toggle callback carries this holder and the setting.
     */
    public final RadioUiHelper createSwitchRow(int i, int i2, AppSetting appSetting) {
        appSetting.getClass();
        View findViewById = this.rootView.findViewById(i);
        findViewById.getClass();
        View findViewById2 = this.rootView.findViewById(i2);
        findViewById2.getClass();
        RadioUiHelper toggleRowHandler = new RadioUiHelper(findViewById, (MaterialSwitch) findViewById2, new TaskDispatcher3(this, appSetting, (byte) 14));
        return toggleRowHandler;
    }
}
