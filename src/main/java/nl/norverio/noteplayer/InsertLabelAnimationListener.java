package nl.norverio.noteplayer;

import android.view.animation.Animation;

/**
 * Fade-in of a new label row at the top of the drawer. When it ends the list is put at that row.
 */
class InsertLabelAnimationListener implements Animation.AnimationListener {

    final InsertLabelTask task;

    InsertLabelAnimationListener(InsertLabelTask insertLabelTask) {
        this.task = insertLabelTask;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        task.activity.labelList.setSelection(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
