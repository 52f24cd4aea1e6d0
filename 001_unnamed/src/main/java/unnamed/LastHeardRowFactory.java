/*
 * Builds the list adapter for last-heard rows. Both tap callbacks are references named onRowTap on
 * this factory, told apart only by their final byte tags 7 and 8. The flag and the tap-to-connect
 * caller string pass straight to the adapter.
 */
package unnamed;

import com.tordavio.radio.R;
import android.content.Context;

public final class LastHeardRowFactory {
    public final Transform model;
    public final BinaryFunction callbacks;

    public LastHeardRowFactory(Transform transform, BinaryFunction binaryFunction) {
        this.model = transform;
        this.callbacks = binaryFunction;
    }

    public final HighlightListAdapter createLastHeardView(Context context, boolean z) {
        return new HighlightListAdapter(context, new TaskDispatcher4(1, this, LastHeardRowFactory.class, "onRowTap", "onRowTap(Lcom/tordavio/radio/caller/LastHeardEntry;)V", 0, (byte) 7), new TaskDispatcher4(1, this, LastHeardRowFactory.class, "onRowTap", "onRowTap(Lcom/tordavio/radio/caller/LastHeardEntry;)V", 0, (byte) 8), z, R.string.tap_to_connect_caller);
    }
}
