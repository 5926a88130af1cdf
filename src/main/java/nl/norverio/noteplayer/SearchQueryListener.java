/*
 * Runs a note search when a query is submitted, limited to the selected label if there is one, and
 * ignores live typing.
 */
package nl.norverio.noteplayer;

import android.support.v7.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener
{
	final MainActivity activity;

	SearchQueryListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onQueryTextChange(String newText)
	{
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query)
	{
		// With no label selected, id 0 is passed as the label filter.
		if (activity.selectedLabel != null)
		{
			activity.filterNotes("SEARCH", activity.selectedLabel.getId(), query);
		}
		else
		{
			activity.filterNotes("SEARCH", 0, query);
		}

		activity.searchQuery = query;

		// Focus moves to the note text; returning false leaves SearchView's own submit handling in
		// place.
		activity.searchView.clearFocus();
		activity.noteText.requestFocus();

		return false;
	}
}
