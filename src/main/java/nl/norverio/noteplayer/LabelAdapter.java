/*
 * Builds list rows for labels. Each row shows the label name, a round button holding the first
 * letter of the name and filled with the label color, and an edit button. Rows are recycled
 * through a LabelViewHolder kept in the view's tag. The edit button's tag holds the row position,
 * so EditClickListener can pass that position to the OnLabelEditListener given to the constructor.
 */
package nl.norverio.noteplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class LabelAdapter extends ArrayAdapter {

	private Context context;
	private final ArrayList labels;
	private String screenType;
	private boolean darkTheme;
	
	OnLabelEditListener listener;

	public LabelAdapter(Context context, ArrayList values, String screenType, boolean darkTheme, OnLabelEditListener listener) {
		super(context, R.layout.labelitem, values);
		this.context = context;
		this.labels = values;
		this.screenType = screenType;
		this.darkTheme = darkTheme;
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LabelViewHolder holder = null;
		// A new row gets its views, typeface, click listener and oval drawable once; a recycled
		// row reuses its holder, so everything below is reset for every position.
		if(convertView == null) {
			
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.labelitem, null);
			
			holder = new LabelViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
			holder.editButton = (Button) convertView.findViewById(R.id.btnEdit);
			holder.labelButton = (Button) convertView.findViewById(R.id.btnLabel);
			holder.labelButton.setTypeface(TypefaceCache.getTypeface(context, "Roboto Light"));
						
			holder.editButton.setOnClickListener(new EditClickListener(this));
			
			// Each row owns its own drawable, so setting one row's color does not change any other
			// row.
			holder.background = new GradientDrawable();
		    holder.background.setShape(GradientDrawable.OVAL);
		    
		    convertView.setTag(holder);
		}
		else {
			holder = (LabelViewHolder) convertView.getTag();
		}
				
		if(darkTheme) {
			holder.nameView.setTextColor(Color.parseColor("#FFFFFF"));
			holder.editButton.setBackgroundResource(R.drawable.ic_action_edit_white);
		}
		else {
			holder.nameView.setTextColor(Color.parseColor("#000000"));
			holder.editButton.setBackgroundResource(R.drawable.ic_action_edit);
		}
		
		// A non-null color goes through Color.parseColor and is drawn filled with a zero-width
		// stroke. A null color gives a transparent circle with a 2-pixel gray outline.
		if(((Label)labels.get(position)).getColor() != null) {
			holder.background.setColor(Color.parseColor(((Label)labels.get(position)).getColor()));
			holder.background.setStroke(0, Color.GRAY);
		}
		else {
			holder.background.setColor(Color.TRANSPARENT);
			holder.background.setStroke(2, Color.GRAY);
		}
		// The letter is shown only for a colored label with a non-empty name. For example, the
		// name Work with a color shows W, while the same label without a color shows an empty
		// circle.
		if(((Label)labels.get(position)).getColor() != null && ((Label)labels.get(position)).getName() != null && ((Label)labels.get(position)).getName().length() > 0)
			holder.labelButton.setText(((Label)labels.get(position)).getName().substring(0,1));
		else
			holder.labelButton.setText("");		
		holder.labelButton.setBackgroundDrawable(holder.background);
		
		holder.nameView.setText(((Label)labels.get(position)).getName());
		// The size comes from AppUtils for LABELNAME on this screen type and is applied in dip.
		holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.getTextSizeFor("LABELNAME", screenType));
		
		// The position is rewritten on every bind because a recycled button still carries the tag
		// of the row it showed before.
		holder.editButton.setTag(position);

		return convertView;
	}
}
