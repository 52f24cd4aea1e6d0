/*
 * As a SavedStateProvider, builds one Bundle that starts from pendingBundle and adds the saved
 * state of each entry in the lazily built store. The store is created on first use from the
 * factories given to the constructor.
 */
package unnamed;

import androidx.savedstate.SavedStateRegistry;

import android.os.Bundle;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public final class StateSaver implements SavedStateRegistry.SavedStateProvider {
   public final TaggedHolder host;
   public final SynchronizedLazy states;
   public boolean dirty;
   public Bundle pendingBundle;

   public StateSaver(TaggedHolder host, ConfigProvider factories) {
      host.getClass();
      this.host = host;
      this.states = new SynchronizedLazy(new ActionTask2(factories, (byte)27));
   }

   @Override
   public final Bundle saveState() {
      Bundle bundle = ArrayMapper.bundleOf(Arrays.copyOf(new Pair2[0], 0));
      Bundle pending = this.pendingBundle;
      // Pending values are copied first, so an entry using the same key replaces them.
      if (pending != null) {
         bundle.putAll(pending);
      }

      Iterator iterator = ((OrderedStore)this.states.getValue()).entries.entrySet().iterator();
      // Each registered entry's state is stored under its key; saving then clears the dirty flag.
      while (iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         String key = (String)entry.getKey();
         androidx.lifecycle.SavedStateHandle wrapper = (androidx.lifecycle.SavedStateHandle)entry.getValue();
         wrapper.getClass();
         Bundle saved = wrapper.savedStateProvider().saveState();
         // Only the shared Bundle.EMPTY instance is skipped, by identity; a different empty bundle
         // is still stored.
         if (saved != Bundle.EMPTY) {
            bundle.putBundle(key, saved);
         }
      }
      this.dirty = false;
      return bundle;
   }
}
