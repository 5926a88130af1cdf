/*
 * Shows notes as simple rows of title and reformatted date. Each row keeps a RestoreNoteViewHolder
 * as its tag, so recycled rows skip the view lookup. It uses the same recycling pattern and date
 * conversion as NoteAdapter, without theme, label or pin handling.
 */
package nl.norverio.noteplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class RestoreNoteAdapter extends ArrayAdapter 
{
  	/**
  	 * Read by row position in getView; the same list is handed to the superclass.
  	 */
  	private final ArrayList<Note> notes;
  	
  	public RestoreNoteAdapter(Context context, ArrayList<Note> notes)
  	{
  	    super(context, R.layout.restorenote, notes);
  	    this.notes = notes;
  	}
  	
  	@Override
  	public View getView(int i, View view, ViewGroup parent) 
  	{
  		RestoreNoteViewHolder viewHolder = null;
  		
  	    // Only a new row is inflated and its views looked up; a recycled row's holder comes back
  	    // from its tag.
  	    if (view == null) 
  	    {
  	    	LayoutInflater inflater = LayoutInflater.from(parent.getContext());
  	    	view = inflater.inflate(R.layout.restorenote, null);
  	    		
  	    	viewHolder = new RestoreNoteViewHolder(this);
  	    	viewHolder.titleView = (TextView) view.findViewById(R.id.tvTitle);
  	    	viewHolder.dateView = (TextView) view.findViewById(R.id.tvDate);
  	 	    		 
  	    	view.setTag(viewHolder);
  	    } 
  	    else 
  	    {
  	        viewHolder = (RestoreNoteViewHolder) view.getTag();
  	    }
  	    	    	    
	    viewHolder.titleView.setText(notes.get(i).getTitle());
	    
	    // A null date clears dateView, so a recycled row shows no other note's date. Unparsable
	    // text is shown as stored.
	    if (notes.get(i).getDate() != null)
  	    {	    	    	
	    	    // Parses "yyyy-MM-dd HH:mm" and rewrites it as "dd MMM yyyy HH:mm" in the device
	    	    // locale, so the month appears as a locale-dependent short name.
	    	    SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
	    	   
	    	    String dateString = "";
	    	    try 
	    	    {    	
	    	    	Date parsed = myFormat.parse(notes.get(i).getDate());
	    	    	
	    	    	SimpleDateFormat myFormat2 = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault());
	    	    	dateString = myFormat2.format(parsed);
	    	    }
	    	    catch (ParseException e) 
	    	    {
	    			dateString = notes.get(i).getDate();
					e.printStackTrace();
				}
	    	    
	    	    viewHolder.dateView.setText(dateString);
  	    }
	    else
	    {
	    	    viewHolder.dateView.setText("");
	    }
  	    
  	    return view;
  	}
  	  	
}
