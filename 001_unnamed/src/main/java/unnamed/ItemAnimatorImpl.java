/*
 * Tracks view-holder animations for a list in eleven lists: flat pending lists for removes, adds,
 * moves and changes; batch lists of lists for moves, adds and changes; and flat queues of holders.
 * animateMove and animateChange first offset each view by translation so it is still drawn where
 * it was, then record a MoveInfo or ChangeInfo as pending. animateAdd, also reached through
 * prepareForAnimation, strips a holder out of every list it is found in and resets its alpha and
 * translation. runPendingAnimations puts pending and batched entries at their end state and
 * cancels the view animations of the queued holders. isRunning reports whether any list still has
 * entries, and dispatchFinishedWhenDone acts only when none do.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;

public final class ItemAnimatorImpl extends ItemAnimator
{
	/**
	 * Shared by all instances; filled on first use in prepareForAnimation with the default
	 * interpolator of a new ValueAnimator, then set on each holder's view animator.
	 */
	public static TimeInterpolator interpolator;
	public boolean animating;
	/**
	 * The batch fields addAnimations, moveAnimations and changeAnimations hold inner lists of
	 * holders, MoveInfo and ChangeInfo respectively; an inner list is dropped from its outer list
	 * once it empties.
	 */
	public ArrayList addAnimations;
	public ArrayList addAnimationsQueue;
	public ArrayList changeAnimations;
	public ArrayList changeAnimationsQueue;
	public ArrayList moveAnimations;
	/**
	 * The pending lists are flat, with one entry per request made since the last
	 * runPendingAnimations.
	 */
	public ArrayList pendingAdds;
	public ArrayList pendingChanges;
	public ArrayList pendingMoves;
	public ArrayList pendingRemoves;
	public ArrayList removeAnimations;
	public ArrayList removeAnimationsQueue;
	
	public ItemAnimatorImpl()
	{
		this.pendingRemoves = new ArrayList();
		this.pendingAdds = new ArrayList();
		this.pendingMoves = new ArrayList();
		this.pendingChanges = new ArrayList();
		this.removeAnimationsQueue = new ArrayList();
		this.addAnimationsQueue = new ArrayList();
		this.removeAnimations = new ArrayList();
		this.changeAnimationsQueue = new ArrayList();
		this.moveAnimations = new ArrayList();
		this.addAnimations = new ArrayList();
		this.changeAnimations = new ArrayList();
	}
	
	/**
	 * Cancels the view animator of each holder from back to front; the list itself is left
	 * unchanged, so its holders still count toward isRunning.
	 */
	public static void cancelAnimations(final ArrayList list)
	{
		int i = list.size() - 1;
		while(i >= 0)
		{
			final View view = ((BaseViewHolder)list.get(i)).itemView;
			view.animate().cancel();
			--i;
		}
	}
	
	/**
	 * The new side is checked before the old one. A matching side is set to null, and the view is
	 * reset to alpha 1 and zero translation before being passed to removeViewIfHidden. When the
	 * holder is on neither side, it returns false and changes nothing.
	 */
	public final boolean endChangeAnimation(final ChangeInfo changeInfo, final BaseViewHolder baseViewHolder)
	{
		if(changeInfo.newHolder == baseViewHolder)
		{
			changeInfo.newHolder = null;
		}
		else
		{
			if(changeInfo.oldHolder != baseViewHolder)
			{
				return false;
			}
			changeInfo.oldHolder = null;
		}
		final View itemView = baseViewHolder.itemView;
		itemView.setAlpha(1.0f);
		itemView.setTranslationX(0.0f);
		itemView.setTranslationY(0.0f);
		this.removeViewIfHidden(baseViewHolder);
		return true;
	}
	
	/**
	 * Walks back to front so removing an entry does not skip the next one. A ChangeInfo leaves the
	 * list only once both of its sides are null, so a change whose other holder is still attached
	 * stays listed.
	 */
	public final void endChangeAnimationsFor(final ArrayList list, final BaseViewHolder baseViewHolder)
	{
		for(int i = list.size() - 1; i >= 0; --i)
		{
			final ChangeInfo changeInfo = (ChangeInfo)list.get(i);
			// endChangeAnimation must run before both sides are tested, since it is the call that
			// clears the matching side.
			if(this.endChangeAnimation(changeInfo, baseViewHolder) && changeInfo.oldHolder == null && changeInfo.newHolder == null)
			{
				list.remove(changeInfo);
			}
		}
	}
	
	/**
	 * animateAdd ends anything still recorded for this holder, so the next animation starts from a
	 * reset view; this is why callers read translation and alpha before calling it.
	 */
	public final void prepareForAnimation(final BaseViewHolder baseViewHolder)
	{
		if(interpolator == null)
		{
			interpolator = new ValueAnimator().getInterpolator();
		}
		baseViewHolder.itemView.animate().setInterpolator(interpolator);
		this.animateAdd(baseViewHolder);
	}
	
	@Override
	public final boolean animateChange(final BaseViewHolder baseViewHolder, final BaseViewHolder baseViewHolder2, final IntPoint preInfo, final IntPoint postInfo)
	{
		// The start is always the old position. The end is the new position unless the new holder
		// is removed; in that case it equals the start and the distance is zero.
		final int x = preInfo.x;
		final int y = preInfo.y;
		int x2;
		int y2;
		if(baseViewHolder2.isRemoved())
		{
			x2 = preInfo.x;
			y2 = preInfo.y;
		}
		else
		{
			x2 = postInfo.x;
			y2 = postInfo.y;
		}
		// When one holder is both old and new, the change is handled as a plain move between the
		// two positions.
		if(baseViewHolder == baseViewHolder2)
		{
			return this.animateMove(baseViewHolder, x, y, x2, y2);
		}
		final View itemView = baseViewHolder.itemView;
		// These are read before prepareForAnimation, which may reset them, and are written back
		// afterwards so the old view keeps its current offset and fade.
		final float translationX = itemView.getTranslationX();
		final float translationY = itemView.getTranslationY();
		final float alpha = itemView.getAlpha();
		this.prepareForAnimation(baseViewHolder);
		itemView.setTranslationX(translationX);
		itemView.setTranslationY(translationY);
		itemView.setAlpha(alpha);
		final View itemView2 = baseViewHolder2.itemView;
		this.prepareForAnimation(baseViewHolder2);
		// The new view is shifted back by the distance minus the old view's offset. For example,
		// x=0, x2=100 and translationX=10 give -90, so the new view is drawn at 10, exactly where
		// the old view is. It also starts fully transparent.
		itemView2.setTranslationX(-(int)(x2 - x - translationX));
		itemView2.setTranslationY(-(int)(y2 - y - translationY));
		itemView2.setAlpha(0.0f);
		final ChangeInfo changeInfo = new ChangeInfo();
		changeInfo.oldHolder = baseViewHolder;
		changeInfo.newHolder = baseViewHolder2;
		changeInfo.fromX = x;
		changeInfo.fromY = y;
		changeInfo.toX = x2;
		changeInfo.toY = y2;
		this.pendingChanges.add(changeInfo);
		return true;
	}
	
	@Override
	public final boolean isRunning()
	{
		// True while any of the eleven lists has entries. cancelAnimations does not clear the
		// queues, so queued holders keep this true until they are removed, as animateAdd does.
		return !this.pendingRemoves.isEmpty() || !this.pendingChanges.isEmpty() || !this.pendingMoves.isEmpty() || !this.pendingAdds.isEmpty() || !this.removeAnimationsQueue.isEmpty() || !this.addAnimationsQueue.isEmpty() || !this.removeAnimations.isEmpty() || !this.changeAnimationsQueue.isEmpty() || !this.moveAnimations.isEmpty() || !this.addAnimations.isEmpty() || !this.changeAnimations.isEmpty();
	}
	
	@Override
	public final void runPendingAnimations()
	{
		final ArrayList pendingChanges = this.pendingChanges;
		final ArrayList changeAnimations = this.changeAnimations;
		final ArrayList addAnimations = this.addAnimations;
		final ArrayList moveAnimations = this.moveAnimations;
		final ArrayList pendingRemoves = this.pendingRemoves;
		final ArrayList pendingAdds = this.pendingAdds;
		final ArrayList pendingMoves = this.pendingMoves;
		// Pending moves jump straight to their end: with zero translation the view sits at its
		// layout position. Walking back to front keeps remove(i) by index correct.
		for(int i = pendingMoves.size() - 1; i >= 0; --i)
		{
			final MoveInfo moveInfo = (MoveInfo)pendingMoves.get(i);
			final BaseViewHolder holder = moveInfo.holder;
			final View itemView = holder.itemView;
			itemView.setTranslationY(0.0f);
			itemView.setTranslationX(0.0f);
			this.removeViewIfHidden(holder);
			pendingMoves.remove(i);
		}
		// Pending adds and pending removes are both finished by restoring full alpha.
		for(int j = pendingAdds.size() - 1; j >= 0; --j)
		{
			final BaseViewHolder addHolder = (BaseViewHolder)pendingAdds.get(j);
			addHolder.itemView.setAlpha(1.0f);
			this.removeViewIfHidden(addHolder);
			pendingAdds.remove(j);
		}
		for(int k = pendingRemoves.size() - 1; k >= 0; --k)
		{
			final BaseViewHolder baseViewHolder = (BaseViewHolder)pendingRemoves.get(k);
			baseViewHolder.itemView.setAlpha(1.0f);
			this.removeViewIfHidden(baseViewHolder);
			pendingRemoves.remove(k);
		}
		// endChangeAnimation clears the sides but leaves the entry in place, so the list is
		// cleared in one step after the loop.
		for(int l = pendingChanges.size() - 1; l >= 0; --l)
		{
			final ChangeInfo changeInfo = (ChangeInfo)pendingChanges.get(l);
			final BaseViewHolder oldHolder = changeInfo.oldHolder;
			if(oldHolder != null)
			{
				this.endChangeAnimation(changeInfo, oldHolder);
			}
			final BaseViewHolder newHolder = changeInfo.newHolder;
			if(newHolder != null)
			{
				this.endChangeAnimation(changeInfo, newHolder);
			}
		}
		pendingChanges.clear();
		// When nothing is left after the pending work, it returns here without touching the
		// batches, the queues or the listeners.
		if(!this.isRunning())
		{
			return;
		}
		// Each move batch is emptied from back to front, and the batch itself is dropped from
		// moveAnimations once it is empty.
		for(int n = moveAnimations.size() - 1; n >= 0; --n)
		{
			final ArrayList list = (ArrayList)moveAnimations.get(n);
			for(int n2 = list.size() - 1; n2 >= 0; --n2)
			{
				final MoveInfo moveInfo2 = (MoveInfo)list.get(n2);
				final BaseViewHolder holder2 = moveInfo2.holder;
				final View itemView2 = holder2.itemView;
				itemView2.setTranslationY(0.0f);
				itemView2.setTranslationX(0.0f);
				this.removeViewIfHidden(holder2);
				list.remove(n2);
				if(list.isEmpty())
				{
					moveAnimations.remove(list);
				}
			}
		}
		for(int n3 = addAnimations.size() - 1; n3 >= 0; --n3)
		{
			final ArrayList list2 = (ArrayList)addAnimations.get(n3);
			for(int n4 = list2.size() - 1; n4 >= 0; --n4)
			{
				final BaseViewHolder baseViewHolder2 = (BaseViewHolder)list2.get(n4);
				baseViewHolder2.itemView.setAlpha(1.0f);
				this.removeViewIfHidden(baseViewHolder2);
				list2.remove(n4);
				if(list2.isEmpty())
				{
					addAnimations.remove(list2);
				}
			}
		}
		// Both sides of each batched change are reset through endChangeAnimation, which leaves the
		// ChangeInfo itself in the inner list.
		for(int n5 = changeAnimations.size() - 1; n5 >= 0; --n5)
		{
			final ArrayList list3 = (ArrayList)changeAnimations.get(n5);
			for(int n6 = list3.size() - 1; n6 >= 0; --n6)
			{
				final ChangeInfo changeInfo2 = (ChangeInfo)list3.get(n6);
				final BaseViewHolder oldHolder2 = changeInfo2.oldHolder;
				if(oldHolder2 != null)
				{
					this.endChangeAnimation(changeInfo2, oldHolder2);
				}
				final BaseViewHolder newHolder2 = changeInfo2.newHolder;
				if(newHolder2 != null)
				{
					this.endChangeAnimation(changeInfo2, newHolder2);
				}
				if(list3.isEmpty())
				{
					changeAnimations.remove(list3);
				}
			}
		}
		// Running view animations of the queued holders are stopped here, but the queues keep
		// their entries.
		cancelAnimations(this.addAnimationsQueue);
		cancelAnimations(this.removeAnimationsQueue);
		cancelAnimations(this.removeAnimations);
		cancelAnimations(this.changeAnimationsQueue);
		// When the inherited listeners list has entries, the method ends by throwing the exception
		// that MixUtils.typeMismatch returns for the list and index 0.
		final ArrayList loadErrors = this.listeners;
		if(loadErrors.size() > 0)
		{
			throw MixUtils.typeMismatch(loadErrors, 0);
		}
		loadErrors.clear();
	}
	
	/**
	 * Removes the holder from each pending list, batch and queue, resetting alpha or translation
	 * wherever it is found, and then calls dispatchFinishedWhenDone. It schedules no fade-in of
	 * its own.
	 */
	@Override
	public final void animateAdd(final BaseViewHolder baseViewHolder)
	{
		final ArrayList addAnimations = this.addAnimations;
		final ArrayList moveAnimations = this.moveAnimations;
		final ArrayList changeAnimations = this.changeAnimations;
		final View itemView = baseViewHolder.itemView;
		// The running animation is cancelled first so it cannot write over the values reset below.
		itemView.animate().cancel();
		final ArrayList pendingMoves = this.pendingMoves;
		for(int i = pendingMoves.size() - 1; i >= 0; --i)
		{
			if(((MoveInfo)pendingMoves.get(i)).holder == baseViewHolder)
			{
				itemView.setTranslationY(0.0f);
				itemView.setTranslationX(0.0f);
				this.removeViewIfHidden(baseViewHolder);
				pendingMoves.remove(i);
			}
		}
		this.endChangeAnimationsFor(this.pendingChanges, baseViewHolder);
		// remove(Object) removes only the first occurrence, so a holder added twice keeps one
		// pending entry.
		if(this.pendingAdds.remove(baseViewHolder))
		{
			itemView.setAlpha(1.0f);
			this.removeViewIfHidden(baseViewHolder);
		}
		if(this.pendingRemoves.remove(baseViewHolder))
		{
			itemView.setAlpha(1.0f);
			this.removeViewIfHidden(baseViewHolder);
		}
		// Outer lists are walked back to front so removing an emptied batch at index j does not
		// shift batches not yet visited.
		for(int j = changeAnimations.size() - 1; j >= 0; --j)
		{
			final ArrayList list = (ArrayList)changeAnimations.get(j);
			this.endChangeAnimationsFor(list, baseViewHolder);
			if(list.isEmpty())
			{
				changeAnimations.remove(j);
			}
		}
		for(int k = moveAnimations.size() - 1; k >= 0; --k)
		{
			final ArrayList list2 = (ArrayList)moveAnimations.get(k);
			int n = list2.size() - 1;
			// Scanning a move batch stops at the first MoveInfo for this holder, so at most one
			// entry per batch is removed.
			while(n >= 0)
			{
				if(((MoveInfo)list2.get(n)).holder == baseViewHolder)
				{
					itemView.setTranslationY(0.0f);
					itemView.setTranslationX(0.0f);
					this.removeViewIfHidden(baseViewHolder);
					list2.remove(n);
					if(list2.isEmpty())
					{
						moveAnimations.remove(k);
					}
					break;
				}
				else
				{
					--n;
				}
			}
		}
		for(int l = addAnimations.size() - 1; l >= 0; --l)
		{
			final ArrayList list3 = (ArrayList)addAnimations.get(l);
			if(list3.remove(baseViewHolder))
			{
				itemView.setAlpha(1.0f);
				this.removeViewIfHidden(baseViewHolder);
				if(list3.isEmpty())
				{
					addAnimations.remove(l);
				}
			}
		}
		// Queue entries are removed without resetting any view properties.
		this.addAnimationsQueue.remove(baseViewHolder);
		this.removeAnimations.remove(baseViewHolder);
		this.changeAnimationsQueue.remove(baseViewHolder);
		this.removeAnimationsQueue.remove(baseViewHolder);
		this.dispatchFinishedWhenDone();
	}
	
	/**
	 * Arguments are from-x, from-y, to-x and to-y. The start includes the current translation, so
	 * a view caught mid-move continues from where it is drawn. For example, n=0, translationX=-30
	 * and n3=50 give n5=-30 and n7=80, and translation -80 puts the view at 50-80=-30.
	 */
	public final boolean animateMove(final BaseViewHolder baseViewHolder, final int n, final int n2, final int n3, final int n4)
	{
		final View itemView = baseViewHolder.itemView;
		// Translation is read before prepareForAnimation, because that call may reset it to zero.
		final int n5 = n + (int)itemView.getTranslationX();
		final int n6 = n2 + (int)baseViewHolder.itemView.getTranslationY();
		this.prepareForAnimation(baseViewHolder);
		final int n7 = n3 - n5;
		final int n8 = n4 - n6;
		// With zero distance no move is recorded, and false tells the caller nothing was
		// scheduled.
		if(n7 == 0 && n8 == 0)
		{
			this.removeViewIfHidden(baseViewHolder);
			return false;
		}
		// Only the axes that move are set; an axis with zero distance keeps the translation that
		// prepareForAnimation left on it.
		if(n7 != 0)
		{
			itemView.setTranslationX(-n7);
		}
		if(n8 != 0)
		{
			itemView.setTranslationY(-n8);
		}
		final MoveInfo moveInfo = new MoveInfo();
		moveInfo.holder = baseViewHolder;
		moveInfo.fromX = n5;
		moveInfo.fromY = n6;
		moveInfo.toX = n3;
		moveInfo.toY = n4;
		this.pendingMoves.add(moveInfo);
		return true;
	}
	
	/**
	 * Does nothing while isRunning is true. Once every list is empty, it applies the same
	 * listeners check that ends runPendingAnimations.
	 */
	public final void dispatchFinishedWhenDone()
	{
		if(!this.isRunning())
		{
			final ArrayList loadErrors = this.listeners;
			if(loadErrors.size() > 0)
			{
				throw MixUtils.typeMismatch(loadErrors, 0);
			}
			loadErrors.clear();
		}
	}
}
