/*
 * Holds the views and the oval drawable of one LabelAdapter row, so a recycled row skips
 * findViewById, together with the adapter that created it.
 */
package nl.norverio.noteplayer;

import android.graphics.drawable.GradientDrawable;
import android.widget.Button;
import android.widget.TextView;

class LabelViewHolder {

    final LabelAdapter adapter;
    Button editButton;
    Button labelButton;
    TextView nameView;
    GradientDrawable background;

    LabelViewHolder(LabelAdapter labeladapter)
    {
        adapter = labeladapter;
    }
}
