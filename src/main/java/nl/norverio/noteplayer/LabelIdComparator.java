/*
 * Orders labels by ascending id; compare casts both arguments to Label, so any other type throws
 * ClassCastException.
 */
package nl.norverio.noteplayer;

import java.util.Comparator;

class LabelIdComparator implements Comparator {

    final NoteDatabase owner;

    LabelIdComparator(NoteDatabase owner) {
        this.owner = owner;
    }

    public int compareLabels(Label o1, Label o2) {
        return Long.compare(o1.getId(), o2.getId());
    }


    @Override
    public int compare(Object obj1, Object obj2) {
        return compareLabels((Label) obj1,(Label) obj2 );
    }
}
