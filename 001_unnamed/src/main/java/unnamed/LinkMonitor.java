package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * The observed state of the radio's network link: observers of status see each change; refresh
 * hands the current state to them again.
 */
public final class LinkMonitor {
    public final MutableLiveData<ConnectionState3> status = new MutableLiveData<>();

    public void refresh() {
        status.setValue(status.getValue());
    }
}
