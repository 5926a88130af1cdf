/*
 * Keeps a page address, caption and fallback text, and on a dialog button click hands all three to
 * a new ReadWebPageTask.
 */
package nl.norverio.noteplayer;

import android.content.DialogInterface;

class ReadWebPageListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	private final String url;
	private final String captionText;
	private final String fallbackText;

	ReadWebPageListener(MainActivity activity, String url, String captionText, String fallbackText)
	{
		this.activity = activity;

		this.url = url;
		this.captionText = captionText;
		this.fallbackText = fallbackText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The task receives them in this order: url, caption, fallback.
		new ReadWebPageTask(activity).execute(new String[] {url, captionText, fallbackText});
	}
}
