/*
 * A two-argument callback whose behaviour is picked by kind. Kind 0 forwards a toggle change to an
 * optional listener. Any other kind handles one field of a message being read, filling two holders
 * and a map from id to value list.
 */
package unnamed;

import kotlin.Unit;
import kotlin.collections.EmptyList;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public final class DispatchFunction implements BinaryFunction {
   public final byte kind;
   public final Object first;
   public final Object second;
   public final Serializable third;

   public DispatchFunction(Object first, Object second, Serializable third, byte kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   @Override
   public final Object combine(Object arg, Object value) {
      byte kind = this.kind;
      Serializable third = this.third;
      Object second = this.second;
      Object first = this.first;
      switch (kind) {
         // Kind 0 reads its arguments as text and a Boolean checked state, and does nothing when
         // no listener was given.
         case 0: {
            ToggleListener listener = (ToggleListener) first;
            ToggleItem item = (ToggleItem) second;
            ToggleOptions options = (ToggleOptions) third;
            String text = (String) arg;
            boolean checked = (Boolean) value;
            if (listener != null) {
               listener.onToggled(item.key, text, checked, options);
            }
            return Unit.INSTANCE;
         }
         default: {
            ValueHolder firstHolder = (ValueHolder) first;
            ValueHolder secondHolder = (ValueHolder) second;
            HashMap entries = (HashMap) third;
            int fieldNumber = (Integer) arg;
            ProtoReader reader = (ProtoReader) value;
            // Field 6 stores a 64-bit integer in the first holder and field 14 a string in the
            // second, a repeated field overwriting the earlier value; any field number other than
            // 6, 14 and 16 is skipped.
            if (fieldNumber != 6) {
               if (fieldNumber != 14) {
                  if (fieldNumber != 16) {
                     reader.skipField();
                  } else {
                     // Nested message: a numeric key followed by its list of values.
                     ProtoReader nested = reader.readSubReader();
                     // The value list starts empty, so a nested message with a key but no values
                     // maps that key to an empty list; one without a key adds nothing, and a
                     // repeated key replaces the earlier list.
                     ValueHolder keyHolder = new ValueHolder();
                     ValueHolder itemsHolder = new ValueHolder();
                     itemsHolder.value = EmptyList.INSTANCE;
                     nested.readFields(new FieldHandler(keyHolder, itemsHolder, (byte) 2));
                     Number key = (Long) keyHolder.value;
                     Pair2 entry;
                     if (key != null) {
                        Long id = key.longValue();
                        Object items = itemsHolder.value;
                        entry = new Pair2(id, items);
                     } else {
                        entry = null;
                     }
                     if (entry != null) {
                        long id = ((Number) entry.first).longValue();
                        List items = (List) entry.second;
                        entries.put(id, items);
                     }
                  }
               } else {
                  secondHolder.value = reader.readString();
               }
            } else {
               firstHolder.value = reader.readInt64();
            }
            return Unit.INSTANCE;
         }
      }
   }
}
