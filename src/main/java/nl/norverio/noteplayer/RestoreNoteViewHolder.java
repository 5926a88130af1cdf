/*
 * Keeps the title and date views of one restore row for reuse by RestoreNoteAdapter.
 */
package nl.norverio.noteplayer;

import android.widget.TextView;

class RestoreNoteViewHolder
{
	final RestoreNoteAdapter adapter;
	TextView titleView;
	TextView dateView;
	
	RestoreNoteViewHolder(RestoreNoteAdapter adapter)
	{
		this.adapter = adapter;
	}
	
}
