/*
 * Callback that LabelAdapter rows use to report which label position's edit button was tapped.
 */
package nl.norverio.noteplayer;

public interface OnLabelEditListener {

	abstract void onLabelEdit(int position);
}
