package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * The activity's buffer of channel data (RadioActivity.chunkBuffer): the channel lookup fills it,
 * and a new DMR selection or a subscription refusal resets it so nothing of the old one carries
 * over.
 */
public final class ChunkBuffer {
    public final Context context;
    public final ArrayList<Object> chunks = new ArrayList<>();

    public ChunkBuffer(Context context) {
        this.context = context;
    }

    public final void reset() {
        this.chunks.clear();
    }
}
