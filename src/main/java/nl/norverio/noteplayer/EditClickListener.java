/*
 * Reads the row position that LabelAdapter stored in the edit button's tag and forwards it to the
 * adapter's label edit listener.
 */
package nl.norverio.noteplayer;

import android.view.View;

class EditClickListener implements android.view.View.OnClickListener {

    final LabelAdapter adapter;

    EditClickListener(LabelAdapter labeladapter)
    {
        adapter = labeladapter;
    }

    public void onClick(View view)
    {
        int i = ((Integer)view.getTag()).intValue();
        adapter.listener.onLabelEdit(i);
    }
}
