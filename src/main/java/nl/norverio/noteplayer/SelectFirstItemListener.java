/*
 * Marks list position 0 as checked once the fade-in animation on that row ends, reaching the list
 * through the InsertNoteTask that created it.
 */
package nl.norverio.noteplayer;

import android.view.animation.Animation;

class SelectFirstItemListener implements Animation.AnimationListener
{
	final InsertNoteTask parentTask;
	
	SelectFirstItemListener(InsertNoteTask parentTask)
	{
		this.parentTask = parentTask;
	}

	@Override
	public void onAnimationEnd(Animation animation) 
	{
		parentTask.activity.notesList.setItemChecked(0, true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) 
	{	
	}

	@Override
	public void onAnimationStart(Animation animation) 
	{
	}
}
