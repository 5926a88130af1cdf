/*
 * Orders notes by the activity's sortSetting, comparing string keys that begin with the pinned
 * value. With pinned values 1 and 0, ascending modes negate them to "-1" and "0"; '-' sorts before
 * '0', so pinned notes come first. Dates are compared as text, so date order follows their string
 * form.
 */
package nl.norverio.noteplayer;

import java.util.Comparator;

class NoteComparator implements Comparator
{
	final MainActivity activity;

	NoteComparator(MainActivity activity)
	{
		this.activity = activity;
	}

	public int compareNotes(Note lhs, Note rhs)
	{
		int compareResult;

		if (activity.sortSetting.equals("TITLE"))
		{
			// Compares the key pinned + title, ignoring case.
			compareResult = (String.valueOf(lhs.getPinned() * -1) + lhs.getTitle()).compareToIgnoreCase(String.valueOf(rhs.getPinned() * -1) + rhs.getTitle());
		}
		else if (activity.sortSetting.equals("LABELTITLE"))
		{
			// Compares the key pinned + label name + title, ignoring case, so notes group by label
			// and then by title.
			compareResult = (String.valueOf(lhs.getPinned() * -1) + lhs.getLabelName() + lhs.getTitle()).compareToIgnoreCase(String.valueOf(rhs.getPinned() * -1) + rhs.getLabelName() + rhs.getTitle());
		}
		else if (activity.sortSetting.equals("MODDATEDESC"))
		{
			// descending: compare the right-hand note against the left-hand one
			compareResult = (String.valueOf(rhs.getPinned()) + rhs.getDate()).compareTo(String.valueOf(lhs.getPinned()) + lhs.getDate());
		}
		else
		{
			// Any other setting sorts by ascending date, with pinned notes first.
			compareResult = (String.valueOf(lhs.getPinned() * -1) + lhs.getDate()).compareTo(String.valueOf(rhs.getPinned() * -1) + rhs.getDate());
		}

		return compareResult;
	}

	@Override
	public int compare(Object lhs, Object rhs)
	{
		// A non-Note argument fails the cast with ClassCastException.
		return compareNotes((Note)lhs, (Note)rhs);
	}
}
