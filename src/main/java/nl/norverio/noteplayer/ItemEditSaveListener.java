package nl.norverio.noteplayer;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ItemEditSaveListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	private final EditText input;
	private final String originalTitle;

	private final String originalLabel;

	ItemEditSaveListener(MainActivity activity, EditText input, String title, String label)
	{
		this.activity = activity;

		this.input = input;

		originalTitle = title;
		originalLabel = label;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton)
	{
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

		// only save when the name or the color changed
		if (!originalTitle.equals(input.getText().toString()) || !originalLabel.equals(activity.labelColor))
		{
			Label label = activity.labels.get(activity.dialogLabelIndex);
			label.setName(input.getText().toString());
			label.setColor(activity.labelColor);		
			
			new SaveLabelTask(activity).execute(new Label[] {label});
		}
	}
}
