package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * The activity's channel lookups in flight (RadioActivity.chunkBuffer; ChannelCallback kind 2 adds
 * itself): a new DMR selection or a subscription refusal resets it, so no old lookup's name
 * carries over.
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
