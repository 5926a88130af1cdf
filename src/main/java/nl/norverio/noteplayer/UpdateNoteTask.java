/*
 * Writes one edited note through the activity's database in the background. On the UI thread it
 * copies the returned date into the shown note at selectedNoteIndex, notifies the adapter and
 * shows that note's text. When the pin flag is set, the notes are sorted again and the selection
 * resets to index 0 before the text is shown. A failure shows a dialog, and a finishing activity
 * gets no update.
 */
package nl.norverio.noteplayer;

import android.os.AsyncTask;
import android.widget.Toast;

public class UpdateNoteTask extends AsyncTask
{
    final MainActivity activity;

    public UpdateNoteTask(MainActivity mainActivity) 
    	{
    		activity = mainActivity;
    	}
    protected Note saveNote(Note... notes) 
    {
        return activity.database.updateNote(notes[0]);
    }

    protected void handleSaveResult(Note note)
    {
    	if (!activity.isFinishing())
    	{
	    	if (note.getStatus().equals("OK"))
	    	{
	    		activity.shownNotes.get(activity.selectedNoteIndex).setDate(note.getDate());
	    		
	    		// notify adapter
	    		activity.noteAdapter.notifyDataSetChanged();
	    		
	    		
	    		if (activity.pinChanged)
	    		{
	    			// Cleared first so the next save re-sorts only if the pin changes again.
	    			activity.pinChanged = false;
	    			
	    			// sort again
	    			activity.sortNotes();
	    			activity.selectedNoteIndex = 0;
	    		}
	    		
	    		activity.noteText.setText(activity.shownNotes.get(activity.selectedNoteIndex).getText());
	    		
	    		Toast.makeText(activity, "Note saved...", Toast.LENGTH_SHORT).show();
	    	}
	    	else
	    	{
				// show error message
				AppUtils.showMessageDialog(activity, activity.screenType, note.getStatus() + "\n\n" + activity.databaseError, "Database", activity.darkTheme);		
	    	}
    	}
    }

    @Override
    protected Object doInBackground(Object... params) 
    {

        return saveNote((Note[]) params);
    }

    @Override
    protected void onPostExecute(Object result) 
    {

    	handleSaveResult((Note) result);
    }
}
