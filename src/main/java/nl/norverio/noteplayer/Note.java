package nl.norverio.noteplayer;

/**
 * Data holder for one note. Unset fields keep Java defaults: 0, false or null.
 */
public class Note 
{
	private long noteId;
	private String title;
	private String text;
	/**
	 * Adapters parse this as "yyyy-MM-dd HH:mm" and show it unchanged if parsing fails.
	 */
	private String date;
	private String creationDate;
	private long labelId;
	private String labelName;
	/**
	 * Passed to Color.parseColor as a "#RRGGBB" string. Null means the row draws an empty,
	 * grey-ringed label.
	 */
	private String labelColor;
	/**
	 * NoteAdapter shows the pin badge for any value other than 0.
	 */
	private int pinned;
	/**
	 * UI state only. NoteAdapter draws selected titles bold and one unit larger.
	 */
	private boolean selected;
	/**
	 * Tasks treat exactly "OK" as success. A null status throws in their equals check.
	 */
	private String status;
	/**
	 * @return the noteId
	 */
	public long getNoteId() {
		return noteId;
	}
	/**
	 * @param noteId the noteId to set
	 */
	public void setNoteId(long noteId) {
		this.noteId = noteId;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}
	/**
	 * @param text the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}
	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}
	/**
	 * @param date the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}
	/**
	 * @return the creationDate
	 */
	public String getCreationDate() {
		return creationDate;
	}
	/**
	 * @param creationDate the creationDate to set
	 */
	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}
	
	
	/**
	 * @return the labelId
	 */
	public long getLabelId() {
		return labelId;
	}
	/**
	 * @param labelId the labelId to set
	 */
	public void setLabelId(long labelId) {
		this.labelId = labelId;
	}
	
	
	/**
	 * @return the labelColor
	 */
	public String getLabelColor() {
		return labelColor;
	}
	/**
	 * @param labelColor the labelColor to set
	 */
	public void setLabelColor(String labelColor) {
		this.labelColor = labelColor;
	}
	/**
	 * @return the labelName
	 */
	public String getLabelName() {
		return labelName;
	}
	/**
	 * @param labelName the labelName to set
	 */
	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}
	/**
	 * @return the pinned
	 */
	public int getPinned() {
		return pinned;
	}
	/**
	 * @param pinned the pinned to set
	 */
	public void setPinned(int pinned) {
		this.pinned = pinned;
	}
	/**
	 * @return the selected
	 */
	public boolean isSelected() {
		return selected;
	}
	/**
	 * @param selected the selected to set
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	
}
