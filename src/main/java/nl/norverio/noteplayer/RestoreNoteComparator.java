/*
 * Sorts Note objects for a raw Comparator using one of several string-keyed sort orders, comparing
 * text case-insensitively.
 */
package nl.norverio.noteplayer;

import java.util.Comparator;

class RestoreNoteComparator implements Comparator {

	private final String sortOrder;
	final BackupSettingsFragment owner;
	
	RestoreNoteComparator(BackupSettingsFragment owner, String sortOrder) {
		this.owner = owner;
		this.sortOrder=sortOrder;
	}

	  public int compareNotes(Note x, Note y) {
		  if (sortOrder.equals("TITLE")) {
			  return x.getTitle().compareToIgnoreCase(y.getTitle());
		  }
		  if (sortOrder.equals("LABELTITLE")) {
			  // Joins the label and title into one string before comparing, so the label text
			  // leads the key.
			  return (x.getLabelName()+x.getTitle()).compareToIgnoreCase(y.getLabelName()+y.getTitle());
		  }
		  // Swaps the operands to reverse the date order; dates compare as text.
		  if (sortOrder.equals("MODDATEDESC"))
			  return y.getDate().compareToIgnoreCase(x.getDate());
		  // any other sort order: by date, ascending
		  return x.getDate().compareToIgnoreCase(y.getDate());
	  }

		@Override
		public int compare(Object x, Object y)
		{
			// Casts both arguments, so a non-Note argument throws ClassCastException.
			return compareNotes(
				     (Note) x,
				     (Note) y);
		}

}
