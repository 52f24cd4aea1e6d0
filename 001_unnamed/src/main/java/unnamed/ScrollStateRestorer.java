/*
 * Runnable that first, if asked, reapplies the saved friends-list scroll state to the
 * RecyclerView's layout manager, then scrolls to the first item whose callsign matches the owner's
 * pending key.
 */
package unnamed;

import android.os.Parcelable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;
import java.util.List;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;

public final class ScrollStateRestorer implements Runnable {
   public final boolean restoreState;
   public final CommunityFragment owner;
   public final RecyclerView recyclerView;
   public final List items;
   public ScrollStateRestorer(boolean restoreState, CommunityFragment owner, RecyclerView recyclerView, List items) {
      this.restoreState = restoreState;
      this.owner = owner;
      this.recyclerView = recyclerView;
      this.items = items;
   }
   @Override
   public final void run() {
      boolean restoreState = this.restoreState;
      CommunityFragment owner = this.owner;
      RecyclerView recyclerView = this.recyclerView;
      // Applied only when restoreState is set and both the state and a layout manager exist; the
      // owner keeps its copy.
      if (restoreState) {
         Parcelable scrollState = owner.friendsScrollState;
         if (scrollState != null) {
            LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null) {
               layoutManager.onRestoreInstanceState(scrollState);
            }
         }
      }

      String query = owner.pendingKey;
      if (query == null) {
         return;
      }
      List items = this.items;
      Iterator iterator = items.iterator();
      int index = 0;
      int position;
      // Linear search that ignores case; every element must be a FriendRecord, and the first match
      // wins, so a key matching items 2 and 5 gives 2.
      while (true) {
         if (!iterator.hasNext()) {
            position = -1;
            break;
         }
         FriendRecord item = (FriendRecord) iterator.next();
         if (item.callsign.equalsIgnoreCase(query)) {
            position = index;
            break;
         }
         index++;
      }
      if (position < 0) return;
      // The key is cleared only after a match, so a list that lacks it leaves it for a later run.
      owner.pendingKey = null;
      LayoutManager layoutManager = recyclerView.getLayoutManager();
      // Scrolling needs a LinearLayoutManager; with any other manager the key is still used up but
      // nothing scrolls.
      LinearLayoutManager linearLayoutManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager: null;
      if (linearLayoutManager != null) {
         linearLayoutManager.scrollToPosition(position);
      }

   }
}
