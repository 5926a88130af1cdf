/*
 * Saves one edited label through the activity's database on a background thread. On the UI thread
 * it then notifies both adapters and copies the label's new name and colour into every note in
 * allNotes with that label's id. A failed save shows the returned description and the activity's
 * database error in a dialog. Nothing is updated if the activity is finishing.
 */
package nl.norverio.noteplayer;

import android.os.AsyncTask;
import android.widget.Toast;

public class SaveLabelTask extends AsyncTask
{
    final MainActivity activity;

    public SaveLabelTask(MainActivity mainActivity) 
    	{
    		activity = mainActivity;
    	}
    /**
     * Only the first label is used, so execute needs at least one.
     */
    protected Label saveLabel(Label... labels) 
    {
        return activity.database.updateLabel(labels[0]);
    }

    protected void handleLabelResult(Label label)
    {
    	if (!activity.isFinishing())
    	{
    		if (label.getDescription().equals("OK"))
    		{	    		
	    		// refresh
	    		activity.labelAdapter.notifyDataSetChanged();
	    		activity.noteAdapter.notifyDataSetChanged();
	    		
	    		Toast.makeText(activity, "Label saved...", Toast.LENGTH_SHORT).show();
	    		
	    		// change it in the list of all notes
	    		for (int i=0;i<activity.allNotes.size();i++)
	    		{
	    			if (activity.allNotes.get(i).getLabelId() == label.getId())
	    			{
	    				activity.allNotes.get(i).setLabelColor(label.getColor());
	    				activity.allNotes.get(i).setLabelName(label.getName());
	    			}
	    		}
    		}
	    	else
	    	{
				// show error message
				AppUtils.showMessageDialog(activity, activity.screenType, label.getDescription() + "\n\n" + activity.databaseError, "Database", activity.darkTheme);		
	    	}
    	}
    }
    
    @Override
    protected Object doInBackground(Object... params) 
    {
        return saveLabel((Label[]) params);
    }

    @Override
    protected void onPostExecute(Object result) 
    {
    	handleLabelResult((Label) result);
    }
}
