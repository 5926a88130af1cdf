/*
 * Ties the fade-out of a deleted note's row to the activity: when the animation ends, the
 * activity's deleteNote runs, so the row stays visible while it fades.
 */
package nl.norverio.noteplayer;

import android.view.animation.Animation;

class DeleteNoteAnimationListener implements Animation.AnimationListener {

    final DeleteNoteTask task;

    DeleteNoteAnimationListener(DeleteNoteTask deleteNoteTask) {
        this.task = deleteNoteTask;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        task.activity.deleteNote();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
