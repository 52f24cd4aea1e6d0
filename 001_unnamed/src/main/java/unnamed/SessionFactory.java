package unnamed;

import androidx.lifecycle.SavedStateHandlesVM;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

/** The factory of the saved-state handles' view model (androidx SavedStateHandlesVM). */
public final class SessionFactory implements ViewModelProvider.Factory {
    @Override
    public final <T extends ViewModel> T create(Class<T> type, CreationExtras options) {
        ViewModel store = new SavedStateHandlesVM();
        return (T) store;
    }
}
