/*
 * Transform run on a MemoryEntry; the action byte picks what happens. Action 0 applies the memory
 * through the owner's listener. Any other value opens a dialog titled with the memory's name,
 * listing three resource strings whose clicks go to MemoryMenuListener. Both paths return
 * Unit.INSTANCE.
 */
package unnamed;

import kotlin.Unit;

import android.content.Context;

import com.tordavio.radio.RadioActivity;

public final class RadioMenuClickHandler implements Transform {
   public final byte action;
   public final ZoneListFragment owner;

   public RadioMenuClickHandler(ZoneListFragment owner, byte action) {
      this.action = action;
      this.owner = owner;
   }

   @Override
   public final Object apply(Object value) {
      byte action = this.action;
      ZoneListFragment owner = this.owner;
      MemoryEntry entry = (MemoryEntry)value;
      switch (action) {
         case 0: {
            ZoneListListener listener = owner.listener;
            // With no listener attached, the entry is ignored.
            if (listener != null) {
               // The listener must be a RadioActivity, or the cast throws ClassCastException.
               RadioActivity activity = (RadioActivity)listener;
               // Selection is prepared before the memory is applied.
               activity.prepareMemorySelection();
               MemoryActions.applyMemory(activity, entry);
            }

            return Unit.INSTANCE;
         }
         default: {
            Context ctx = owner.getContext();
            // getContext is null when the fragment is not attached, so no dialog is shown.
            if (ctx != null) {
               String[] strArray = new String[]{owner.getString(2131820630), owner.getString(2131820920), owner.getString(2131821694)};
               AlertBuilder builder = new AlertBuilder(ctx);
               String name = entry.memoryName;
               ((AlertParams) builder.target).title = name;
               builder.setItems((CharSequence[])strArray, new MemoryMenuListener(owner, entry, (byte)0));
               builder.show();
            }

            return Unit.INSTANCE;
         }
      }
   }
}
