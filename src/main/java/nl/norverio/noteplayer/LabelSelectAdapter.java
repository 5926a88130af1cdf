/*
 * Builds list rows for picking a label. Each row has the name and a round button filled with the
 * label's color and showing its first letter, with no edit control. Rows are recycled through a
 * ListItemHolder kept in the row's tag, so every field below is set again on each call.
 */
package nl.norverio.noteplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class LabelSelectAdapter extends ArrayAdapter {
	
	private Context context;
	private final ArrayList labels;
	private String screenType;
	private boolean darkTheme;
	
	public LabelSelectAdapter(Context context, ArrayList values, String screenType, boolean darkTheme) {
		super(context, R.layout.labelitemselect, values);
		this.context = context;
		this.labels = values;
		this.screenType = screenType;
		this.darkTheme = darkTheme;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		

		ListItemHolder holder = null;		
		if(convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.labelitemselect, null);
			
			holder = new ListItemHolder(this);
			holder.label = (TextView)convertView.findViewById(R.id.tvName);
			holder.button = (Button)convertView.findViewById(R.id.btnLabel);
			holder.button.setTypeface(TypefaceCache.getTypeface(context, "Roboto Light"));
			// Each row gets its own oval drawable, so recoloring one row leaves the others
			// unchanged.
			holder.swatch = new GradientDrawable();
	        holder.swatch.setShape(GradientDrawable.OVAL);			
			convertView.setTag(holder);
		}
		else {
			holder = (ListItemHolder)convertView.getTag();
		}

		// A null color gives a transparent circle with a 2-pixel gray outline; any other value
		// must be a string that Color.parseColor accepts.
		if(((Label)labels.get(position)).getColor() != null) {
			holder.swatch.setColor(Color.parseColor(((Label)labels.get(position)).getColor()));
			holder.swatch.setStroke(0, Color.GRAY);
		}
		else {
			holder.swatch.setColor(Color.TRANSPARENT);
			holder.swatch.setStroke(2, Color.GRAY);
		}
		// For example, a colored label named Home shows H, while an uncolored label or one with an
		// empty name shows no letter.
		if(((Label)labels.get(position)).getColor() != null && ((Label)labels.get(position)).getName() != null && ((Label)labels.get(position)).getName().length() > 0)
			holder.button.setText(((Label)labels.get(position)).getName().substring(0,1));
		else
			holder.button.setText("");		
		holder.button.setBackgroundDrawable(holder.swatch);
		
		holder.label.setText(((Label)labels.get(position)).getName());
		// The one-argument setTextSize takes scaled pixels, whereas LabelAdapter applies the same
		// LABELNAME size in dip.
		holder.label.setTextSize(AppUtils.getTextSizeFor("LABELNAME", screenType));
		
		// The text color is set again on every bind, so a recycled row shows the current theme's
		// color.
		if(darkTheme)
			holder.label.setTextColor(Color.parseColor("#FFFFFF"));
		else
			holder.label.setTextColor(Color.parseColor("#000000"));

		return convertView;
	}
}
