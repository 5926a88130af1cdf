package nl.norverio.noteplayer;

import android.content.DialogInterface;

class ArgsTaskListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	private final String firstArg;
	private final String secondArg;
	private final String thirdArg;

	ArgsTaskListener(MainActivity activity, String firstArg, String secondArg, String thirdArg)
	{
		this.activity = activity;

		this.firstArg = firstArg;
		this.secondArg = secondArg;
		this.thirdArg = thirdArg;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		new ReadWebPageTask(activity).execute(new String[] {firstArg, secondArg, thirdArg});
	}
}
