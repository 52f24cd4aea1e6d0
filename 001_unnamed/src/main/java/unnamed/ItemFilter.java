/*
 * Filters a LabeledSpinnerAdapter by substring. performFiltering matches the trimmed, lower-cased
 * query against the adapter's lowerCaseItems and returns matching positions rather than items.
 * publishResults maps those positions back to entries of adapter.items and refills the adapter,
 * and convertResultToString shows a chosen item through the adapter's labeler. Positions from one
 * list index the other, so lowerCaseItems must stay aligned with items.
 */
package unnamed;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class ItemFilter extends Filter {
   public final LabeledSpinnerAdapter adapter;

   public ItemFilter(LabeledSpinnerAdapter adapter) {
      super();
      this.adapter = adapter;
   }

   @Override
   public final CharSequence convertResultToString(Object result) {
      LabeledSpinnerAdapter adapter = this.adapter;
      Iterator iterator = adapter.items.iterator();
      Object match;
      do {
         if (!iterator.hasNext()) {
            match = null;
            break;
         }

         match = iterator.next();
      } while (!Errors.areEqual(match, result));

      if (match != null) {
         String label = (String)adapter.labeler.apply(match);
         if (label != null) {
            return label;
         }
      }

      return super.convertResultToString(result);
   }

   @Override
   public final Filter.FilterResults performFiltering(CharSequence constraint) {
      ArrayList lowerCaseItems = this.adapter.lowerCaseItems;
      String text;
      String trimmed;
      String query;
      if (constraint != null && (text = constraint.toString()) != null && (trimmed = TextUtils2.trim(text).toString()) != null) {
         // Locale.ROOT keeps lower-casing independent of the device language; a null constraint
         // becomes an empty query, which matches every item.
         query = trimmed.toLowerCase(Locale.ROOT);
      } else {
         query = null;
      }

      if (query == null) {
         query = "";
      }

      IntRange2 indices = new IntRange2(0, lowerCaseItems.size() - 1, 1);
      ArrayList matches = new ArrayList<>();
      Iterator iterator = indices.iterator();

      while (true) {
         IntRangeIterator stepIterator = (IntRangeIterator)iterator;
         if (!stepIterator.hasMore) {
            break;
         }

         Object index = stepIterator.next();
         int position = ((Number)index).intValue();
         // Example: with lowerCaseItems alpha and beta, the constraint " AL " gives query al and
         // matches [0].
         if (query.length() == 0 || TextUtils2.contains((CharSequence)lowerCaseItems.get(position), query, false)) {
            matches.add(index);
         }
      }

      Filter.FilterResults results = new Filter.FilterResults();
      results.values = matches;
      results.count = matches.size();
      return results;
   }

   @Override
   public final void publishResults(CharSequence constraint, Filter.FilterResults results) {
      LabeledSpinnerAdapter adapter = this.adapter;
      // The adapter is cleared first, so null results, or values that are not a List, leave it
      // empty.
      adapter.clear();
      Iterable positions = null;
      Object values;
      if (results != null) {
         values = results.values;
      } else {
         values = null;
      }

      if (values instanceof List) {
         positions = (List)values;
      }

      if (positions != null) {
         ArrayList indices = new ArrayList<>();
         for (Object value : positions) {
            // Non-Integer entries are skipped.
            if (value instanceof Integer) {
               indices.add(value);
            }
         }

         ArrayList matchedItems = new ArrayList<>(CollectionUtils3.sizeOrDefault(indices));
         int size = indices.size();
         int i = 0;
         while (i < size) {
            Object value = indices.get(i);
            i++;
            int position = ((Number)value).intValue();
            matchedItems.add(adapter.items.get(position));
         }

         adapter.addAll(matchedItems);
      }

      adapter.notifyDataSetChanged();
   }
}
