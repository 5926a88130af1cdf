/*
 * Handles expanding and collapsing the search action item, based on the activity's search state.
 */
package nl.norverio.noteplayer;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

class MenuExpandListener implements MenuItemCompat.OnActionExpandListener
{
	final MainActivity activity;

	MenuExpandListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item)
	{
		// Collapsing navigates back only in LIST view during a search; the flag is cleared after
		// navigateBack runs.
		if (activity.viewMode.equals("LIST") && activity.searchMode)
		{
			activity.navigateBack();

			activity.searchMode = false;
		}

		return true;  
	}    

	@Override
	public boolean onMenuItemActionExpand(MenuItem item)
	{	
		// Expansion is allowed only when searchMode is already true.
		return activity.searchMode;
	}
}
