/*
 * Supplies a grid or list of round colour swatches for picking a label colour. The constructor
 * parses the twelve hex strings into colour ints. getView paints a swatch with the parsed int,
 * while getItem returns the matching hex string, so click listeners get text rather than an int.
 * Swatch size shrinks as the font-size level drops below 7.
 */
package nl.norverio.noteplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerAdapter extends BaseAdapter
{
	private Context context;
	private List colors = new ArrayList();
	
	SharedPreferences prefs;
	/**
	 * Font-size level passed in by the caller; it sets the swatch side length in getView.
	 */
	private double sizeLevel;
	GradientDrawable swatch;

	/**
	 * Each position maps to the same index in colors and colorHexes, so both lists must stay the
	 * same length and order.
	 */
	String[] colorHexes = {"#99EBFF", "#5CD0FF",
			"#D9D9D9", "#B8B8B8",
			"#FF8566", "#8ACF8A",
			"#FFFF99", "#FFFF19",
			"#FF99FF", "#ADFCAD",
			"#FFCC00", "#4DFF4D"};

	public ColorPickerAdapter(Context c, double fontSize) 
	{
		context = c;

		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		sizeLevel = fontSize;

		colors = new ArrayList();

		for (int i=0; i < colorHexes.length; i++) 
		{
			colors.add(Color.parseColor(colorHexes[i]));
		}
	}

	@Override
	public int getCount() 
	{
		return colors.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return colorHexes[position];
	}

	@Override
	public long getItemId(int position) 
	{
		// Every item reports id 0, so callers must work from position rather than id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ImageView colorSwatch;

		if (convertView == null) 
		{
			colorSwatch = new ImageView(context);

			// Side length in dp, e.g. level 7 gives 60, level 3 gives 60 - 4*3 = 48, and levels
			// above 7 give more than 60 before the clamp below.
			float minHeight = (float)60 - ((7 - (float)sizeLevel) * 3);

			if (minHeight > (float)60)
				minHeight = 60;

			// Converts dp to pixels with rounding, e.g. 48 dp at density 2.0 becomes 96 px.
			int minHeightD = (int)(minHeight * context.getResources().getDisplayMetrics().density + 0.5f);

			colorSwatch.setLayoutParams(new AbsListView.LayoutParams(minHeightD, minHeightD));
		} 
		else 
		{
			colorSwatch = (ImageView) convertView;
		}

		// A fresh oval drawable is built on every call, including for recycled views, so a reused
		// view takes the colour of its new position.
		swatch = new GradientDrawable();
		swatch.setShape(GradientDrawable.OVAL);
		swatch.setColor((Integer)colors.get(position));

		colorSwatch.setBackgroundDrawable(swatch);

		// The view id equals its position in the list.
		colorSwatch.setId(position);

		return colorSwatch;
	}
}
