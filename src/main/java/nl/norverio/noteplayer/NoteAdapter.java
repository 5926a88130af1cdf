/*
 * Turns each Note in a list into one list row. A row gets a card background and title colour
 * chosen by theme, a round badge with the label's first letter in its colour, a bold enlarged
 * title for the selected note, a reformatted date and a pin marker. The first time a row is built,
 * its child views and drawables go into a NoteViewHolder kept as the view's tag, and later calls
 * reuse them. A recycled row still carries the previous note's settings, so every property set
 * below is set on both sides of its condition.
 */
package nl.norverio.noteplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NoteAdapter extends ArrayAdapter 
{
  	/**
  	 * Also read by NoteViewHolder to load its backgrounds and title colours.
  	 */
  	Context context;
  	/**
  	 * Indexed by row position in getView; it is the same list handed to the superclass.
  	 */
  	private final ArrayList<Note> notes;
  	/**
  	 * Passed to AppUtils.getTextSizeFor to pick the title font size.
  	 */
  	private String screenType;
  	/**
  	 * Fixed at construction; nothing in this class changes it.
  	 */
  	private boolean darkTheme;
  	
  	public NoteAdapter(Context context, ArrayList<Note> notes, String screenType, boolean darkTheme)
  	{
  	    super(context, R.layout.noteitem, notes);
  	    this.context = context;
  	    this.notes = notes;
  	    this.screenType = screenType;
  	    this.darkTheme = darkTheme;
  	}
  	
  	@Override
  	public View getView(int i, View view, ViewGroup parent) 
  	{
  		NoteViewHolder viewHolder = null;
  		
  	    // A null view means there is no row to recycle; only then are the layout inflated,
  	    // typefaces applied and the two oval drawables created.
  	    if (view == null) 
  	    {
  	    		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
  	    		view = inflater.inflate(R.layout.noteitem, null);
  	    		
  	    		// The holder's constructor loads both themes' backgrounds and title colours once
  	    		// per row.
  	    		viewHolder = new NoteViewHolder(this);
  	    		viewHolder.container = (RelativeLayout) view.findViewById(R.id.relativeLayoutNoteItem);
  	    		viewHolder.titleView = (TextView) view.findViewById(R.id.tvTitle);
  	    		viewHolder.titleView.setTypeface(TypefaceCache.getTypeface(context, "Roboto"));
  	    		viewHolder.dateView = (TextView) view.findViewById(R.id.tvDate);
  	    		viewHolder.dateView.setTypeface(TypefaceCache.getTypeface(context, "Roboto Light"));
  	    		viewHolder.labelButton = (Button) view.findViewById(R.id.btnLabelNote);
  	    		viewHolder.labelButton.setTypeface(TypefaceCache.getTypeface(context, "Roboto Light"));
  	    		// Each row owns its own badge drawables, so colouring one note's badge does not
  	    		// recolour other rows.
  	    		viewHolder.labelBackground = new GradientDrawable();
  	    		viewHolder.labelBackground.setShape(GradientDrawable.OVAL);
  	    		viewHolder.pinnedBackground = new GradientDrawable();
  	    		viewHolder.pinnedBackground.setShape(GradientDrawable.OVAL);
  	    		// The pin circle's one-pixel black ring never changes, so it is set only when the
  	    		// row is created.
  	    		viewHolder.pinnedBackground.setStroke(1, Color.BLACK);
  	    		viewHolder.pinnedView = (TextView) view.findViewById(R.id.tvPinned);
  	    		 
  	    		view.setTag(viewHolder);
  	    } 
  	    else 
  	    {
  	        	viewHolder = (NoteViewHolder) view.getTag();
  	    }
  	    
  	    if (darkTheme)
  		{
  			viewHolder.container.setBackgroundDrawable(viewHolder.darkBackground);
  			viewHolder.titleView.setTextColor(viewHolder.darkTitleColor);
  			viewHolder.dateView.setTextColor(Color.parseColor("#FFFFFF"));
  		}
  		else
  		{
  			viewHolder.container.setBackgroundDrawable(viewHolder.lightBackground);
  			viewHolder.titleView.setTextColor(viewHolder.lightTitleColor);
  			viewHolder.dateView.setTextColor(Color.parseColor("#000000"));
  		}
  	    
  	    
	    // With no label colour the badge is an empty circle: a transparent fill with a 2-pixel
	    // grey ring. With a colour, the ring width is set to 0 so a ring left over from a recycled
	    // row disappears.
	    if (notes.get(i).getLabelColor() != null)
	    {
	    		viewHolder.labelBackground.setColor(Color.parseColor(notes.get(i).getLabelColor()));
	    		viewHolder.labelBackground.setStroke(0, Color.GRAY);
	    }
	    else
	    {
	    		viewHolder.labelBackground.setColor(Color.TRANSPARENT);    
	    		viewHolder.labelBackground.setStroke(2, Color.GRAY);
	    }
	    
	    // Shows one character only when a colour and a non-empty name both exist; for example, the
	    // label "Work" shows "W".
	    if ((notes.get(i).getLabelColor() != null) && (notes.get(i).getLabelName() != null) && (notes.get(i).getLabelName().length() > 0))
	    {
	    		viewHolder.labelButton.setText(notes.get(i).getLabelName().substring(0, 1));
	    }
	    else
	    {
	    		viewHolder.labelButton.setText("");
	    }		
	    viewHolder.labelButton.setBackgroundDrawable(viewHolder.labelBackground);
	    // The tag is rewritten on every call because a recycled button may still hold an earlier
	    // row's position.
	    viewHolder.labelButton.setTag(i);
	    	    	    
	    viewHolder.titleView.setText(notes.get(i).getTitle());
	    int titleFontSize = AppUtils.getTextSizeFor("NOTETITLE", screenType);
	    
	    // A selected note gets the current typeface in bold at one dip above the normal size; for
	    // example, a size of 16 becomes 17.
	    if (notes.get(i).isSelected())
	    {
	    	viewHolder.titleView.setTypeface(viewHolder.titleView.getTypeface(), Typeface.BOLD);    	    	    	
    	    viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleFontSize+1);
	    }
	    else
	    {
	    	    // on lollipop, switch back to the regular Roboto font
	    	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
	    	    {
	    	    	    viewHolder.titleView.setTypeface(TypefaceCache.getTypeface(context, "Roboto"));
	    	    }
	    	    else
	    	    {
	    	    	    viewHolder.titleView.setTypeface(viewHolder.titleView.getTypeface(), Typeface.NORMAL);
	    	    }
	    	    viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleFontSize);
	    }
	    
	    // A null date clears dateView, so a recycled row shows no other note's date.
	    if (notes.get(i).getDate() != null)
  	    {	    	    	
	    	    // The stored date is read as "yyyy-MM-dd HH:mm" and shown as "dd MMM yyyy HH:mm",
	    	    // so the month appears as a short name in the device locale.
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
	    			// Text that does not parse is shown as stored rather than leaving the date
	    			// blank.
	    			dateString = notes.get(i).getDate();
					e.printStackTrace();
				}
	    	    
	    	    viewHolder.dateView.setText(dateString);
  	    }
	    else
	    {
	    	    viewHolder.dateView.setText("");
	    }
	    
	    viewHolder.pinnedView.setBackgroundDrawable(viewHolder.pinnedBackground);
	    
	    // Only 0 hides the marker; any other pinned value shows it.
	    if (notes.get(i).getPinned() == 0)
	    {
	    	viewHolder.pinnedView.setVisibility(View.GONE);
	    }
	    else
	    {
	    	viewHolder.pinnedView.setVisibility(View.VISIBLE);
	    }
  	    
  	    return view;
  	}
}
