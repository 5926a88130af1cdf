/*
 * Mirrors the first letter of an edited text into a button label, for example "Home" shows "H",
 * and clears the label when the text is empty.
 */
package nl.norverio.noteplayer;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

class InitialLetterWatcher implements TextWatcher
{
	final MainActivity activity;
	private final Button button;

	InitialLetterWatcher(MainActivity activity, Button button)
	{
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// Checking the length first keeps substring(0, 1) from running on empty text.
		if (s.toString() != null && s.length() > 0)
		{
			button.setText(s.toString().substring(0, 1));
		}
		else
		{
			button.setText("");
		}
	}

	/**
	 * Only afterTextChanged updates the button; the other two callbacks are left empty.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
