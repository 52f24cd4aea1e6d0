/*
 * Picks an iterator by kind: 0 iterates through SourceIterator over this object, and any other
 * value treats source as a ViewGroup and hands it to CompositeIterator.
 */
package unnamed;

import android.view.ViewGroup;

import java.util.Iterator;

public final class ChildIterable implements ItemIterable {
   public final byte kind;
   public final Object source;

   public ChildIterable(Object source, byte kind) {
      this.kind = kind;
      this.source = source;
   }

   @Override
   public final Iterator iterator() {
      byte kind = this.kind;
      switch (kind) {
         case 0:
            return new SourceIterator(this);
         default:
            // A source that is not a ViewGroup fails here with a ClassCastException.
            ViewGroup group = (ViewGroup)this.source;
            group.getClass();
            return new CompositeIterator(group, (byte)2);
      }
   }
}
