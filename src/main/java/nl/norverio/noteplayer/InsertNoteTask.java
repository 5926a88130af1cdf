package nl.norverio.noteplayer;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

/**
 * Inserts one new note in the background, then puts it at the top of both lists and selects it.
 */
public class InsertNoteTask extends AsyncTask
{
    final MainActivity activity;

    public InsertNoteTask(MainActivity mainActivity) 
    	{
    		activity = mainActivity;
    	}
    
    protected Note insertNote(Note... notes) 
    {
        return activity.database.insertNote(notes[0]);
    }

    protected void handleInsertResult(Note note)
    {
    	// In "SEND" mode a saved note stores the flag, shows the toast and closes the activity; a
    	// failed insert shows its error below. commit() writes before returning, so the flag is
    	// stored before finish().
    	if (activity.launchMode.equals("SEND") && note.getStatus().equals("OK"))
    	{
    		// launched as receiver for an Intent
        	// store boolean to inform Main Activity
    		activity.prefs.edit().putBoolean("aftershare", true).commit();
    		
    		Toast.makeText(activity, "Note saved...", Toast.LENGTH_SHORT).show();
    		
    		// close this activity
    		activity.finish();
    		
    		return;
    	}
    	
    	if (!activity.isFinishing())
    	{
	    	if (note.getStatus().equals("OK"))
	    	{
	    		// deselect other item
	    		if (activity.shownNotes.size() != 0)
	    		{
	    			// currentNoteIndex is read before the insert at position 0 shifts every index
	    			// by one.
	    			activity.shownNotes.get(activity.currentNoteIndex).setSelected(false);
	    		}
	    		
	    		activity.selectedNoteIndex = 0;
	    		
	    		// show in list
	    		activity.shownNotes.add(0, note);
	    		// The same Note object goes into both lists, so later setters show in both.
	    		activity.allNotes.add(0, note);
		
	    		// select this item
	    		activity.shownNotes.get(0).setSelected(true);
		
	    		activity.currentNoteIndex = 0;
	    		activity.noteAdapter.notifyDataSetChanged();
	    		
	    		// scroll listview to first position, just in case
	    		activity.notesList.setSelection(0);
	    		activity.notesList.smoothScrollToPosition(0);
	    		// getChildAt(0) is null when no row is laid out yet. In that case row 0 is checked
	    		// at once instead of after the fade-in.
	    		if (activity.notesList.getChildAt(0) != null)
	    		{
	    			activity.fadeInAnimation.setAnimationListener(new SelectFirstItemListener(this));
	    			activity.notesList.getChildAt(0).startAnimation(activity.fadeInAnimation);
	    		}
	    		else
	    		{
	    			activity.notesList.setItemChecked(0, true);
	    		}
		
		    	Toast.makeText(activity, "Note saved...", Toast.LENGTH_SHORT).show();
	    	}
	    	else
	    	{
				// show error message
				AppUtils.showMessageDialog(activity, activity.screenType, note.getStatus() + "\n\n" + activity.databaseError, "Database", activity.darkTheme);		
	    	}
	  
	    	// This runs whatever the status, so a failed insert into an empty list still shows the
	    	// empty message.
	    	if (activity.shownNotes.size() == 0)
	    	{
	    		activity.showEmptyMessage();
	    	}
	    	else
	    	{
	    		activity.messageView.setVisibility(View.GONE);
	    		
	    		// On success, index 0 is the new note.
	    		activity.noteText.setText(activity.shownNotes.get(0).getText());
	    	}
    	}
    }
    
    @Override
    protected Object doInBackground(Object... params) 
    {
        return insertNote((Note[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
    	handleInsertResult((Note) result);
    }
}
